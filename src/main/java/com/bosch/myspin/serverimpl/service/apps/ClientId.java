/*
 * Identifies a client process by package name and pid. Equality and hash use only the combined
 * key.
 */
package com.bosch.myspin.serverimpl.service.apps;

import android.text.TextUtils;

public final class ClientId {

     public final AppPackage appPackage;
     public final int pid;

    
     public final String clientKey;

    
    public ClientId(final String clientPackageName, final int pid) {
        // TextUtils.isEmpty also rejects null, before AppPackage would see it.
        if (TextUtils.isEmpty(clientPackageName)) {
            throw new IllegalArgumentException("client id must not be empty");
        }
        // Zero is accepted as a pid.
        if (pid < 0) {
            throw new IllegalArgumentException("pid must be >= 0");
        }
        this.appPackage = new AppPackage(clientPackageName);
        this.pid = pid;
        // Example: package "app.pkg" with pid 1234 gives "app.pkg:1234".
        this.clientKey = clientPackageName + ":" + pid;
    }

    
    @Override
    public boolean equals(Object o) {
        return o instanceof ClientId
                && clientKey.equals(((ClientId) o).clientKey);
    }

    @Override
    public int hashCode() {
        return clientKey.hashCode();
    }

    
    @Override
    public String toString() {
        return "ClientId: {" + clientKey + "}";
    }
}
