package com.bosch.myspin.serverimpl.whitelist;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Builds the intents that start whitelisted apps: own activities, HTML container apps, the
 * projection entry of an app and its navigation handler.
 */
public final class PackageManagerExtension {
    public static final Logger.LogComponent LOG_COMPONENT = Logger.LogComponent.AppTransitions;
    public static final Logger.LogComponent LOG_TAG = LOG_COMPONENT;

    public final PackageManager packageManager;
    private final String ownPackage;

    public PackageManagerExtension(PackageManager packageManager, String ownPackage) {
        this.packageManager = packageManager;
        this.ownPackage = ownPackage;
    }

    public Intent createActivityIntent(String className) {
        return new Intent().setClassName(ownPackage, className);
    }

    public Intent createHtmlContainerIntent(String webAppClass, String appId) {
        return createActivityIntent(webAppClass).putExtra("com.bosch.myspin.KEY_WHITELIST_APP_ID", appId);
    }

    public Intent getMySpinLaunchIntent(String packageName) {
        Intent intent = new Intent("com.bosch.myspin.action.MAIN").setPackage(packageName);
        for (ResolveInfo info : packageManager.queryIntentActivities(intent, 0)) {
            if (info.activityInfo.exported) {
                return intent.setClassName(packageName, info.activityInfo.name);
            }
        }
        Logger.logDebug(LOG_COMPONENT, "PackageManagerExtension/getMySpinLaunchIntent no mySPIN activity in " + packageName);
        return packageManager.getLaunchIntentForPackage(packageName);
    }

    public Intent createNavigationIntent(String packageName, String className) {
        Intent intent = new Intent("com.bosch.myspin.action.INITIATE_NAVIGATION").setPackage(packageName);
        if (className != null) {
            intent.setClassName(packageName, className);
        }
        return packageManager.resolveActivity(intent, 0) == null ? null : intent;
    }
}
