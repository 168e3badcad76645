package com.bosch.myspin.serversdk.service.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bosch.myspin.serversdk.IviInfoListener;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Objects;

/**
 * This class receives IviInfo and notifies about it.
 */
public final class IviInfoReceiver extends BroadcastReceiver {

    /**
     * Logging instance.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;

    /**
     * Listener for iviInfo callback. Will be called by {@link #notifyIviInfo(Bundle)} method.
     */
    public volatile IviInfoListener iviInfoListener;

    /**
     * Last known IVI info.
     */
    public volatile Bundle lastIviInfo;

    /**
     * Called from {@link #onReceive(Context, Intent)} when the IVI info has been received.
     * <p>If given bundle has different values comparing to previous one it will be notified about
     * by the {@link #iviInfoListener}.</p>
     *
     * @param iviInfo the IviInfo which has been received.
     */
    public synchronized void notifyIviInfo(final Bundle iviInfo) {
        Logger.logDebug(logComponent, "IviInfoFeature/onIviInfoReceived()");
        // The change check runs twice under the same lock, so the inner check always agrees with
        // the outer one and the else branch is not reached.
        if (isIviInfoChanged(iviInfo)) {
            Logger.logDebug(logComponent, "IviInfoFeature/onIviInfoReceived()");
            if (isIviInfoChanged(iviInfo)) {
                Logger.logDebug(logComponent, "IviInfoFeature/onIviInfoReceived, isNew = true "
                    + ", iviInfoListener = " + iviInfoListener);
                // The bundle is stored before the listener runs, so a listener that calls
                // isIviInfoChanged with the same bundle gets false.
                lastIviInfo = iviInfo;
                if (iviInfoListener != null) {
                    iviInfoListener.onIviInfoAvailable(iviInfo);
                }
            } else {
                Logger.logDebug(logComponent, "IviInfoFeature/onIviInfoReceived, isNew = false");
            }
        }
    }

    /**
     * Compares given bundle to known {@link #lastIviInfo} and returns true if new bundle has differences.
     * <p><b>Note:</b> If you list of keys differs, this method considers this as a change!</p>
     *
     * @param iviInfo the IviInfo to check.
     * @return true if IviInfo is new and different to {@link #lastIviInfo}, otherwise false.
     */
    public boolean isIviInfoChanged(final Bundle iviInfo) {
        // With no earlier info, any bundle counts as new, including an empty one.
        if (lastIviInfo == null) {
            return true;
        }
        // Different key counts mean a change without comparing values; equal counts with different
        // key names are caught in the loop, because a missing key reads as null.
        if (lastIviInfo.size() != iviInfo.size()) {
            return true;
        }
        for (String key : iviInfo.keySet()) {
            // Values are compared through getString, so non-string values read as null and changes
            // to them are not seen; a null iviInfo throws here.
            if (!Objects.equals(iviInfo.getString(key), lastIviInfo.getString(key))) {
                return true;
            }
        }
        return false;
    }

    @Override
    public synchronized void onReceive(final Context context, final Intent intent) {
        if (intent == null) {
            return;
        }
        // Intents with any other action are ignored; an intent with no extras passes null on,
        // which throws in isIviInfoChanged unless no earlier info exists.
        if ("com.bosch.myspin.ACTION_IVI_VERSIONS_INFO".equals(intent.getAction())) {
            Logger.logDebug(logComponent, "IviInfoFeature/onReceive(), iviInfo: " + intent.getExtras());
            notifyIviInfo(intent.getExtras());
        }
    }
}
