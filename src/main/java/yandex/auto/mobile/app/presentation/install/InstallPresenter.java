/*
 * Presenter holding two app-list interactors and a Preferences store, all set once in the
 * constructor as final fields. It declares no methods, so it has no view calls beyond those of
 * BaseView.
 */
package yandex.auto.mobile.app.presentation.install;

import moxy.InjectViewState;

import yandex.auto.mobile.app.interactor.GetAppsInteractor;
import yandex.auto.mobile.app.presentation.base.BasePresenter;
import yandex.auto.mobile.app.presentation.base.BaseView;
import yandex.auto.mobile.domain.interactor.GetAllAppsInteractor;
import yandex.auto.mobile.domain.repository.Preferences;

@InjectViewState
public final class InstallPresenter extends BasePresenter<BaseView> {
    /**
     * Domain-layer interactor, distinct from the app-layer GetAppsInteractor below, which returns
     * settings-layer App entries.
     */
    public final GetAllAppsInteractor getAllAppsInteractor;
    public final Preferences preferences;
    public final GetAppsInteractor getAppsInteractor;

    public InstallPresenter(GetAllAppsInteractor getAllAppsInteractor, Preferences preferences, GetAppsInteractor getAppsInteractor) {
        this.getAllAppsInteractor = getAllAppsInteractor;
        this.preferences = preferences;
        this.getAppsInteractor = getAppsInteractor;
    }
}
