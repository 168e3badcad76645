package com.bosch.myspin.launcherlib.internal.cloud.config.avencoder;

import android.content.Context;
import android.content.res.AssetManager;

/**
 * Implements NDK to avencoder reflection.
 */
public class AVEncoder {
    /** Whether the native avencoder lib has already been loaded. */
    public static boolean libraryLoaded;

    /** The app context. */
    public Context context;

    /**
     * Native method implemented in the "video" library.
     *
     * @param as  The asset manager
     * @param url The string argument passed to the native code
     * @return The result of the native code
     */
    public final native String getAVEncoder(AssetManager as, String url);

    /**
     * Loads the native library once and keeps the context.
     * @param context The application context
     */
    public AVEncoder(final Context context) {
        // The static flag avoids reloading the native library for each instance; it is not
        // synchronized.
        if (!libraryLoaded) {
            System.loadLibrary("video");
            libraryLoaded = true;
        }
        this.context = context;
    }
}
