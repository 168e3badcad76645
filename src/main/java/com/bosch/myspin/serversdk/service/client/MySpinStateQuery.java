package com.bosch.myspin.serversdk.service.client;

import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Utility class to query the myspin state.
 */
public final class MySpinStateQuery {

    /**
     * A Key inside the initial Call bundle that is used to ask for the my spin service state.
     */
    private static final String GET_MYSPIN_STATE_KEY = "GET_MYSPIN_SERVICE_STATE";

    /**
     * Get the MySpin State by calling the MySpin App state provider.
     * @param appContext the Context
     * @param myspinAppPackageName the MySpin App package Name
     * @return the mySPIN state, or -1 if it could not be queried
     */
    public static int getMySpinState(final Context appContext, final String myspinAppPackageName) {
        // Returned as is when there is no content resolver, no provider client, a remote failure
        // or no result bundle.
        int stateValue = -1;

        final ContentResolver contentResolver = appContext.getContentResolver();
        if (contentResolver != null) {
            // The package name is checked only once a resolver exists, so with no resolver a bad
            // name returns -1 instead of throwing.
            if (myspinAppPackageName == null || myspinAppPackageName.isEmpty()) {
                throw new IllegalArgumentException("package name must not be null or empty!");
            }
            final Uri contentProviderAdr =
                Uri.parse("content://$packageName$.service.state".replace("$packageName$", myspinAppPackageName));
            Logger.logDebug(Logger.LogComponent.MySpinProtocol, "getMySpinState " + contentProviderAdr);
            // Null when no provider matches the authority; the call is then skipped and the result
            // stays -1.
            final ContentProviderClient contentProviderClient =
                    contentResolver.acquireContentProviderClient(contentProviderAdr);
            Bundle bundle = null;
            try {
                if (contentProviderClient != null) {
                    bundle = contentProviderClient.call(GET_MYSPIN_STATE_KEY, null, null);
                }
            } catch (RemoteException e) {
                Logger.logWarning(Logger.LogComponent.MySpinProtocol,
                    "getMySpinState Remote Exception: " + e.getMessage());
            } finally {
                // The client is released in every path, including after a RemoteException, so the
                // provider connection is not kept.
                if (contentProviderClient != null) {
                    contentProviderClient.release();
                }
            }
            if (bundle != null) {
                // If the key is absent, getInt returns 0, not -1.
                stateValue =
                        bundle.getInt("com.bosch.myspin.EXTRA_MYSPIN_STATE");
            }
        }
        return stateValue;
    }
}
