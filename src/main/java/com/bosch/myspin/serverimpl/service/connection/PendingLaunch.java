package com.bosch.myspin.serverimpl.service.connection;

import android.content.Intent;

import com.bosch.myspin.serverimpl.connection.connector.DeviceConnector;

/**
 * This class is holding information about a pending connection request, e.g. a device connector instance and the app Package ID.
 */
public final class PendingLaunch {
    /**
     * The connection request.
     */
    public DeviceConnector connectionRequest;
    /**
     * The app Package Id.
     */
    public String packageId;
    /**
     * The launch intent.
     */
    public Intent launchIntent;

    /**
     * Create PendingLaunch object.
     *
     * @param connectionRequest the connection request to wrap in that object.
     */
    public PendingLaunch(final DeviceConnector connectionRequest) {
        // packageId and launchIntent are left null until the caller sets them.
        this.connectionRequest = connectionRequest;
    }
}
