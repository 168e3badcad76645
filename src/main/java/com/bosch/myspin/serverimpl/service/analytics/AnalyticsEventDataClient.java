/*
 * Buffers analytics events until a binder connection delivers the analytics service, then passes
 * them to a rule engine holding the protocol connection, app visibility and app registration
 * rules. Events that arrive while the client is disabled or disconnected are cached in a
 * copy-on-write list. The connection callback replays and removes them while holding a lock on
 * this client. The enabled flag is public and only read here, so the caller must set it before the
 * connection completes for the cache to be flushed then.
 */
package com.bosch.myspin.serverimpl.service.analytics;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.analytics.rules.AnalyticsRuleEngine;
import com.bosch.myspin.serverimpl.service.analytics.rules.AppRegistrationRule;
import com.bosch.myspin.serverimpl.service.analytics.rules.AppVisibilityRule;
import com.bosch.myspin.serverimpl.service.analytics.rules.ProtocolConnectionRule;
import com.bosch.myspin.serverimpl.service.analytics.rules.Rule;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A class to connect to AnalyticsEventService.
 */
public final class AnalyticsEventDataClient {
    public static final Logger.LogComponent log = Logger.LogComponent.AnalyticsData;
    /**
     * Copy-on-write, so the replay loop can iterate while other threads still append events
     * through onAnalyticsEvent.
     */
    public final CopyOnWriteArrayList<AnalyticsEvent> cachedEvents = new CopyOnWriteArrayList<>();
    public final Context context;
    public final String sdkVersion;

    public boolean enabled;
    public boolean bound;
    public IAnalyticsEventService service;
    public AnalyticsRuleEngine ruleEngine;
    public ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.logDebug(log, "AnalyticsEventDataClient/onServiceConnected, service is connected, "
                + "sending cached events");
            AnalyticsEventDataClient.this.service = IAnalyticsEventService.Stub.asInterface(service);
            // A fresh engine is built on every connection, and its three rules are added again
            // just below.
            ruleEngine = new AnalyticsRuleEngine(AnalyticsEventDataClient.this.service);
            Logger.logDebug(log, "Created the mRuleEngine object");
            ruleEngine.rules.addAll(Arrays.asList(new Rule[]{
                new ProtocolConnectionRule(),
                new AppVisibilityRule(),
                new AppRegistrationRule()
            }));
            synchronized (AnalyticsEventDataClient.this) {
                // If a disconnect races this callback or the client is disabled, the cache is left
                // untouched until the next connection.
                if (AnalyticsEventDataClient.this.service == null || !enabled) {
                    return;
                }
                HashSet<AnalyticsEvent> removeList = new HashSet<>();
                for (AnalyticsEvent cachedEvent : cachedEvents) {
                    // The client is enabled and connected here, so this call sends the event.
                    onAnalyticsEvent(cachedEvent);
                    removeList.add(cachedEvent);
                }
                // The loop walks a snapshot, so events appended during the replay are not in
                // removeList and stay cached unless they are equal to one that was sent.
                cachedEvents.removeAll(removeList);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.logDebug(log, "AnalyticsEventDataClient/onServiceDisconnected, service is disconnected");
            // Clearing the service makes onAnalyticsEvent cache again; the old rule engine stays
            // but is not used while service is null.
            service = null;
        }
    };

    /**
     * Creates an instance of the AnalyticsEventDataClient.
     * @param context A Context to get the package manager from
     */
    public AnalyticsEventDataClient(Context context) {
        this.context = context;
        // Formats the fixed numbers as a dotted version, "2.7.1" in a locale with ASCII digits.
        this.sdkVersion = String.format(Locale.getDefault(), "%d.%d.%d", 2, 7, 1);
    }

    /**
     * Passes the event to the rule engine, or caches it until the service is connected and enabled.
     * @param event the event to send
     */
    public void onAnalyticsEvent(AnalyticsEvent event) {
        try {
            // All three must be present: the connection callback sets the engine and service, and
            // the caller sets enabled.
            if (!this.enabled || this.ruleEngine == null || this.service == null) {
                Logger.logDebug(log, "AnalyticsEventDataClient/onAnalyticsEvent, will send event as soon as service is connected and enabled.");
                this.cachedEvents.add(event);
            } else {
                this.ruleEngine.addEvent(event);
            }
        } catch (RemoteException e) {
            // A failed remote call is only logged; the event is not put back in the cache.
            Logger.logError(log, "AnalyticsEventDataClient/onAnalyticsEvent, " +
                    "Error during remote method call: ", e);
        }
    }

    /**
     * accesses package manager to retrieve package version.
     * @param packageId handles the package Id
     * @return returns the app package version, if version name is empty
     * or packageId null, it returns "999".
     */
    public String getAppVersion(final String packageId) {
        // This fallback is kept when packageId is null, the package is not found, or versionName
        // is null or empty.
        String appVersion = "999";
        if (null != packageId) {
            try {
                PackageManager manager = context.getPackageManager();
                PackageInfo info = manager.getPackageInfo(packageId, 0);
                String versionName = info.versionName;
                // Keeps the last four decimal digits: versionName "3.1" with versionCode 1234567
                // gives "3.1.4567".
                String versionCode = String.valueOf(info.versionCode % 10000);
                if (null != versionName && !versionName.isEmpty()) {
                    appVersion = versionName + "." + versionCode;
                }
            } catch (PackageManager.NameNotFoundException e) {
                Logger.logWarning(log, "AnalyticsEventDataClient/getAppVersion, "
                        + "Could not retrieve app version for package id: " + packageId);
            }
        }
        return appVersion;
    }
}
