package com.bosch.softtec.cloud.thrift.myspin.news.service;

import org.apache.thrift.TEnum;

/**
 * <ul>
 * <li>Defines the priority of a news message</li>
 * </ul>
 * 
 */
public enum TNewsPriority implements TEnum {
  LOW(1),
  NORMAL(2),
  HIGH(3);

  public final int value;

  private TNewsPriority(int value) {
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
  public static TNewsPriority findByValue(int value) { 
    switch (value) {
      case 1:
        return LOW;
      case 2:
        return NORMAL;
      case 3:
        return HIGH;
      default:
        return null;
    }
  }
}
