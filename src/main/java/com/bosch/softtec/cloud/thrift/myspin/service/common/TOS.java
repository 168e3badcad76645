package com.bosch.softtec.cloud.thrift.myspin.service.common;

import org.apache.thrift.TEnum;

/**
 * <ul>
 * <li>Defines the client platform</li>
 * </ul>
 * 
 */
public enum TOS implements TEnum {
  ANDROID(1),
  IOS(2);

  public final int value;

  private TOS(int value) {
    this.value = value;
  }

  /**
   * Get the integer value of this enum value, as defined in the Thrift IDL.
   */
  @Override
  public final int getValue() {
    return value;
  }

  /**
   * Find a the enum type by its integer value, as defined in the Thrift IDL.
   * @return null if the value is not found.
   */
  public static TOS findByValue(int value) { 
    switch (value) {
      case 1:
        return ANDROID;
      case 2:
        return IOS;
      default:
        return null;
    }
  }
}
