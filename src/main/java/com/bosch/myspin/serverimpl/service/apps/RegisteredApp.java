/*
 * Describes one client registration: its binder, ClientId, SDK version code and display attributes
 * taken from a Bundle. The version code is turned into a dotted string once in the constructor.
 * Equality and hash use only the ClientId.
 */
package com.bosch.myspin.serverimpl.service.apps;

import android.os.Bundle;

import com.bosch.myspin.serversdk.service.RemoteAppBinder;

import java.util.Objects;

public final class RegisteredApp {

    public final RemoteAppBinder appService;
    public final int sdkVersionCode;
    public final String sdkVersion;
    public final ClientId clientId;

    public final AppPackage appPackage;

    /**
     * Used when no attributes are given or the scale factor key is missing.
     */
    public float scaleFactor = 1.5f ;
    /**
     * Null means the client supplied no scaled density.
     */
    public Float scaledDensity;
    public Bundle attributes;



    public RegisteredApp(final RemoteAppBinder appService,
                         final ClientId clientId,
                         final int sdkVersionCode) {
        this.clientId = clientId;
        this.appService = appService;
        this.sdkVersionCode = sdkVersionCode;
        // Codes from 131 to 9999 read as x.y.z with one digit for each of y and z, e.g. 250 gives
        // "2.5.0". From 10000 up, y and z get two digits each, e.g. 20300 gives "2.3.0".
        this.sdkVersion = sdkVersionCode < 131 ? "< 1.3.1" :
                sdkVersionCode < 10000 ?
                        sdkVersionCode / 100 + "." + (sdkVersionCode % 100 / 10) + "." + sdkVersionCode % 10 :
                        sdkVersionCode / 10000 + "." + (sdkVersionCode % 10000 / 100) + "." + sdkVersionCode % 100;
        // This is the same object as clientId.appPackage, so applyAttributes also changes the
        // package seen through the ClientId.
        this.appPackage = clientId.appPackage;
    }


    public void applyAttributes(Bundle attributes) {
        this.attributes = attributes;
        if (attributes == null) {
            // Null attributes reset every field to its default.
            scaleFactor = 1.5f;
            scaledDensity = null;
            appPackage.displayName = null;
            appPackage.setVirtualAppClass(null);
            appPackage.setHtmlAppClass(null);
        } else {
            scaleFactor = attributes.getFloat("com.bosch.myspin.KEY_SCALE_FACTOR", 1.5f);
            // containsKey is checked because Bundle.getFloat returns 0 for a missing key, and null
            // is what marks "not supplied".
            if (attributes.containsKey("com.bosch.myspin.KEY_MY_SPIN_SCALED_DENSITY")) {
                scaledDensity = attributes.getFloat("com.bosch.myspin.KEY_MY_SPIN_SCALED_DENSITY");
            } else {
                scaledDensity = null;
            }
            appPackage.displayName = attributes.getString("com.bosch.myspin.KEY_WHITELIST_APP_ID");
            // Both classes are cleared first, so setting a new one is not checked against a stale
            // value of the other.
            appPackage.setVirtualAppClass(null);
            appPackage.setHtmlAppClass(null);
            appPackage.setVirtualAppClass(attributes.getString("com.bosch.myspin.KEY_VIRTUAL_APP_CLASS_NAME"));
            appPackage.setHtmlAppClass(attributes.getString("com.bosch.myspin.KEY_HTML_CONTAINER_APP_CLASS_NAME"));
         }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        RegisteredApp that = (RegisteredApp) o;
        return Objects.equals(clientId, that.clientId);
    }

    public boolean isModernSdk(){
        // 2.3.0
        final int THRESHOLD_VERSION = 20300;
        // Compares the raw code, so every four-digit code such as 1234 falls below the threshold.
        return sdkVersionCode >= THRESHOLD_VERSION;
    }

    @Override
    public int hashCode() {
        return Objects.hash(clientId);
    }

    @Override
    public String toString() {
        return "ClientName: " + clientId + " SDK version: " + sdkVersion;
    }
}
