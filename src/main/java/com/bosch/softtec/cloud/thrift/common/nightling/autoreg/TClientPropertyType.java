package com.bosch.softtec.cloud.thrift.common.nightling.autoreg;

import org.apache.thrift.TEnum;

/**
 * <ul>
 * <li>Defines the type of a client property</li>
 * </ul>
 * 
 */
public enum TClientPropertyType implements TEnum {
  OS_TYPE(1),
  OS_VERSION(2),
  DEVICE_UID(3),
  DEVICE_MODEL(4),
  DEVICE_MANUFACTURER(5);

  public final int value;

  private TClientPropertyType(int value) {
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
  public static TClientPropertyType findByValue(int value) { 
    switch (value) {
      case 1:
        return OS_TYPE;
      case 2:
        return OS_VERSION;
      case 3:
        return DEVICE_UID;
      case 4:
        return DEVICE_MODEL;
      case 5:
        return DEVICE_MANUFACTURER;
      default:
        return null;
    }
  }
}
