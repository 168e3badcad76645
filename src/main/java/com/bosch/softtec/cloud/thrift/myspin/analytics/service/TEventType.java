/*
 * Lists the event types as Thrift enum constants carrying wire values 1 to 11, which findByValue
 * maps back.
 */
package com.bosch.softtec.cloud.thrift.myspin.analytics.service;

import org.apache.thrift.TEnum;

public enum TEventType implements TEnum {
	START(0x1),
	STOP(0x2),
	ERROR(0x3),
	CRASH(0x4),
	PROTOCOL_CONNECTION(0x5),
	APP_REGISTRATION(0x6),
	APP_VISIBILITY(0x7),
	VIEW(0x8),
	USER_ACTION(0x9),
	LAUNCHER_VISIBILITY(0xA),
	LEGACY_APP_VISIBILITY(0xB);

	public final int value;

	private TEventType(int value) {
		this.value = value;
	}

	@Override
	public final int getValue() {
		return value;
	}

	/**
	 * Maps a wire value back to its constant, e.g. 7 to APP_VISIBILITY; any value outside 1 to 11
	 * gives null, so callers must handle an unknown type.
	 */
	public static TEventType findByValue(int value) {
		switch (value) {
		case 1: return START;
		case 2: return STOP;
		case 3: return ERROR;
		case 4: return CRASH;
		case 5: return PROTOCOL_CONNECTION;
		case 6: return APP_REGISTRATION;
		case 7: return APP_VISIBILITY;
		case 8: return VIEW;
		case 9: return USER_ACTION;
		case 10: return LAUNCHER_VISIBILITY;
		case 11: return LEGACY_APP_VISIBILITY;
		default: return null;
		}
	}
}
