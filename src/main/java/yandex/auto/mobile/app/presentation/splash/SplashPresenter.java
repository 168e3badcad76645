/*
 * Runs the splash step. enableSplashPresenter picks a region, enables the app list service, starts
 * an app list update and sets keyboard favourites. SplashAppListUpdateCallback reports the
 * update's result back by writing isUpdatedAppList and then calling openNextActivity. That method
 * reads the same field together with the persisted first-update flag to decide whether to move on
 * to LaunchActivity.
 */
package yandex.auto.mobile.app.presentation.splash;

import android.os.Handler;
import android.os.Looper;

import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.exceptions.InvalidRegionException;
import com.bosch.myspin.launcherlib.exceptions.NotAvailableDuringMySpinConnectionException;

import java.util.Iterator;

import moxy.InjectViewState;

import timber.log.Timber;

import yandex.auto.mobile.app.presentation.base.BasePresenter;
import yandex.auto.mobile.app.presentation.launch.LaunchActivity;
import yandex.auto.mobile.app.spin.SpinController;
import yandex.auto.mobile.domain.repository.Keyboard;
import yandex.auto.mobile.domain.repository.Preferences;

@InjectViewState
public final class SplashPresenter extends BasePresenter<SplashView> {
    public final SpinController spinController;
    public final Preferences preference;
    public final Keyboard keyboard;

    public SplashPresenter(SpinController spinController, Preferences preferences, Keyboard keyboard) {
        this.spinController = spinController;
        this.preference = preferences;
        this.keyboard = keyboard;
    }

    /**
     * Sets the first region, then updates the app list (the callback moves on) and the keyboards.
     */
    public final void enableSplashPresenter() {
        try {
            // Only the first region is applied; an empty list leaves the current region untouched.
            Iterator<Region> iterator = spinController.getRegionList().iterator();
            if (iterator.hasNext()) {
                spinController.setCurrentRegion(iterator.next());
            }
        } catch (InvalidRegionException | NotAvailableDuringMySpinConnectionException e) {
            // Region errors are only logged, so the app list update below still starts.
            Timber.w(e);
        }
        spinController.enableAppListService();
        spinController.updateAppList(new SplashAppListUpdateCallback(this));
        keyboard.setFavorites();
    }

    /**
     * Written only by SplashAppListUpdateCallback, which is why it is public and mutable.
     */
    public boolean isUpdatedAppList = false;

    public final void openNextActivity() {
        // Stops only when the list is not updated and this is still the first update, e.g.
        // false/true returns, while false/false (a later start) or true/anything proceeds.
        if (!isUpdatedAppList) {
            if (preference.getFirstUpdateWhiteList()) {
                return;
            }
        }

        // Posting lets callers on any thread trigger navigation while the view calls run on the
        // main looper.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                getViewState().openWithAnimation(LaunchActivity.class);
                getViewState().closeScreen();
            }
        });
    }
}
