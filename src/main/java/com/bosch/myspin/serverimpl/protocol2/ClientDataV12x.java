/*
 * Holds the negotiated client parameters for a 1.2.x session. The version comes from a handshake
 * or a ClientProtocolVersion packet, and the state machine then copies in the screen, pixel,
 * compression, capability and focus-control values from ClientInit. Once those fields are set,
 * resolveFrameCompression picks the outgoing frame compression from the override and supported
 * masks. The static key lists are matched against the client's button codes to derive
 * focusControlCapability. toString and compressionTypeName render the stored codes as readable
 * names for logging.
 */
package com.bosch.myspin.serverimpl.protocol2;

import app.packet.NonTouchConfiguration;
import app.packet.PacketClientProtocolVersion;

import com.bosch.myspin.serverimpl.protocol.ClientData;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * Container data class to store the contents of the
 * ClientProtocolVersion and ClientInit packets in a useful
 * form for the mySPIN stack.
 * Also contains helper functions to make business logic decision based
 * upon the stored ClientData values.
 */
public final class ClientDataV12x extends ClientData {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;
    /**
     * These are fixed-size lists from Arrays.asList, compared with containsAll against the
     * client's button codes, so order and duplicates do not matter. The four-way list holds every
     * code of both two-way lists, which is why it must be tested before them.
     */
    public static final List<Integer> arrow4WayKeys;
    public static final List<Integer> arrow2WayKeys;
    public static final List<Integer> arrow2WayAltKeys;
    public static final List<Integer> knobKeys;

    static {
        Integer[] allFourArrowKeys = new Integer[] { 12, 14, 30, 31, 32, 33 };
        arrow4WayKeys = Arrays.asList(allFourArrowKeys);

        Integer[] twoArrowKeys = new Integer[] { 12, 14, 30, 31 };
        arrow2WayKeys = Arrays.asList(twoArrowKeys);

        Integer[] twoArrowAltKeys = new Integer[] { 12, 14, 32, 33 };
        arrow2WayAltKeys = Arrays.asList(twoArrowAltKeys);

        Integer[] knobkeys = new Integer[] { 12, 14, 20, 21 };
        knobKeys = Arrays.asList(knobkeys);
    }

    /**
     * Bitmask of the compressions the client accepts; resolveFrameCompression tests bits 1, 2 and
     * 4 in that order.
     */
    public int supportedCompressions;
    /**
     * Zero means no override; 4 is mapped to 0, and any other value is used unchanged as the frame
     * compression.
     */
    public int overrideCompression;
    public int frameCompression;
    public int colorDepth;
    public NonTouchConfiguration focusControl;
    /**
     * Set by the state machine as bits 4 (four-way), 2 (two-way) and 1 (knob) from the matched key
     * lists; it stays 0 when no focus-control configuration arrives.
     */
    public int focusControlCapability = 0;

    public ClientDataV12x(final ProtocolVersion protocolVersion) {
        super(protocolVersion.major, protocolVersion.minor, protocolVersion.build);
    }

    /**
     * @param packet The PacketClientProtocolVersion to initialize this class from (not null).
     */
    public ClientDataV12x(final PacketClientProtocolVersion packet) {
        // Masking keeps only the low 16 bits as a non-negative int, so a field holding -1 is
        // stored as 65535 rather than as a negative version number.
        super(packet.version.major.value & 0xffff, packet.version.minor.value & 0xffff,
                packet.version.patch.value & 0xffff);
    }

    /**
     * @param type The compression type.
     * @return The internal mapping of the compression-type to a readable name.
     */
    public static String compressionTypeName(final int type) {
        String extension;
        // The argument is matched as a single code, so a combined mask other than 7 falls to the
        // default; for example, 3 yields "UNKNOWN_COMPRESSION_TYPE: [3]".
        switch (type) {
            case 0:
                extension = "None";
                break;
            case 2:
                extension = "ZLIB";
                break;
            case 1:
                extension = "JPEG";
                break;
            case 4:
                extension = "Uncompressed";
                break;
            case 7:
                extension = "All";
                break;
            default:
                extension = "UNKNOWN_COMPRESSION_TYPE: [" + type + "]";
                break;
        }
        return extension;
    }

    /**
     * Helper function to check whether the NavigateTo capability is supported by the client.
     *
     * @return True when the client supports navigation to; False otherwise.
     */
    public final boolean supportsNavigateTo() {
        // Bit 0x2 is the same bit that toString reports as NavigateTo.
        return (capabilities & 2) == 2;
    }

    @Override
    public final String toString() {
        String extension = "ClientData [_protocolVersion=" + major + "." + minor + "." + build;
        extension = extension + "_name=" + name + ", ";
        extension = extension + "_screenWidth=" + screenWidth + ", ";
        extension = extension + "_screenHeight=" + screenHeight + ", ";
        extension = extension + "_supportedCompressionTypes=" + compressionTypeName(supportedCompressions) + ", ";
        extension = extension + "_overrideCompressionType=" + compressionTypeName(overrideCompression) + ", ";

        // @formatter:off
        String pixelformat;
        switch (pixelFormat) {
            case 2:
                pixelformat = "RGB565";
                break;
            case 1:
                pixelformat = "RGB888";
                break;
            case 3:
                pixelformat = "ARGB8888";
                break;
            case 4:
                pixelformat = "RGBA888";
                break;
            default:
                pixelformat = "UNKNOWN_PIXELFORMAT: [" + pixelFormat + "]";
                break;
        }
        extension = extension + "_pixelFormat=" + pixelformat + ", ";

        String pixelendian;
        switch (pixelEndianness) {
            case 1:
                pixelendian = "BigEndian";
                break;
            case 2:
                pixelendian = "LittleEndian";
                break;
            default:
                pixelendian = "UNKNOWN_PIXEL_ENDIANNESS: [" + pixelEndianness + "]";
                break;
        }
        extension = extension + "_pixelEndianness=" + pixelendian + ", ";
        // @formatter:on

        extension = extension + "_capabilities=";
        // 2047 is 0x7FF, with the eleven bits 0x1 through 0x400 all set. Any other non-zero value
        // lists each set bit in ascending order, each name followed by "; ", so 0x12 gives
        // "NavigateTo; AudioHandling; ".
        if (capabilities == 0) {
            extension = extension + "None";
        } else if (capabilities == 2047) {
            extension = extension + "All";
        } else {
            String capabilityName = "";
            if ((capabilities & 0x1) == 0x1) {
                capabilityName = capabilityName + "InitiatePhoneCall; ";
            }
            if ((capabilities & 0x2) == 0x2) {
                capabilityName = capabilityName + "NavigateTo; ";
            }
            if ((capabilities & 0x4) == 0x4) {
                capabilityName = capabilityName + "ScreenCopy; ";
            }
            if ((capabilities & 0x8) == 0x8) {
                capabilityName = capabilityName + "PositionInformation; ";
            }
            if ((capabilities & 0x10) == 0x10) {
                capabilityName = capabilityName + "AudioHandling; ";
            }
            if ((capabilities & 0x20) == 0x20) {
                capabilityName = capabilityName + "PacketExtensions; ";
            }
            if ((capabilities & 0x40) == 0x40) {
                capabilityName = capabilityName + "PartialFrameUpdate; ";
            }
            if ((capabilities & 0x80) == 0x80) {
                capabilityName = capabilityName + "NoHomeButton; ";
            }
            if ((capabilities & 0x100) == 0x100) {
                capabilityName = capabilityName + "RequiresFocusControl; ";
            }
            if ((capabilities & 0x200) == 0x200) {
                capabilityName = capabilityName + "IsTwoWheeler; ";
            }
            if ((capabilities & 0x400) == 0x400) {
                capabilityName = capabilityName + "IsOtherVehicle; ";
            }
            extension = extension + capabilityName;
        }
        extension = extension + "]";
        return extension;
    }

    /**
     * Internal helper function to resolve the compression to use for this configuration,
     * according to mySPIN specification.
     * @return The compression mode to use for the outgoing frames.
     */
    public final int resolveFrameCompression() {
        Logger.logDebug(logComponent, "ClientDataV12x/overrideCompression type: "
                + compressionTypeName(this.overrideCompression) );
        Logger.logDebug(logComponent, "ClientDataV12x/supportedCompressions type: "
                + compressionTypeName(this.supportedCompressions) );
        // Without an override, the first supported bit wins in the order 1, 2, 4. A
        // supportedCompressions of 6 skips bit 1 and returns 2, 4 alone returns 0, and 0 returns
        // 0, while a mask such as 8 that has none of these bits throws IllegalArgumentException. A
        // non-zero override bypasses the mask entirely, so overrideCompression 2 returns 2 even
        // when supportedCompressions is 1.
        int result = 0;
        if (this.overrideCompression == 0) {
            if ((this.supportedCompressions & 1) == 1) {
                result = 1; // first test should be JPEG
            } else if ((this.supportedCompressions & 2) == 2) {
                result = 2; // then check if Zlib is supported
            } else if ((this.supportedCompressions & 4) == 4) {
                // Bit 4 is the code compressionTypeName calls Uncompressed, yet the result is 0,
                // the code it calls None.
                result = 0;
            } else if (this.supportedCompressions != 0) {
                throw new IllegalArgumentException("Illegal compression type set: "
                        + this.supportedCompressions);
            }
        } else if (this.overrideCompression == 4) {
            // Uses the same mapping as bit 4 above: an Uncompressed override is returned as code
            // 0.
            result = 0;
        } else {
            result = this.overrideCompression;
        }
        return result;
    }
}
