/*
 * Implements SplashView by turning each call into a ViewCommand and forwarding it to every
 * attached view. Each method hands its command to the command buffer through beforeApply, then
 * returns if no view is attached. Otherwise it calls the same method on each view and finishes
 * with afterApply. Every command uses SkipStrategy, so a call made while no view is attached
 * reaches nobody. The inner command classes keep the call's arguments so that apply can repeat the
 * call on a given view.
 */
package yandex.auto.mobile.app.presentation.splash;

import android.content.Intent;

import java.util.Iterator;

import moxy.viewstate.MvpViewState;
import moxy.viewstate.ViewCommand;
import moxy.viewstate.strategy.SkipStrategy;

public class SplashView$$State extends MvpViewState<SplashView> implements SplashView {
    public class ShowToastCommand extends ViewCommand<SplashView> {
        public final String text;

        public ShowToastCommand(String text) {
            // The tag names the view method, and SkipStrategy keeps the command from being stored
            // for views that attach later.
            super("showToast", SkipStrategy.class);
            this.text = text;
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.showToast(this.text);
        }
    }
    @Override
    public void showToast(String text) {
        ShowToastCommand command = new ShowToastCommand(text);
        // The buffer sees the command even when no view is attached; under SkipStrategy nothing is
        // kept for later.
        this.viewCommands.beforeApply(command);
        // With no attached view the call ends here, so the toast text is lost.
        if(hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SplashView view = (SplashView)iterator.next();
            view.showToast(text);
        }

        // afterApply runs only after every attached view has received the call.
        this.viewCommands.afterApply(command);
    }

    public class CloseScreenCommand extends ViewCommand<SplashView> {
        public CloseScreenCommand() {
            // The command carries no arguments, only its tag and strategy.
            super("closeScreen", SkipStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.closeScreen();
        }
    }
    @Override
    public void closeScreen() {
        CloseScreenCommand command = new CloseScreenCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SplashView view = (SplashView)iterator.next();
            view.closeScreen();
        }

        this.viewCommands.afterApply(command);
    }

    public class ShowErrorDialogCommand extends ViewCommand<SplashView> {
        public ShowErrorDialogCommand() {
            super("showErrorDialog", SkipStrategy.class);
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.showErrorDialog();
        }
    }
    @Override
    public void showErrorDialog() {
        // SplashAppListUpdateCallback reaches this from a main-looper post when the first app list
        // update fails.
        ShowErrorDialogCommand command = new ShowErrorDialogCommand();
        this.viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SplashView view = (SplashView)iterator.next();
            view.showErrorDialog();
        }

        this.viewCommands.afterApply(command);
    }

    public class OpenWithAnimationCommand extends ViewCommand<SplashView> {
        public final Class<?> activityClass;

        public OpenWithAnimationCommand(Class<?> activityClass) {
            // Keeps the activity class so that apply opens the same screen; SplashPresenter passes
            // LaunchActivity.
            super("openWithAnimation", SkipStrategy.class);
            this.activityClass = activityClass;
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.openWithAnimation(this.activityClass);
        }
    }
    @Override
    public void openWithAnimation(Class<?> activityClass) {
        OpenWithAnimationCommand command = new OpenWithAnimationCommand(activityClass);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SplashView view = (SplashView)iterator.next();
            view.openWithAnimation(activityClass);
        }

        this.viewCommands.afterApply(command);
    }

    public class OpenCommand extends ViewCommand<SplashView> {
        public final Intent intent;

        public OpenCommand(Intent intent) {
            // Takes a ready Intent instead of a class; within these files SplashPresenter uses
            // only openWithAnimation.
            super("open", SkipStrategy.class);
            this.intent = intent;
        }

        @Override
        public void apply(SplashView mvpView) {
            mvpView.open(this.intent);
        }
    }
    @Override
    public void open(Intent intent) {
        OpenCommand command = new OpenCommand(intent);
        this.viewCommands.beforeApply(command);
        if(hasNotView()) {
            return;
        }

        Iterator iterator = this.views.iterator();

        while(iterator.hasNext()) {
            SplashView view = (SplashView)iterator.next();
            view.open(intent);
        }

        this.viewCommands.afterApply(command);
    }
}
