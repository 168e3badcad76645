package com.bosch.softtec.cloud.client.sdk.myspin;

/**
 * Internal marker for all LiveServices
 *
 */
public interface LiveService {
}
