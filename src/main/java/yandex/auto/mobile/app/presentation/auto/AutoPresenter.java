package yandex.auto.mobile.app.presentation.auto;

import moxy.InjectViewState;

import yandex.auto.mobile.app.presentation.base.BasePresenter;
import yandex.auto.mobile.app.presentation.base.BaseView;
import yandex.auto.mobile.domain.repository.Preferences;
import yandex.auto.mobile.domain.repository.ResourcesProvider;

/**
 * Presenter for the auto screen that holds preferences and resources.
 */
@InjectViewState
public final class AutoPresenter extends BasePresenter<BaseView> {

    public final Preferences preference;
    public final ResourcesProvider resourcesProvider;

    public AutoPresenter(Preferences preference, ResourcesProvider resourcesProvider) {
        this.preference = preference;
        this.resourcesProvider = resourcesProvider;
    }
}
