package com.bosch.myspin.serversdk;

/**
 * Receives OEM data that the head unit sends to the app.
 */
public interface OemDataReceiver {

    void onOemDataReceived(int key, byte[] data);
}
