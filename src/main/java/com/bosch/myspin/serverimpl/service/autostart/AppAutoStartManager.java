/*
 * Holds an intent and start flags for app auto start and logs debug messages under the connection
 * lifecycle component.
 */
package com.bosch.myspin.serverimpl.service.autostart;

import android.content.Intent;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Class to manage App auto start.
 */
public final class AppAutoStartManager {

    public static void log(String message) {
        GeneratedOutlineSupport.logDebug("AppAutoStartManager/", message, Logger.LogComponent.ConnLifecycle);
    }
    public Intent intent;
    public int startFlags;
}
