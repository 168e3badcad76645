package com.bosch.myspin.launcherlib.internal;

import android.app.Activity;
import android.app.Notification;
import android.content.BroadcastReceiver;
import android.content.ComponentCallbacks;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.provider.Settings;

import com.bosch.myspin.accessory.ServiceStateListener;
import com.bosch.myspin.launcherlib.App;
import com.bosch.myspin.launcherlib.Category;
import com.bosch.myspin.launcherlib.MySpinConnectionState;
import com.bosch.myspin.launcherlib.MySpinConnectionStateListener;
import com.bosch.myspin.launcherlib.MySpinController;
import com.bosch.myspin.launcherlib.exceptions.InvalidRegionException;
import com.bosch.myspin.launcherlib.exceptions.MySpinLauncherException;
import com.bosch.myspin.launcherlib.exceptions.RegionNotSetException;
import com.bosch.myspin.launcherlib.internal.api.ServiceConfig;
import com.bosch.myspin.launcherlib.internal.api.ServiceProvider;
import com.bosch.myspin.launcherlib.internal.cloud.CloudService;
import com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsEvent;
import com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsListener;
import com.bosch.myspin.serverimpl.ServiceInit;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType;
import com.bosch.myspin.serversdk.MySpinServerSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Links the launcher app with the mySPIN service: service lookup, connection state, app list and
 * analytics.
 */
public final class MySpinControllerImpl implements ComponentCallbacks, ServiceConnection, ServiceStateListener,
        MySpinController, ServiceProvider, MySpinServerSDK.ConnectionStateListener {

    /**
     * Receives errors and notices; each use checks for null, since it may not be set.
     */
    public MySpinCallback callback;
    public MySpinLaunchAppCallback launchAppCallback;
    /**
     * Volatile to ensure thread-visibility.
     */
    public volatile ServiceInit serverConnection;
    public volatile Notification notification;

    public String cloudAppId;
    public String cloudAppVersion;

    public String vehicleId;
    public String vehicleModel;

    public Context context;
    /**
     * Plain HashSet; it is read under the object lock in notifyConnectionStateListeners.
     */
    public Set<MySpinConnectionStateListener> connectionStateListeners = new HashSet<>();
    public AppListManagerImpl.PackageChangeBroadcastReceiver packageChangeReceiver;
    public BroadcastReceiver compatibilityReceiver;
    /** @see {@link ScreenConfigHolder} */
    public ScreenConfigHolder screenConfig;

    /**
     * Analytics events are sent at once while a receiver is connected and queued otherwise.
     */
    public final List<Object> pendingObjects = new ArrayList<>();

    /** Analytics events waiting for an analytics receiver to be connected. */
    public final CopyOnWriteArrayList<AnalyticsEvent> analyticsQueue = new CopyOnWriteArrayList<>();

    public AnalyticsListener analyticsReceiver;

    public boolean hideNavigationApps;
    public boolean hideYandexNavigation;

    public MySpinControllerImpl(final Context context, final Notification notification) {
        this.context = context.getApplicationContext();
        this.notification = notification;
    }

    /**
     * Will call the {@link MySpinCallback#onUnsupportedLauncherVersion(MySpinController.MySpinCallback.MySpinUnsupportedReason)}
     * with the reason that the usage has expired.
     */
    private void notifyUsageExpired() {
        if (callback != null) {
            callback.onUnsupportedLauncherVersion(MySpinController.MySpinCallback.MySpinUnsupportedReason.USAGE_EXPIRED);
        }
    }

    /**
     * Looks up the mySPIN services on the device. If another launcher is found or the usage has expired,
     * the callback is notified on the UI Thread.
     * @param activity The {@link Activity} whose package manager is queried.
     * @return <i>true</i> if no other launcher was found and the usage has not expired.
     * @throws RuntimeException if no mySPIN-Service could be found.
     */
    public final boolean connectToMySpinService(final Activity activity) {
        // A fixed cutoff date; once the current time is after it, the lookup is skipped and usage
        // expiry is reported.
        Calendar millennium = Calendar.getInstance();
        millennium.set(2099, 0, 1);
        if (!Calendar.getInstance().after(millennium)) {
            Intent intent = new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE");
            // With no candidate this throws; with one it returns true; with two or more another
            // launcher is reported.
            List<ResolveInfo> candidates = activity.getPackageManager().queryIntentServices(intent, 0);
            if (candidates == null || candidates.isEmpty()) {
                throw new RuntimeException("Fatal error: A mySPIN-Service could not be found!");
            } else {
                String otherLauncher = null;
                if (candidates.size() > 1) {
                    // Only the first two candidates are looked at; a third one is never checked.
                    otherLauncher = candidates.get(0).serviceInfo.packageName;
                    // Our own package does not count as another launcher.
                    if (otherLauncher == null || otherLauncher.equals(activity.getPackageName())) {
                        // Take the next one (idx:1). If idx:1 is null, too, then we are dealing with an undefined app.
                        otherLauncher = candidates.get(1).serviceInfo.packageName != null ? candidates.get(1).serviceInfo.packageName
                                : "UNDEFINED";
                    }
                }
                // Non-null only when more than one service was found.
                if (otherLauncher == null) {
                    return true;
                }
                final String finalOtherLauncher = otherLauncher;
                // Callbacks run on the main thread, while this method itself returns false at
                // once.
                new Handler(Looper.getMainLooper()).post(() -> notifyOtherLauncherFound(finalOtherLauncher));
            }
        } else {
            new Handler(Looper.getMainLooper()).post(this::notifyUsageExpired);
        }
        return false;
    }

    /**
     * Will call the {@link MySpinCallback#onOtherLauncherFound(String)}.
     */
    private void notifyOtherLauncherFound(String otherLauncherPackage) {
        if (callback != null) {
            callback.onOtherLauncherFound(otherLauncherPackage);
        }
    }

    public final WhitelistEntry getRegionProvider() {
        return new WhitelistRepository(context).getCurrentWhitelist();
    }

    @Override
    public final ServiceConfig getConfig() {
        // Each call makes a new instance.
        return new VersionFactory(context);
    }

    public final void clearPendingObjects() {
        for (Object o : pendingObjects) {
        }
    }

    /**
     * An invalid or missing preferred region becomes RegionNotSetException, with the cause
     * attached.
     */
    public final AppListManagerImpl getAppListManager() throws RegionNotSetException {
        RegionManager regionManager = new RegionManager(context);
        try {
            regionManager.validatePreferredRegion();
            return AppListManagerImpl.getInstance(context);
        } catch (InvalidRegionException e) {
            throw new RegionNotSetException("There is no valid region set yet.", e);
        }
    }

    @Override
    public final void onLowMemory() {
    }

    @Override
    /**
     * Reconfigures the cloud service, if there is one, after a change in the {@link Configuration}.
     */
    public final void onConfigurationChanged(final Configuration configuration) {
        // Unregisters before configuring again, so services are not registered twice.
        if (CloudService.instance != null) {
            CloudService.instance.unregisterServices();
            CloudService.instance.configure();
        }
    }

    @Override
    public final MySpinConnectionState getMySpinConnectionState() {
        // CONNECTED needs the SDK to be connected and the server connection to be set; only the
        // second gives CONNECTING.
        if (MySpinServerSDK.sharedInstance().isConnected() && serverConnection != null) {
            return MySpinConnectionState.CONNECTED;
        } else if (!MySpinServerSDK.sharedInstance().isConnected() && serverConnection != null) {
            return MySpinConnectionState.CONNECTING;
        }
        return MySpinConnectionState.DISCONNECTED;
    }

    @Override
    public final AutoStartSettings getSettings() {
        return new AutoStartSettings(context);
    }

    /**
     * Matches the category name "Navigation" exactly, case included.
     */
    public static boolean isNavigationApp(final App app) {
        final Set<Category> categories = app.getCategories();
        for (Category c : categories) {
            if (c.getDefaultName().equals("Navigation")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Will notify all currently registered {@link MySpinConnectionStateListener}.
     */
    public final synchronized void notifyConnectionStateListeners() {
        // Reads the state once, so every listener gets the same value.
        MySpinConnectionState state = getMySpinConnectionState();
        for (MySpinConnectionStateListener listener : connectionStateListeners) {
            listener.onMySpinConnectionStateChange(state);
        }
    }

    /**
     * Sends the list of apps to the connected mySPIN service. Errors are reported to the callback on the UI Thread.
     */
    public final void configureMySpinService() {
        List<AppImpl> validApps = new ArrayList<>();
        try {
            // Apps are filtered by the hide flags before they are sent.
            for (AppImpl app : getAppListManager().loadApps()) {
                if (hideNavigationApps && isNavigationApp(app)) {
                    continue;
                }
                if (hideYandexNavigation && app.getIdentifier().equals("ru.yandex.yandexnavi")) {
                    continue;
                }
                validApps.add(app);
            }
        } catch (RegionNotSetException e) {
            // No region set yet: the service is configured with an empty list.
        }
        try {
            // Checked after the app list is built, so loading the apps still runs when the
            // connection is missing.
            if (serverConnection == null || context == null) {
                throw new MySpinLauncherException("Tried to configureMySpinService() but one of the necessary fields was null");
            }
            // From API 29 on, the list is sent only with the overlay permission; without it the
            // method returns quietly.
            boolean permission = Build.VERSION.SDK_INT < 29 || Settings.canDrawOverlays(context);
            if (!permission) {
                return;
            }
            // Sends the filtered list; it is empty when no region is set.
            WhitelistUtils.sendWhitelist(serverConnection, this.context, validApps, screenConfig, false, null);
        } catch (final RemoteException | MySpinLauncherException e) {
            // Errors reach the callback on the main thread.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (callback != null) {
                    callback.onConnectionError(e);
                }
            });
        }
    }

    /**
     * Refreshes the connection state of the listeners after a stored setting changed; the service
     * gets the setting with its next configuration, since a whitelist sent again adds to the one it has.
     */
    public final void updateAndGetState() {
        notifyConnectionStateListeners();
    }

    /**
     * Stores the IVI information that the SDK receives while the launcher is shown.
     */
    public final void onResumed() {
        MySpinServerSDK.sharedInstance().registerIviInfoListener(IviInfoPreferences.getInstance(context));
    }

    @Override
    public final void onConnectionStateChanged(final boolean connectionState) {
        AnalyticsEvent event;
        if (connectionState) {
            //cleanup iviInfo stored in shared prefs
            IviInfoPreferences.getInstance(context).clearIviInfo();

            event = new AnalyticsEvent(cloudAppId, cloudAppVersion, AnalyticsEventType.LAUNCHER_VISIBILITY,
                    AnalyticsAction.START, vehicleId, vehicleModel, null);
            if (analyticsReceiver != null) {
                analyticsReceiver.onEvent(event);
            } else {
                analyticsQueue.add(event);
            }
        } else {
            event = new AnalyticsEvent(cloudAppId, cloudAppVersion, AnalyticsEventType.LAUNCHER_VISIBILITY,
                    AnalyticsAction.STOP, vehicleId, vehicleModel, null);
            if (analyticsReceiver != null) {
                analyticsReceiver.onEvent(event);
            } else {
                analyticsQueue.add(event);
            }
        }
        // Listeners are notified after the analytics event is sent or queued.
        notifyConnectionStateListeners();
    }

    @Override
    public final void onServiceConnected(final ComponentName className, final IBinder service) {
        if (service instanceof AnalyticsListener) {
            // Set before the lock is taken, so events sent meanwhile can go straight to the
            // receiver.
            this.analyticsReceiver = (AnalyticsListener) service;
            synchronized (this) {
                if (analyticsReceiver != null) {
                    //send all analytics events which were captured before
                    Set<AnalyticsEvent> deletable = new HashSet<>();
                    // The list is copy-on-write, so iterating while other threads add events is
                    // allowed.
                    for (AnalyticsEvent event : analyticsQueue) {
                        sendAnalyticsEvent(event);
                        deletable.add(event);
                    }
                    //event has been processed by analyticsReceiver, now it can be removed from the analyticsQueue
                    analyticsQueue.removeAll(deletable);
                }
            }
        }
    }

    @Override
    public final void onServiceDisconnected(final ComponentName arg0) {
        // Later events are queued until a receiver connects again.
        this.analyticsReceiver = null;
    }

    public final RegionImpl getPreferredRegion() {
        Context context = this.context.getApplicationContext();
        // Called only for its side effect; the result is unused.
        CloudService.getInstance(context);
        final String region = IviInfoPreferences.getInstance(context).preferences
                .getString("com.bosch.myspin.PREF_PREFERRED_REGION", null);
        // Null when no preferred region is stored.
        return region != null ? new RegionImpl(region) : null;
    }

    /**
     * Clears the server connection, notifies all listeners and, once disconnected, the callback.
     *
     * @param regionChanged Passed on to the callback.
     */
    public final void handleDisconnect(boolean regionChanged) {
        // Cleared first so the state computed for the listeners is DISCONNECTED.
        serverConnection = null;
        // Notify the listeners that there was a disconnect
        notifyConnectionStateListeners();
        // Checked again, because the state could have changed while the listeners were notified.
        if (getMySpinConnectionState() == MySpinConnectionState.DISCONNECTED && callback != null) {
            callback.onConnectionTerminated(regionChanged);
        }
    }

    /**
     * Sends the event to the analytics receiver, or queues it while no receiver is connected.
     */
    public final void sendAnalyticsEvent(final AnalyticsEvent event) {
        if (analyticsReceiver != null) {
            analyticsReceiver.onEvent(event);
        } else {
            analyticsQueue.add(event);
        }
    }
}
