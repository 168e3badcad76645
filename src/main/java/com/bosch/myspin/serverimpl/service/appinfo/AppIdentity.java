/*
 * Carries an app's package name, version code, flags, data size and payload. Identities count as
 * equal when package name and version code match, so flags, data size and payload play no part in
 * equality.
 */
package com.bosch.myspin.serverimpl.service.appinfo;

import java.util.Objects;

public final class AppIdentity {
    public String packageName;
    public int versionCode;
    public int flags;
    public int dataSize;
    public byte[] payload;

    public AppIdentity(final String packageName, final int versionCode, final int flags,
            final int dataSize, final byte[] payload) {
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.flags = flags;
        this.dataSize = dataSize;
        this.payload = payload;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AppIdentity that = (AppIdentity) o;
        return versionCode == that.versionCode &&
                Objects.equals(packageName, that.packageName);
    }

    @Override
    public int hashCode() {
        // Hashes only the two fields that equals compares, so equal identities get equal hash
        // codes.
        return Objects.hash(packageName, versionCode);
    }
}
