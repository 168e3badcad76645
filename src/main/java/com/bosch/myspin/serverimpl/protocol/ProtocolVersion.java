/*
 * Holds non-negative major, minor and build numbers and fixes its hash once, from the text form,
 * at construction. Equality compares toCode, the decimal concatenation of the three parts.
 */
package com.bosch.myspin.serverimpl.protocol;

public class ProtocolVersion {
    public int hashCode_;

    public int major;
    public int minor;
    public int build;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProtocolVersion)) {
            return false;
        }
        if (obj == this) {
            return true;
        } else {
            return toCode() == ((ProtocolVersion)obj).toCode();
        }
    }

    @Override
    public int hashCode() {
        return hashCode_;
    }

    public final int toCode()
    {
        // Joins the parts as text and parses the result: 1.2.3 becomes "123" and then 123, while
        // 2.0.10 becomes 2010.
        return Integer.valueOf(String.valueOf(major) + String.valueOf(minor) + String.valueOf(build));
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ClientProtocolVersion [_protocolVersion=");
        sb.append(major);
        sb.append(".");
        sb.append(minor);
        sb.append(".");
        sb.append(build);
        sb.append("]");
        return sb.toString();
    }

    public ProtocolVersion(int major, int minor, int build) {
        // Only negative parts are rejected; zero passes all three checks.
        if (major < 0) {
            throw new IllegalArgumentException("protocolVersionMajor have to be > 0");
        }
        if (minor < 0) {
            throw new IllegalArgumentException("protocolVersionMinor have to be > 0");
        }
        if (build < 0) {
            throw new IllegalArgumentException("protocolVersionBuild have to be > 0");
        }
        this.major = major;
        this.minor = minor;
        this.build = build;
        // Computed after the fields are assigned, because toString reads them.
        this.hashCode_ = toString().hashCode();
    }
}
