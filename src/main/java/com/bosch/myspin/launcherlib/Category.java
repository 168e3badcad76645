package com.bosch.myspin.launcherlib;

/**
 * Represents an App's Category
 */
public interface Category {

    /**
     * @return the Category name in English.
     */
    String getDefaultName();
}
