package com.bosch.myspin.launcherlib.internal.cloud.logging;

import java.io.File;
import java.io.FilenameFilter;

import org.apache.log4j.helpers.LogLog;

/**
 * Filename filter that only allows log files of the specified {@link DailyLogAppender} to pass.
 * A file passes if its name starts with the appender's file name, taken relative to the directory
 * when the appender's file name contains a parent directory.
 */
public final class LogFileFilter implements FilenameFilter {

    public DailyLogAppender appender;

    /**
     * Set up filter so that it only allows the log files of the given appender to pass
     *
     * @param dailyAppender The configured DailyRollingFileAppender from which filtering log files.
     */
    public LogFileFilter(final DailyLogAppender dailyAppender) {
        this.appender = dailyAppender;
    }

    /**
     * A log file is accepted if its name starts with the appender fileName (without the directory part).
     *
     * @param dir  The directory relative to which the file gets matched, will not be included for the matching process.
     * @param name File name of a log file.
     * @return Whether the passed log file gets accepted.
     */
    @Override
    public boolean accept(final File dir, final String name) {
        String directoryName = dir.getPath();
        LogLog.debug("directory name: " + directoryName);
        // The appender's file name is read on every call, so a changed file name is picked up at
        // once.
        File logFilePath = new File(appender.getFile());
        String fileNameSectionToMatch;
        if (logFilePath.getParent() != null) {
            // Assumes the appender file lies directly under dir, so directory length plus one
            // skips the separator; with a different dir the substring cuts at the wrong place or
            // throws.
            fileNameSectionToMatch = appender.getFile().substring(directoryName.length() + 1);
        } else {
            fileNameSectionToMatch = appender.getFile();
        }
        // A prefix match also accepts rolled files, whose names are the base name plus a date
        // suffix.
        return name.startsWith(fileNameSectionToMatch);
    }
}
