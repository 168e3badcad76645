package com.bosch.myspin.accessory;

/**
 * Listener for mySPIN service connection state changes.
 */
public interface ServiceStateListener {

}
