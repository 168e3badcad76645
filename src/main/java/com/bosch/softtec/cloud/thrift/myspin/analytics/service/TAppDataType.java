package com.bosch.softtec.cloud.thrift.myspin.analytics.service;

import org.apache.thrift.TEnum;

/**
 * Wire values start at 1 and are sent as the int value, not the ordinal.
 */
public enum TAppDataType
  implements TEnum
{
  REPORT(1),
  MESSAGE(2);
  
  public final int value;
  
  private TAppDataType(int value)
  {
    this.value = value;
  }
  
  public final int getValue()
  {
    return this.value;
  }

  /**
   * The constant with the given wire value, or null if there is none.
   */
  public static TAppDataType findByValue(int value)
  {
    switch (value) {
      case 1:
        return REPORT;
      case 2:
        return MESSAGE;
      default:
        return null;
    }
  }
}
