package yandex.auto.mobile.app.presentation.connect;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import yandex.auto.mobile.app.presentation.base.BaseView$$State;

/**
 * Supplies the shared BaseView state for ConnectedPresenter.
 */
public class ConnectedPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BaseView$$State();
    }
}
