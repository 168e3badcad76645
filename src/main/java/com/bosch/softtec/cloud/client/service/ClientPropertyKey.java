package com.bosch.softtec.cloud.client.service;

import com.bosch.softtec.cloud.thrift.common.nightling.autoreg.TClientPropertyType;

/**
 * The list of known static client properties.
 *
 */
public enum ClientPropertyKey {
    /**
     * The client OS type.
     */
    OS_TYPE(TClientPropertyType.OS_TYPE),
    /**
     * The client OS version.
     */
    OS_VERSION(TClientPropertyType.OS_VERSION),
    /**
     * The client device unique identifier.
     */
    DEVICE_UID(TClientPropertyType.DEVICE_UID),
    /**
     * The client device model.
     */
    DEVICE_MODEL(TClientPropertyType.DEVICE_MODEL),
    /**
     * The client device manufacturer.
     */
    DEVICE_MANUFACTURER(TClientPropertyType.DEVICE_MANUFACTURER);

    /**
     * The wire-level property type each key maps to; fixed per constant.
     */
    public final TClientPropertyType propertyType;

    /**
     * Every constant pairs one-to-one with a TClientPropertyType of the same name.
     */
    private ClientPropertyKey(TClientPropertyType propertyType) {
        this.propertyType = propertyType;
    }
}
