package com.bosch.softtec.cloud.client.sdk.myspin.util;

import android.content.Intent;

/**
 * Singleton whose class initialisation builds a log-event Intent that is then discarded.
 */
public final class LogEventAction {

  public static final LogEventAction INSTANCE = new LogEventAction();

  // The log event intent is created here but not kept.
  static {
    new Intent("com.bosch.softtec.ACTION_LOG_EVENT_SDK");
  }
}
