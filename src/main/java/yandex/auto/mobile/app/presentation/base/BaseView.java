/*
 * Each method is tagged SkipStrategy, which the commands in BaseView$$State mirror, so none of
 * these calls is stored and re-sent to a view that attaches later.
 */
package yandex.auto.mobile.app.presentation.base;

import android.content.Intent;

import moxy.MvpView;
import moxy.viewstate.strategy.SkipStrategy;
import moxy.viewstate.strategy.StateStrategyType;

/**
 * Base interface for all view.
 * Shows toasts, opens and closes screens.
 */

public interface BaseView extends MvpView {

    @StateStrategyType(SkipStrategy.class)
    void showToast(String text);

    @StateStrategyType(SkipStrategy.class)
    void open(Intent intent);

    @StateStrategyType(SkipStrategy.class)
    void openWithAnimation(Class<?> cls);

    @StateStrategyType(SkipStrategy.class)
    void closeScreen();


}
