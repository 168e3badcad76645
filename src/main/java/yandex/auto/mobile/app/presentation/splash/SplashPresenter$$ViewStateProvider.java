/*
 * Gives Moxy a new SplashView$$State whenever a view state for SplashPresenter is needed.
 */
package yandex.auto.mobile.app.presentation.splash;

import moxy.MvpView;
import moxy.ViewStateProvider;
import moxy.viewstate.MvpViewState;

public class SplashPresenter$$ViewStateProvider extends ViewStateProvider {
    @Override
    public MvpViewState<? extends MvpView> getViewState() {
        return new SplashView$$State();
    }
}
