package com.bosch.softtec.cloud.thrift.myspin.whitelist.service;

import org.apache.thrift.TEnum;

/**
 * <ul>
 * <li>Defines the appType</li>
 * </ul>
 * 
 */
public enum TAppType implements TEnum {
  NATIVE(1),
  VIRTUAL(2),
  WEB(3);

  public final int value;

  private TAppType(int value) {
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
  public static TAppType findByValue(int value) { 
    switch (value) {
      case 1:
        return NATIVE;
      case 2:
        return VIRTUAL;
      case 3:
        return WEB;
      default:
        return null;
    }
  }
}
