/*
 * An IOException variant that is built from a message alone, with no cause.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.cache;

import java.io.IOException;

public final class CacheException extends IOException {
    public CacheException(final String message) {
        super(message);
    }
}
