/*
 * Presenter that holds only a ResourcesProvider and declares no methods of its own. The only view
 * calls open to it are those of BaseView, passed through BaseView$$State.
 */
package yandex.auto.mobile.app.presentation.help;

import moxy.InjectViewState;

import yandex.auto.mobile.app.presentation.base.BasePresenter;
import yandex.auto.mobile.app.presentation.base.BaseView;
import yandex.auto.mobile.domain.repository.ResourcesProvider;

@InjectViewState
public final class HelpWithConnectionPresenter extends BasePresenter<BaseView> {

    /**
     * Set once in the constructor and never reassigned.
     */
    public final ResourcesProvider resourcesProvider;

    public HelpWithConnectionPresenter(ResourcesProvider resourcesProvider) {
        this.resourcesProvider = resourcesProvider;
    }

}
