package com.bosch.myspin.serversdk;

/**
 * Told when an OEM data sender becomes available.
 */
public interface OemDataSenderListener {
}
