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
}
