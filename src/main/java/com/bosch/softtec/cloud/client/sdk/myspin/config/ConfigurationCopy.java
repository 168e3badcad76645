/*
 * Concrete configuration built only by copying another ConfigurationCopy through the base copy
 * constructor.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.config;

public final class ConfigurationCopy extends com.bosch.softtec.cloud.client.sdk.myspin.config.CloudServiceConfiguration {
    public ConfigurationCopy(ConfigurationCopy copy) {
        super(copy);
    }
}
