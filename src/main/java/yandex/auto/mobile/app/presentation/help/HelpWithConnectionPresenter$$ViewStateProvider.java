/*
 * Supplies the Moxy view state for HelpWithConnectionPresenter: a new BaseView$$State per call,
 * routing its view calls through that class.
 */
package yandex.auto.mobile.app.presentation.help;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import yandex.auto.mobile.app.presentation.base.BaseView$$State;

public class HelpWithConnectionPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BaseView$$State();
    }
}
