package com.bosch.myspin.serverimpl.service;

/**
 * The listener which is used to be notified about system related events.
 */
public interface ServiceListener {
}
