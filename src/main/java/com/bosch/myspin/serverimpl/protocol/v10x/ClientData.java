/*
 * Client data for protocol 1.0 that adds the compression type to the base client data. Its version
 * comes either from the IVI's protocol version packet or from an already parsed ProtocolVersion.
 * toString renders each coded field as a name and falls back to the raw number in brackets for
 * codes it does not know.
 */
package com.bosch.myspin.serverimpl.protocol.v10x;

import protocol.packet.PacketClientProtocolVersion;

import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;

/**
 * This class contains and provides the client (IVI) data.
 */
public final class ClientData extends com.bosch.myspin.serverimpl.protocol.ClientData {
    /**
     * Set from the client's init packet; 0, 1 and 2 print as NONE, JPEG and ZLIB, and any other
     * value prints as unknown with its number.
     */
    public int compressionType;

    public ClientData(PacketClientProtocolVersion packet) {
        // Each version field is masked to its low 16 bits as unsigned before it reaches the base
        // constructor, so a field value of -1 becomes 65535.
        super(packet.versions.major.value & 0xffff, packet.versions.minor.value & 0xffff, packet.versions.patch.value & 0xffff);
    }

    public ClientData(ProtocolVersion version) {
        // The ProtocolVersion's build becomes the base class's third component, in the same
        // position as patch in the packet constructor.
        super(version.major, version.minor, version.build);
    }

    @Override
    public String toString() {
        StringBuilder compression = new StringBuilder();
        int compressionType = this.compressionType;
        // The local copy is what both the switch and the unknown-value message use.
        switch (compressionType) {
            case 0:
                compression.append("NONE");
                break;
            case 1:
                compression.append("JPEG");
                break;
            case 2:
                compression.append("ZLIB");
                break;
            default:
                compression.append("UNKNOWN_COMPRESSION_TYPE: [").append(compressionType).append("]");
        }
        StringBuilder pixelFormatString = new StringBuilder();
        int pixelFormat = this.pixelFormat;
        // For example, pixel format 3 prints ARGB8888, while 5 prints UNKNOWN_PIXELFORMAT: [5].
        switch (pixelFormat) {
            case 2:
                pixelFormatString.append("RGB565");
                break;
            case 3:
                pixelFormatString.append("ARGB8888");
                break;
            case 4:
                pixelFormatString.append("RGBA888");
                break;
            default:
                pixelFormatString.append("UNKNOWN_PIXELFORMAT: [").append(pixelFormat).append("]");
        }
        StringBuilder pixelEndianessString = new StringBuilder();
        int pixelEndianness = this.pixelEndianness;
        switch (pixelEndianness) {
            case 1:
                pixelEndianessString.append("BigEndian");
                break;
            case 2:
                pixelEndianessString.append("LittleEndian");
                break;
            default:
                pixelEndianessString.append("UNKNOWN_PIXELENDIANESS: [").append(pixelEndianness).append("]");
        }
        StringBuilder capabilitiesString = new StringBuilder();
        int capabilities = this.capabilities;
        // 0 prints None and 31 prints All, while any other value lists only bits 1 and 2; so 5
        // prints just InitiatePhoneCall, and 4 prints an empty string.
        if (capabilities == 0) {
            capabilitiesString.append("None");
        } else if (capabilities == 31) {
            capabilitiesString.append("All");
        } else {
            if ((capabilities & 1) > 0) {
                capabilitiesString.append("InitiatePhoneCall; ");
            }
            if ((capabilities & 2) > 0) {
                capabilitiesString.append("StartRouteGuidance; ");
            }
        }
        return "ClientData [_protocolVersion=" + major + "." + minor + "." + build + "_name=" + name + ", _screenWidth=" + screenWidth + ", _screenHeight=" + screenHeight + ", _compressionType=" + compression + ", _pixelFormat=" + pixelFormatString
                + ", _pixelEndianess=" + pixelEndianessString + ", _capabilities=" + capabilitiesString + "]";
    }
}
