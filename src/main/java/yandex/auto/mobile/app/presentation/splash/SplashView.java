/*
 * Adds an error dialog to the base view; SkipStrategy drops it when no view is attached.
 */
package yandex.auto.mobile.app.presentation.splash;

import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

import yandex.auto.mobile.app.presentation.base.BaseView;

public interface SplashView extends BaseView {

    @StateStrategyType(SkipStrategy.class)
    void showErrorDialog();
}
