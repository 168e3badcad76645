package com.bosch.softtec.cloud.thrift.myspin.analytics.service;

import org.apache.thrift.TEnum;

/**
 * Defines the action involved in an event.
 */
public enum TEventAction implements TEnum {
	/**
	 * Wire values start at 1; an unknown value maps to null in findByValue.
	 */
	START(0x1),

	STOP(0x2),

	SINGULAR(0x3);

	public final int value;

	private TEventAction(int value) {
		this.value = value;
	}

	/**
	 * Get the integer value of this enum value.
	 */
	@Override
	public final int getValue() {
		return value;
	}

	/**
	 * Returns null instead of throwing, so callers must handle values sent by newer writers.
	 */
	public static TEventAction findByValue(int value) {
		switch (value) {
		case 1:
			return START;
		case 2:
			return STOP;
		case 3:
			return SINGULAR;
		default:
			return null;
		}
	}
}
