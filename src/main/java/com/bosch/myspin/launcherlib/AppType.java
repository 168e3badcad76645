package com.bosch.myspin.launcherlib;

/**
 * The kind of an app, with the value the cloud gives it.
 */
public enum AppType {
    NATIVE(1),
    VIRTUAL(2),
    WEB(3);

    public final int value;

    AppType(int value) {
        this.value = value;
    }

    /**
     * @return the type with the given value, or null if there is none
     */
    public static AppType findByValue(int value) {
        for (AppType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
