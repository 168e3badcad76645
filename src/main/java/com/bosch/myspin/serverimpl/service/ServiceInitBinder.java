/*
 * Binder stub through which the service's own app package stops MySpinService, adds whitelisted
 * apps, starts the service with a configuration Bundle and sets up the connected screen. Three of
 * the calls look up the caller's package from Binder.getCallingUid and compare it with the
 * service's package name. A foreign stop or whitelist call is ignored, while a foreign start stops
 * the service. startMySpinService copies Bundle settings into the service and its managers, binds
 * the analytics client and rebuilds the vehicle-data filters from the whitelist. It then posts the
 * launcher setup and a possible connection start to the service handler. The filters are built
 * from whatever the whitelist holds when startMySpinService runs.
 */
package com.bosch.myspin.serverimpl.service;

import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.myspin.serverimpl.ServiceInit;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventDataClient;
import com.bosch.myspin.serverimpl.service.apps.AppPackage;
import com.bosch.myspin.serverimpl.service.autostart.AppAutoStartManager;
import com.bosch.myspin.serverimpl.service.launcher.LauncherController;
import com.bosch.myspin.serverimpl.service.vehicledata.VehicleDataManager;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.utils.ServiceResolver;

import java.util.HashSet;
import java.util.List;

/**
 * Stub which lets the own app package start, stop and configure the {@link MySpinService}.
 */
public final class ServiceInitBinder extends ServiceInit.ServiceInitStub {
    public final MySpinService service;

    public ServiceInitBinder(final MySpinService service) {
        this.service = service;
    }

    @Override
    public final void stopMySpinService() {
        // A call from any other package does nothing and logs nothing.
        AppPackage whitelistedPackage = service.getPackageForUid(Binder.getCallingUid());
        if (whitelistedPackage.packageName.equals(service.getPackageName())) {
            Logger.logInfo(Logger.LogComponent.ConnLifecycle, "MySpinService/stopMySpinService "
                + "mySPIN.Service.");

            // The disconnect is posted to the service handler, so this binder call returns before
            // the disconnect runs.
            service.handler.post(new Runnable() {
                @Override
                public void run() {
                    ProtocolHandler.getInstance().stateMachine.disconnect(false);
                }
            });
        }
    }

    @Override
    public final void addWhitelistedApps(final List<PackageInfo> packageInfos) {
        Logger.logDebug(Logger.LogComponent.ConnLifecycle, "MySpinService/addWhitelistedApps");
        AppPackage callingPackage = service.getPackageForUid(Binder.getCallingUid());
        // Calls from other packages are logged and dropped without touching the whitelist.
        if (!callingPackage.packageName.equals(service.getPackageName())) {
            Logger.logWarning(Logger.LogComponent.ConnLifecycle,
                "MySpinService/addWhitelistedApps, ignored call from package: " + callingPackage);
            return;
        }
        // Entries are appended with no duplicate filtering here, so the same list sent twice is
        // counted twice in the log below.
        service.whitelistedApps.addAll(packageInfos);
        Logger.logDebug(Logger.LogComponent.ConnLifecycle,
            "MySpinService/addWhitelistedApps, received: " + packageInfos.size()
                + " object, current whitelist apps count: "
                + service.whitelistedApps.size());
    }

    @Override
    public final void startMySpinService(final Bundle extras) {
        // Make sure that only the same package that lives in the app process is allowed
        // to start the MySPIN service
        AppPackage whitelistedPackage = service.getPackageForUid(Binder.getCallingUid());
        // Unlike stop and addWhitelistedApps, a start from a foreign package is not simply
        // ignored; the else branch stops the whole service.
        if (whitelistedPackage.packageName.equals(service.getPackageName())) {
            Logger.logDebug(Logger.LogComponent.ConnLifecycle, "MySpinService/startMySpinService, "
                + "Own package name: " + service.getPackageName()
                + " calling package name: " + whitelistedPackage);
            // Set so that PackageInfo parcelables in the Bundle can be unparcelled; it is reset to
            // null once the values have been read.
            extras.setClassLoader(PackageInfo.class.getClassLoader());
            // Written into the caller's Bundle so that the posted runnable, which reads the same
            // Bundle, finds the establish-connection action and applies the launcher settings.
            extras.putString(
                "com.bosch.myspin.EXTRA_ESTABLISH_MYSPIN_CONNECTION",
                "com.bosch.myspin.ACTION_ESTABLISH_MYSPIN_CONNECTION");
            // A missing key gives null allowed keyboards, while the focus color is replaced only
            // when its key is present, so an absent key keeps the previous color.
            service.allowedKeyboards = extras.getStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS");
            if (extras.containsKey("com.bosch.myspin.EXTRA_KEYBOARD_FOCUS_COLOR")) {
                service.keyboardFocusColor = extras.getInt("com.bosch.myspin.EXTRA_KEYBOARD_FOCUS_COLOR");
            }

            //set values for wakelock
            service.wakeLockHolder.extras.putBoolean(
                "com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK",
                extras.getBoolean("com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", false)
            );
            // Both wake-lock flags default to false when their keys are absent.
            service.wakeLockHolder.extras.putBoolean(
                "com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON",
                extras.getBoolean("com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON", false)
            );

            //set values for auto start app
            AppAutoStartManager appAutoStartManager = service.appAutoStartManager;
            // The intent is null when its key is missing, and the condition then defaults to 0.
            Intent autoStartIntent = (Intent) extras.getParcelable("com.bosch.myspin.EXTRA_AUTO_START_APP");
            int startCondition = extras.getInt("com.bosch.myspin.EXTRA_AUTO_START_APP_CONDITION");
            AppAutoStartManager.log("setAutoStartAppIntent: intent=" + autoStartIntent
                + ", start condition = " + startCondition);
            // Only 0, 1 and 2 pass. Example: a condition of 3 throws IllegalArgumentException out
            // of the binder call, after the keyboard and wake-lock settings were already applied
            // but before the intent is stored.
            if (startCondition < 0 || 2 < startCondition) {
                throw new IllegalArgumentException("Condition in not valid. One of the constants from AppAutoStartManager.Condition must be used.");
            }
            appAutoStartManager.intent = autoStartIntent;
            appAutoStartManager.startFlags = startCondition;

            // Missing keys leave the HTML container class and the OEM data app null; embedded
            // navigation stays enabled unless the flag is true.
            service.htmlContainerClassName = extras.getString("com.bosch.myspin.EXTRA_HTML_CONTAINER_CLASS_NAME");
            service.oemDataApp = extras.getString("com.bosch.myspin.EXTRA_OEM_DATA_APP");

            service.navigationSettings.embeddedNavigationDisabled =
                extras.getBoolean("com.bosch.myspin.EXTRA_DISABLE_EMBEDDED_NAVIGATION", false);
            Logger.logDebug(MySpinService.logComponent, "MySpinService/startMySpinService, "
                + String.format("Whitelisted apps: %s", service.whitelistedApps));
            extras.setClassLoader(null);

            //create and initialize analytics
            if (null == service.analyticsClient) {
                Logger.logInfo(MySpinService.logComponent, "MySpinService/startMySpinService, "
                    + "Initializing AnalyticsEventDataClient");
                // The analytics client is created only on the first start and reused by later
                // starts.
                service.analyticsClient =
                    new AnalyticsEventDataClient(service.getApplicationContext());
            }
            AnalyticsEventDataClient analyticsClient = service.analyticsClient;
            Intent bindIntent = new Intent("com.bosch.myspin.ACTION_BIND_ANALYTICS_EVENT_SERVICE_INTERFACE");
            try {
                // resolveExplicit turns the bind action into an explicit intent and throws when no
                // service or more than one matches. Both failures set bound to false and log,
                // while enabled keeps its earlier value.
                Intent explicitIntent = ServiceResolver.resolveExplicit(analyticsClient.context, bindIntent);
                Logger.logDebug(AnalyticsEventDataClient.log,
                    "AnalyticsEventDataClient/bindClientService, Will invoke bind service to the Analytic service");
                // bindService's boolean result becomes bound, and enabled is then set from it.
                analyticsClient.bound = analyticsClient.context.bindService(explicitIntent,
                    analyticsClient.serviceConnection, Context.BIND_AUTO_CREATE);
                // A bound analytics service is one that the settings enable.
                analyticsClient.enabled = analyticsClient.bound;
                Logger.logDebug(AnalyticsEventDataClient.log,
                    "AnalyticsEventDataClient/bindClientService, Bound to the service with result: "
                        + analyticsClient.bound);
            } catch (ServiceResolver.ServiceNotUniqueException e) {
                analyticsClient.bound = false;
                Logger.logError(AnalyticsEventDataClient.log,
                    "AnalyticsEventDataClient/bindClientService, Cannot bind analytics event service, because it is not unique.",
                    e);
            } catch (ServiceResolver.ServiceNotFoundException e) {
                analyticsClient.bound = false;
                Logger.logError(AnalyticsEventDataClient.log,
                    "AnalyticsEventDataClient/bindClientService, Cannot bind service, make sure that analytics are enabled in settings.");
            }

            // update filters in VehicleDataManager
            VehicleDataManager vehicleDataManager = service.vehicleDataManager;
            List<PackageInfo> whitelist = service.whitelistedApps;
            // The filters are cleared and refilled under the VehicleDataManager monitor, and
            // updateFilters is called before the lock is released.
            synchronized (vehicleDataManager) {
                Logger.logDebug(VehicleDataManager.logComponent,
                    "VehicleDataManager/setWhiteList() called with: whitelist = [" + whitelist + "]");
                // The check comes before the clear, so a null whitelist throws and leaves the
                // existing filters untouched.
                if (whitelist == null) {
                    throw new IllegalArgumentException("vehicleDataFilter cannot be null!");
                }
                vehicleDataManager.vehicleDataFilters.clear();
                for (PackageInfo info : whitelist) {
                    // Null entries and entries without a package name are skipped, and null
                    // vehicleDataKeys give an empty filter. Example: app A with keys [a, b] and
                    // app B with null keys yield the filters {a, b} and {}. A package listed twice
                    // keeps the filter of its later entry.
                    if (info != null && info.packageName != null) {
                        HashSet filter = info.vehicleDataKeys == null
                            ? new HashSet<>() : new HashSet<>(info.vehicleDataKeys);
                        vehicleDataManager.vehicleDataFilters.put(new AppPackage(info.packageName), filter);
                    }
                }
                vehicleDataManager.updateFilters();
            }

            Logger.logInfo(MySpinService.logComponent, "MySpinService/startMySpinService, "
                + String.format("Everything fine, Launcher is ready. Current state: [%s]",
                CoordinateUtils.stateToString(MySpinService.state)));

            // The rest runs later on the service handler and reads the same extras Bundle,
            // including the marker written above.
            service.handler.post(new Runnable() {
                @Override
                public void run() {
                    LauncherController launcherController = service.launcherController;
                    // Launcher settings are touched only when the controller has a settings
                    // object.
                    if (extras != null && launcherController.launcherSettings != null) {
                        String action = extras.getString("com.bosch.myspin.EXTRA_ESTABLISH_MYSPIN_CONNECTION");
                        if (action != null && action.equals("com.bosch.myspin.ACTION_ESTABLISH_MYSPIN_CONNECTION")) {
                            // The launcher intent and favorite navigation are overwritten only for
                            // keys present in the Bundle; absent keys keep the earlier values.
                            if (extras.containsKey("com.bosch.myspin.EXTRA_LAUNCHER_INTENT")) {
                                Intent launcherIntent = (Intent) extras.getParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT");
                                launcherController.launcherSettings.launcherIntent = launcherIntent;
                            }
                            if (extras.containsKey("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION")) {
                                String favoriteNavigation = extras.getString("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION");
                                launcherController.launcherSettings.favoriteNavigation = favoriteNavigation;
                            }
                            // The service connects to the detected head unit once the launcher has
                            // configured it.
                            if (MySpinService.state == 0 && service.connectionManager.hasValidConnectionRequest()) {
                                // The state is set to 3 before the request starts, so a later run
                                // of this runnable, which needs state 0, does not start the
                                // request again until the state returns to 0.
                                MySpinService.state = 3;
                                service.connectionManager.pendingLaunch.connectionRequest.start(
                                    ProtocolHandler.getInstance().stateMachine.getConnection());
                            }
                        }
                    }
                    // Sent after every start from the own package, whether or not a connection
                    // request was started.
                    service.sendProtocolMessage(5);
                }
            });
        } else { // Someone else is trying to start MySPIN service
            Logger.logWarning(Logger.LogComponent.ConnLifecycle,
                "MySpinService/Illegal access, stopping!");
            // A foreign caller stops the whole service, foreground notification included, instead
            // of only being refused.
            service.stopForeground(true);
            service.stopSelf();
        }
    }

    @Override
    public final void configureConnectedScreen(final ConnectedScreenConfiguration connectedScreenConfiguration,
                        final String connectionText) {
        Logger.logDebug(Logger.LogComponent.ConnLifecycle, "MySpinService/configureConnectedScreen"
            + " with configuration, received:  " + connectedScreenConfiguration
            + " and with connection text: " + connectionText);
        // Both values are stored exactly as given, nulls included, with no check of the caller.
        service.connectedScreenConfiguration = connectedScreenConfiguration;
        service.connectionText = connectionText;
    }
}
