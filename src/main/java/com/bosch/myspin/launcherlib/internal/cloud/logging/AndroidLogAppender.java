package com.bosch.myspin.launcherlib.internal.cloud.logging;

import android.util.Log;

import org.apache.log4j.Level;
import org.apache.log4j.WriterAppender;
import org.apache.log4j.spi.LoggingEvent;

/**
 * This Log appender receives logging events from the java
 * {@link org.apache.log4j.Logger} and passes fatal events to the
 * android logging implementation.
 */
public final class AndroidLogAppender extends WriterAppender {


    @Override
    public void append(final LoggingEvent event) {
        Level level = event.getLevel();
        // Only FATAL reaches the Android log via Log.wtf; every other level, and any custom level
        // value, is dropped.
        switch (level.toInt()) {
            case Level.TRACE_INT:
            case Level.INFO_INT:
            case Level.DEBUG_INT:
            case Level.WARN_INT:
            case Level.ERROR_INT:
                // Events below FATAL are not written to the Android log.
                event.getLoggerName();
                event.getRenderedMessage();
                break;
            case Level.FATAL_INT:
                Log.wtf(event.getLoggerName(), event.getRenderedMessage());
                break;
            default:
                break;
        }
    }
}
