package com.bosch.myspin.serversdk.oemdata;

import com.bosch.myspin.serversdk.OemDataReceiver;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * This class provides the task to notify the registered {@link OemDataReceiver} the reception of an
 * OEM Data package.
 */
public final class OemDataReceivedTask implements Runnable {
    public OemDataFeature owner;
    // OEM Data: The message key identifying the type of message
    public int key;
    // OEM Data: The binary data of the message
    public byte[] data;

    public OemDataReceivedTask(OemDataFeature owner, int msgKey, byte[] oemData) {
        this.owner = owner;
        key = msgKey;
        data = oemData;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void run() {
        // The receiver is read when the task runs, not when it was posted, so a receiver cleared
        // in between causes the packet to be dropped.
        final OemDataReceiver weakref = owner.oemDataReceiver.get();
        if (null != weakref) {
            // Assumes data is non-null; a null array would throw here.
            OemDataFeature.log("onOemDataReceived with key=" + key + " with data size=" + data.length);
            weakref.onOemDataReceived(key, data);
        } else {
            Logger.logWarning(Logger.LogComponent.OemData,
                    "OemDataFeature/onOemDataReceived called and posted, but the read-channel is already closed, packet will be dropped");
        }
    }
}
