/*
 * Daily rolling file appender that adds a public backupCount field, set to 1 at construction.
 */
package com.bosch.myspin.launcherlib.internal.cloud.logging;

import org.apache.log4j.DailyRollingFileAppender;

public final class DailyLogAppender extends DailyRollingFileAppender {
    public int backupCount = 1;
}
