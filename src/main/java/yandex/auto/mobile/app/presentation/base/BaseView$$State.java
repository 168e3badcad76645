/*
 * Moxy view state standing in front of every attached BaseView. Each interface method wraps its
 * arguments in a command, passes it to viewCommands.beforeApply, forwards the call to each
 * attached view, then calls afterApply. All four commands use SkipStrategy, which keeps nothing in
 * the command queue. As a result, a call made while no view is attached is lost and is not
 * replayed when a view attaches.
 */
package yandex.auto.mobile.app.presentation.base;

import android.content.Intent;

import moxy.MvpView;
import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class BaseView$$State extends MvpViewState<BaseView> implements BaseView {

    @Override
    public void showToast(String text) {
        ShowToastCommand showToastCommand = new ShowToastCommand(text);
        // beforeApply runs before the no-view check, so the strategy sees every call even when
        // nothing is attached.
        viewCommands.beforeApply(showToastCommand);

        // With no view attached, afterApply is skipped along with the forwarding loop.
        if (hasNotView()) return;

        // Every attached view receives the same text, in the order the views set iterates.
        for (BaseView mView : views) {
            mView.showToast(text);
        }

        viewCommands.afterApply(showToastCommand);
    }

    /**
     * Command form of showToast; its tag "showToast" and SkipStrategy tell the queue how to treat
     * it, and apply re-sends the stored text to a given view.
     */
    public class ShowToastCommand extends ViewCommand<BaseView> {
        public final String text;

        public ShowToastCommand(String text) {
            super("showToast", SkipStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(BaseView mView) {
            mView.showToast(text);
        }
    }

    @Override
    public void open(Intent intent) {
        // Same beforeApply, forward, afterApply order as showToast, carrying the Intent.
        OpenCommand openCommand = new OpenCommand(intent);
        viewCommands.beforeApply(openCommand);

        if (hasNotView()) return;

        for (BaseView mView : views) {
            mView.open(intent);
        }

        viewCommands.afterApply(openCommand);
    }

    public class OpenCommand extends ViewCommand<BaseView> {
        /**
         * Holds the same Intent object passed to open, so apply hands that exact instance to the
         * view.
         */
        public final Intent intent;

        public OpenCommand(Intent intent) {
            super("open", SkipStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(BaseView mView) {
            mView.open(intent);
        }
    }

    @Override
    public void openWithAnimation(Class<?> cls) {
        // Wraps the class in a command before the same record-then-forward sequence.
        OpenWithAnimationCommand openCommand = new OpenWithAnimationCommand(cls);
        viewCommands.beforeApply(openCommand);

        if (hasNotView()) return;

        for (BaseView mView : views) {
            mView.openWithAnimation(cls);
        }

        viewCommands.afterApply(openCommand);
    }

    public class OpenWithAnimationCommand extends ViewCommand<BaseView> {
        /**
         * Stores the class passed to openWithAnimation; apply passes it back unchanged.
         */
        public final Class<?> activityClass;

        public OpenWithAnimationCommand(Class<?> activityClass) {
            super("openWithAnimation", SkipStrategy.class);
            this.activityClass = activityClass;
        }

        @Override
        public void apply(BaseView mView) {
            mView.openWithAnimation(activityClass);
        }
    }

    @Override
    public void closeScreen() {
        // No arguments, yet closeScreen still goes through beforeApply and afterApply like the
        // others.
        CloseScreenCommand closeScreenCommand = new CloseScreenCommand();
        viewCommands.beforeApply(closeScreenCommand);

        if (hasNotView()) return;

        for (BaseView mView : views) {
            mView.closeScreen();
        }

        viewCommands.afterApply(closeScreenCommand);
    }

    /**
     * Carries no data, so every instance applies identically to a view.
     */
    public class CloseScreenCommand extends ViewCommand<BaseView> {

        public CloseScreenCommand() {
            super("closeScreen", SkipStrategy.class);
        }

        @Override
        public void apply(BaseView mView) {
            mView.closeScreen();
        }
    }
}
