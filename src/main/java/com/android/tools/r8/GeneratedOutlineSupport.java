package com.android.tools.r8;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * The log-joining helpers that the code calls: each logs the joined message at debug level.
 */
public final class GeneratedOutlineSupport {

    private GeneratedOutlineSupport() {
    }

    public static void logDebug(String prefix, int value, Logger.LogComponent component) {
        Logger.logDebug(component, prefix + value);
    }

    public static void logDebug(String prefix, int value, String suffix, Logger.LogComponent component) {
        Logger.logDebug(component, prefix + value + suffix);
    }

    public static void logDebug(String prefix, String suffix, Logger.LogComponent component) {
        Logger.logDebug(component, prefix + suffix);
    }
}
