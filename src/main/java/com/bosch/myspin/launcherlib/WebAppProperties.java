/*
 * Exposes WebAppConfig under the launcher library's own type name, adding no fields or behaviour
 * of its own.
 */
package com.bosch.myspin.launcherlib;

import com.bosch.softtec.cloud.client.sdk.myspin.model.WebAppConfig;

/**
 * Represents a {@link WebAppConfig} object.
 */
public class WebAppProperties extends WebAppConfig {
    public WebAppProperties(final String originUrl,
                            final String redirectUrl,
                            final String mySpinUrl,
                            final String mySpinUrlIgnorePattern) {
        // Passes all four strings up unchanged, in the same order.
        super(originUrl, redirectUrl, mySpinUrl, mySpinUrlIgnorePattern);
    }
}
