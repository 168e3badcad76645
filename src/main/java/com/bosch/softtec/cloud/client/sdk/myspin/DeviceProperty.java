/*
 * Lists five device properties, each built from the ClientPropertyKey of the same name; configure
 * uses them as keys of the platform info map.
 */
package com.bosch.softtec.cloud.client.sdk.myspin;

import com.bosch.softtec.cloud.client.service.ClientPropertyKey;

public enum DeviceProperty {

	OS_TYPE(ClientPropertyKey.OS_TYPE),
	OS_VERSION(ClientPropertyKey.OS_VERSION),
	DEVICE_UID(ClientPropertyKey.DEVICE_UID),
	DEVICE_MODEL(ClientPropertyKey.DEVICE_MODEL),
	DEVICE_MANUFACTURER(ClientPropertyKey.DEVICE_MANUFACTURER);

	DeviceProperty(ClientPropertyKey key) {
	}
}
