/*
 * Keeps a cache of registered apps keyed by ClientId and tracks which one is in the foreground.
 * addApp caches the app and, when it is foreground, applies its attributes and stores a separate
 * copy of its package as foregroundPackage. When a background add or a removal hits the current
 * foreground app, that copy moves to previousApp and foregroundApp is cleared. The accessors and
 * mutators synchronize on the instance, so foreground state and cache change together.
 */
package com.bosch.myspin.serverimpl.service.apps;

import android.os.Bundle;

import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class AppManager {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.SDKMain;

    /**
     * Set only by a foreground addApp. Cleared when the same client is re-added as background or
     * removed.
     */
    public RegisteredApp foregroundApp;
    public AppPackage foregroundPackage;
    /**
     * Holds the package copy of the last app that left the foreground, not its live package, so
     * later applyAttributes calls on that app leave it unchanged.
     */
    public AppPackage previousApp;

    
    /**
     * One entry per ClientId, and ClientId compares by "package:pid", so the same package under a
     * new pid gets its own entry.
     */
    public final Map<ClientId, RegisteredApp> appCache = new HashMap<>();

    
    public synchronized RegisteredApp getForegroundApp(){
        return foregroundApp;
    }

    
    public synchronized RegisteredApp getAppByClientId(final ClientId clientId) {
        return appCache.get(clientId);
    }

    
    public synchronized Collection<RegisteredApp> getAllApps() {
        // Returns a copy of the map values, so callers can iterate it outside this lock.
        return new ArrayList<>(appCache.values());
    }

    
    /**
     * Returns true when the client is new, or when its previously cached binder is dead, so a
     * restarted process counts as a first registration. This method is synchronized, like
     * the other accessors.
     */
    public synchronized boolean addApp (final RegisteredApp app,
                           final Bundle appAttributes,
                           final boolean isForeground) {
        Logger.logDebug(logComponent, "AppManager/add() called with: app = [" + app + "], appAttributes = [" + appAttributes + "], isForeground = [" + isForeground + "]");
        if (isForeground) {
            // Attributes are applied before the copy, so the copy carries the newly supplied
            // display name and class names.
            app.applyAttributes(appAttributes);
            foregroundApp = app;
            // 1. copy package
            final AppPackage pkg = new AppPackage(app.appPackage.packageName);
            // 2. Copy the options
            pkg.displayName = app.appPackage.getDisplayName();
            // The copy goes through the setters, which recheck that virtual and HTML class are not
            // both set.
            pkg.setVirtualAppClass(app.appPackage.virtualAppClass);
            pkg.setHtmlAppClass(app.appPackage.htmlAppClass);

            foregroundPackage = pkg;
        }else if(foregroundApp != null && foregroundApp.equals(app)){
            previousApp = foregroundPackage;
            foregroundApp = null;
        }
        // Computed before put, because after put containsKey would always be true and every call
        // would report false.
        boolean firstTime = !appCache.containsKey(app.clientId)
                || !appCache.get(app.clientId).appService.asBinder().pingBinder();
        appCache.put(app.clientId, app);
        return firstTime;
    }

    
    public synchronized void removeApp(final ClientId clientId) {
        Logger.logDebug(logComponent, "AppManager/remove " + clientId);
        // Removing the foreground client keeps its package copy as previousApp. An unknown
        // clientId leaves the cache unchanged.
        if (foregroundApp != null && clientId.equals(foregroundApp.clientId)) {
            previousApp = foregroundPackage;
            foregroundApp = null;
        }
        appCache.remove(clientId);
    }

    public synchronized boolean isForeground(RegisteredApp app){
        // With no foreground app this compares against null and yields false; app itself must not
        // be null.
        return app.equals(getForegroundApp());
    }
    
    @Override
    public String toString() {
        return "AppManager{" +
                "foregroundApp=" + foregroundApp +
                ", appCache=" + appCache +
                '}';
    }
}
