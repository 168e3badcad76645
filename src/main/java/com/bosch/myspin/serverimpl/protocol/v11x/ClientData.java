/*
 * Holds a 1.1.x client's negotiated parameters on top of the shared client data. It is built
 * either from a client protocol-version packet or from a ProtocolVersion. The state machine later
 * fills the screen, pixel and compression fields from the init packet and calls
 * selectFrameCompression to set frameCompression. toString and compressionName turn the numeric
 * codes into names for logging.
 */
package com.bosch.myspin.serverimpl.protocol.v11x;

import app.net.packet.PacketClientProtocolVersion;

import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * MySpin specific client specific information.
 */
public final class ClientData extends com.bosch.myspin.serverimpl.protocol.ClientData {

    /**
     * Bit-map of the compression types supported by the client.
     */
    public int supportedCompressions;

    /**
     * Compression type selected for frame buffer updates.
     */
    public int frameCompression;

    /**
     * The specific type of alignment (if any) used for the pixel data.
     */
    public int pixelAlignment;

    /**
     * Compression type that was overridden by the client.
     */
    public int overrideCompression;

    /**
     * Each version part is masked with 0xFFFF so it reads as an unsigned 16-bit number; a raw
     * value of -1 becomes 65535.
     */
    public ClientData(PacketClientProtocolVersion packet) {
        super(packet.versionTriple.major.value & 0xFFFF,
                packet.versionTriple.minor.value & 0xFFFF,
                packet.versionTriple.build.value & 0xFFFF);
    }

    /**
     * Whether the client supports the NavigateTo capability.
     * @return {@code true} if the NavigateTo capability was set
     */
    public final boolean supportsNavigateTo() {
        // Tests only bit 0x2 and ignores the others, so capabilities 0x3 and 0x2 both return true.
        return (capabilities & 0x2) == 0x2;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("ClientData [");
        builder.append("_protocolVersion=").append(major).append(".").append(minor).append(".").append(build);
        builder.append("_name=").append(name);
        builder.append(", _screenWidth=").append(screenWidth);
        builder.append(", _screenHeight=").append(screenHeight);
        builder.append(", _supportedCompressionTypes=").append(compressionName(supportedCompressions));
        builder.append(", _overrideCompressionType=").append(compressionName(overrideCompression));
        builder.append(", _pixelFormat=");
        switch (pixelFormat) {
            case 1:
                builder.append("RGB888");
                break;
            case 2:
                builder.append("RGB565");
                break;
            case 3:
                builder.append("ARGB8888");
                break;
            case 4:
                builder.append("RGBA888");
                break;
            default:
                builder.append("UNKNOWN_PIXELFORMAT: [").append(pixelFormat).append("]");
                break;
        }
        builder.append(", _pixelEndianness=");
        switch (pixelEndianness) {
            case 1:
                builder.append("BigEndian");
                break;
            case 2:
                builder.append("LittleEndian");
                break;

            default:
                builder.append("UNKNOWN_PIXEL_ENDIANNESS: [").append(pixelEndianness).append("]");
                break;
        }
        builder.append(", _capabilities=");
        // 0x3F means all six named bits are set. Any other nonzero value lists each set bit with a
        // trailing "; ", so 0x5 prints "InitiatePhoneCall; ScreenCopy; ". Bits above 0x20 print
        // nothing in that case.
        if (capabilities == 0) {
            builder.append("None");
        } else if (capabilities == 0x3F) {
            builder.append("All");
        } else {
            if ((capabilities & 0x1) == 0x1) {
                builder.append("InitiatePhoneCall; ");
            }
            if ((capabilities & 0x2) == 0x2) {
                builder.append("NavigateTo; ");
            }
            if ((capabilities & 0x4) == 0x4) {
                builder.append("ScreenCopy; ");
            }
            if ((capabilities & 0x8) == 0x8) {
                builder.append("PositionInformation; ");
            }
            if ((capabilities & 0x10) == 0x10) {
                builder.append("AudioHandling; ");
            }
            if ((capabilities & 0x20) == 0x20) {
                builder.append("PacketExtensions; ");
            }
        }
        builder.append("]");
        return builder.toString();
    }

    /**
     * With no override (0), the first supported bit in the order 1, 2, 4 wins:
     * supportedCompressions 6 gives 2, and 4 alone gives 0. A bit-map with none of these bits,
     * such as 0 or 8, throws IllegalArgumentException. An override of 4 maps to 0, and any other
     * nonzero override is returned as is without checking supportedCompressions.
     */
    public final int selectFrameCompression() {
        Logger.logDebug(Logger.LogComponent.MySpinProtocol,
                "ClientDataV11x/overrideCompression type: " + compressionName(overrideCompression));
        Logger.logDebug(Logger.LogComponent.MySpinProtocol,
                "ClientDataV11x/supportedCompressions type: " + compressionName(supportedCompressions));
        if (overrideCompression == 0) {
            if ((supportedCompressions & 1) == 1) {
                return 1;
            }
            if ((supportedCompressions & 2) == 2) {
                return 2;
            }
            if ((supportedCompressions & 4) == 4) {
                return 0;
            } else {
                throw new IllegalArgumentException("No compression type is set " + supportedCompressions);
            }
        } else if (overrideCompression == 4) {
            return 0;
        } else {
            return overrideCompression;
        }
    }

    /**
     * Names single codes plus 7, the bit-map with all three bits set; other combinations fall to
     * the default branch, so 3 prints "UNKNOWN_COMPRESSION_TYPE: [3]".
     */
    public static String compressionName(int type) {
        switch (type) {
            case 0:
                return "None";
            case 1:
                return "JPEG";
            case 2:
                return "ZLIB";
            case 7:
                return "All";
            case 4:
                return "Uncompressed";
            default:
                return "UNKNOWN_COMPRESSION_TYPE: [" + type + "]";
        }
    }

    /**
     * Used by handleHandshake; the version parts are taken as given, without the 16-bit masking of
     * the packet constructor.
     */
    public ClientData(ProtocolVersion version) {
        super(version.major, version.minor, version.build);
    }

}
