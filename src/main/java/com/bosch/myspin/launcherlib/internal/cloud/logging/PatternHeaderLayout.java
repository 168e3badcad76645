package com.bosch.myspin.launcherlib.internal.cloud.logging;

import org.apache.log4j.PatternLayout;

/**
 * This class is of type {@link PatternLayout} which adds the given static header,
 * followed by a line separator.
 */
public final class PatternHeaderLayout extends PatternLayout {

    public String header;

    /**
     * Initialize header and conversion pattern
     *
     * @param pattern The conversion pattern of the layout
     * @param head    The header returned by {@link #getHeader()}
     */
    public PatternHeaderLayout(final String pattern, final String head) {
        super(pattern);
        this.header = head;
    }

    @Override
    public String getHeader() {
        // The line separator is appended here, so the header string itself should not end with
        // one.
        return this.header + System.getProperty("line.separator");
    }
}
