package com.bosch.myspin.serversdk;

/**
 * Sends OEM data of the app to the head unit.
 */
public interface OemDataSender {
}
