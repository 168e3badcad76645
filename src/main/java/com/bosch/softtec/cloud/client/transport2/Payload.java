package com.bosch.softtec.cloud.client.transport2;

/**
 * A marker interface.
 */
public interface Payload {

}
