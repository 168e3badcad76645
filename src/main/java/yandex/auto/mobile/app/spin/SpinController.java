/*
 * Puts the myspin launcher library behind one interface. It covers activity lifecycle forwarding,
 * connection state listeners, region selection, the app list and app launching, and autostart and
 * block screen settings.
 */
package yandex.auto.mobile.app.spin;

import android.app.Activity;
import android.content.Intent;

import com.bosch.myspin.launcherlib.App;
import com.bosch.myspin.launcherlib.AppListManager;
import com.bosch.myspin.launcherlib.MySpinConnectionState;
import com.bosch.myspin.launcherlib.MySpinConnectionStateListener;
import com.bosch.myspin.launcherlib.MySpinController;
import com.bosch.myspin.launcherlib.Region;
import com.bosch.myspin.launcherlib.exceptions.InvalidRegionException;
import com.bosch.myspin.launcherlib.exceptions.NotAvailableDuringMySpinConnectionException;
import com.bosch.myspin.launcherlib.internal.AutoStartSettings;

import java.util.List;

public interface SpinController {
    void onCreateCalled(Activity activity, MySpinController.MySpinCallback callback);

    void onDestroyCalled(Activity activity);

    void onNewIntentCalled(Activity activity, Intent intent);

    void onStartCalled(Activity activity);

    void onStopCalled(Activity activity);

    void onResumeCalled(Activity activity);

    void onPauseCalled(Activity activity);

    void registerMySpinConnectionStateListener(MySpinConnectionStateListener listener);

    void unregisterMySpinConnectionStateListener(MySpinConnectionStateListener listener);

    /**
     * SplashPresenter applies only the first element of this list.
     */
    List<Region> getRegionList();

    /**
     * Throws for an invalid region or while a myspin connection is active; SplashPresenter logs
     * both and carries on.
     */
    void setCurrentRegion(Region region) throws InvalidRegionException, NotAvailableDuringMySpinConnectionException;

    List<App> getAllApps();

    void launchApp(App app);

    void setLaunchAppCallback(MySpinController.MySpinLaunchAppCallback launchAppCallback);

    /**
     * SplashPresenter calls this before updateAppList and ignores the returned service state.
     */
    MySpinController.ServiceState enableAppListService();

    /**
     * The callback gets an UpdateResult. SplashAppListUpdateCallback treats only CHANGES and
     * NO_CHANGES as success and always calls openNextActivity afterwards.
     */
    void updateAppList(AppListManager.AppListUpdateFinishedCallback callback);

    AutoStartSettings getSettings();

    void setBlockScreenConfiguration(int whiteListType, String name);

    MySpinConnectionState getMySpinConnectionState();
}
