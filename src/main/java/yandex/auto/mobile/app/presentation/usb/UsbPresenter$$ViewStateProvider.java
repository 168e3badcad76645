/*
 * Gives Moxy a plain BaseView$$State, because UsbPresenter's view type is BaseView itself.
 */
package yandex.auto.mobile.app.presentation.usb;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

import yandex.auto.mobile.app.presentation.base.BaseView$$State;

public class UsbPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new BaseView$$State();
    }
}
