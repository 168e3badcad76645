package yandex.auto.mobile.app.presentation.launch

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState
import yandex.auto.mobile.app.presentation.base.`BaseView$$State`

/**
 * Gives Moxy the view state for LaunchPresenter: a new BaseView$$State, through which its
 * viewState calls reach BaseView.
 */
class `LaunchPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `BaseView$$State`()
    }
}
