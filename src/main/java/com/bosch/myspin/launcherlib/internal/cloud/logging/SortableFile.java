package com.bosch.myspin.launcherlib.internal.cloud.logging;

import java.io.File;
import java.io.Serializable;

/**
 * This class provides a way to sort a List of Files by their last modified date.
 */
public final class SortableFile extends File implements Serializable, Comparable<File> {

    /**
     * Constructs a file based on a String parameter like java.io.File.
     */
    public SortableFile(final String path) {
        super(path);
    }

    /**
     * Compares this file with another one by their last modified date.
     */
    @Override
    public int compareTo(final File another) {
        // Files that do not exist report a modification time of zero and so sort first.
        long thisModifiedTime = this.lastModified();
        long thatModifiedTime = another.lastModified();
        // Explicit comparisons avoid the overflow that subtracting two long times and casting to
        // int would risk.
        if (thisModifiedTime < thatModifiedTime) {
            return -1;
        } else if (thisModifiedTime == thatModifiedTime) {
            return 0;
        } else {
            return 1;
        }
    }
}
