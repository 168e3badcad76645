package com.bosch.softtec.cloud.client.sdk.myspin.model;

/*
 * {@link Application2} type
 */
public enum AppType2 {

    /** The native app. */
    NATIVE(1),
    /** The virtual app. */
    VIRTUAL(2),
    /** The web app. */
    WEB(3);

    /**
     * Numeric code of the type, starting at 1 for NATIVE; 0 is never used here.
     */
    public final int value;

    AppType2(int value) {
        this.value = value;
    }
}
