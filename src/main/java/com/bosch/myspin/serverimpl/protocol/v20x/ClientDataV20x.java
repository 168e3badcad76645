/*
 * Holds the client's session parameters for the 2.0.x protocol and derives a few values from them.
 * resolveCompression picks the frame compression from the override value and the supported bit
 * mask. compressionName and toString render the numeric codes for logs, and hasNavigateTo tests
 * one capability bit. The state machine fills the fields from the ClientInit packet and matches
 * the client's key codes against the static lists. The version comes either from a protocol
 * version packet or from a ProtocolVersion object.
 */
package com.bosch.myspin.serverimpl.protocol.v20x;

import app.protocol.packet.NonTouchConfiguration;
import app.protocol.packet.PacketClientProtocolVersion;

import com.bosch.myspin.serverimpl.protocol.ClientData;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Arrays;
import java.util.List;

/**
 * This class acts as a model class, holding all important data send by the client.
 * An instance of this class is filled in by the {@link MySpinStateMachineV20x}.
 */
public final class ClientDataV20x extends ClientData {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;
    /**
     * These key-code sets are matched with containsAll. The four-way set is the union of both
     * two-way sets, so it has to be tested first. knobKeys shares 12 and 14 with the arrow sets,
     * so one client can match an arrow set and the knob set together, for example focus capability
     * 4 | 1 = 5.
     */
    public static final List<Integer> arrowFourWayKeys = Arrays.asList(12, 14, 30, 31, 32, 33);
    public static final List<Integer> arrowTwoWayKeys1 = Arrays.asList(12, 14, 30, 31);
    public static final List<Integer> arrowTwoWayKeys2 = Arrays.asList(12, 14, 32, 33);
    public static final List<Integer> knobKeys = Arrays.asList(12, 14, 20, 21);

    /** focus control capability flags derived from the key codes supported by the client */
    public int                    focusCapability;

    /** convert the internally used compression identifier to strings for debug output */
    public static String compressionName(int comp) {
        // Codes 1, 2, 4 and 8 are single bits of the supported mask and 15 is all four. Any other
        // combination, such as 3, falls to the UNKNOWN text with the raw value.
        switch (comp) {
        case 0:
            return "None";
        case 1:
            return "JPEG";
        case 2:
            return "ZLIB";
        case 4:
            return "Uncompressed";
        case 8:
            return "H264";
        case 15:
            return "All";
        default:
            return "UNKNOWN_COMPRESSION_TYPE: [" + comp + "]";
        }
    }

    /**
     * 0 means no override. In resolveCompression an override of 4 becomes 0, and any other
     * override is returned as is.
     */
    public int overrideCompression;
    public int supportedCompressions;
    public int frameCompression;
    public int colorDepth;
    public NonTouchConfiguration focusControl;

    /**
     * Creates a new {@link ClientDataV20x}.
     *
     * @param packet
     *         the client protocol version packet, containing at least the client protocol version
     */
    public ClientDataV20x(PacketClientProtocolVersion packet) {
        // Each version part is masked with 0xffff, keeping the low 16 bits as a non-negative int,
        // so a stored -1 reads as 65535.
        super(packet.version.major.value & 0xffff, packet.version.minor.value & 0xffff, packet.version.patch.value & 0xffff);
    }

    public ClientDataV20x(ProtocolVersion protocolVersion) {
        // The build field becomes the third version part.
        super(protocolVersion.major, protocolVersion.minor, protocolVersion.build);
    }

    /**
     * Tests bit 0x2 of the capability mask; for example, capabilities 0x6 gives true.
     */
    public final boolean hasNavigateTo() {
        // bit 1: NavigateTo
        return (capabilities & 2) == 2;
    }

    @Override public final String toString() {
        StringBuilder clientData = new StringBuilder();
        clientData.append("ClientData [").append("_protocolVersion=").append(major).append(".").append(minor).append(".").append(build).append("_name=")
                  .append(name).append(", _screenWidth=").append(screenWidth).append(", _screenHeight=").append(screenHeight)
                  .append(", _supportedCompressionTypes=").append(compressionName(supportedCompressions))
                  .append(", _overrideCompressionType=").append(compressionName(overrideCompression)).append(", _pixelFormat=");
        switch (pixelFormat) {
        case 1:
            clientData.append("RGB888");
            break;
        case 2:
            clientData.append("RGB565");
            break;
        case 3:
            clientData.append("ARGB8888");
            break;
        case 4:
            clientData.append("RGBA888");
            break;
        default:
            clientData.append("UNKNOWN_PIXEL_FORMAT: [").append(pixelFormat).append("]");
            break;
        }
        clientData.append(", _pixelEndianness=");
        switch (pixelEndianness) {
        case 1:
            clientData.append("BigEndian");
            break;
        case 2:
            clientData.append("LittleEndian");
            break;
        default:
            clientData.append("UNKNOWN_PIXEL_ENDIANNESS: [").append(pixelEndianness).append("]");
            break;
        }
        clientData.append(", _capabilities=");
        String capabilitiesString;
        // Only exactly 0x0FFF (all twelve named bits) prints All. A value with any higher bit set
        // goes to the per-bit branch, which ignores bits above 0x800.
        if (capabilities == 0x0) {
            capabilitiesString = "None";
        } else if (capabilities == 0x0FFF) {
            capabilitiesString = "All";
        } else {
            capabilitiesString = "";
            // Each set bit appends its name followed by "; ", so 0x3 prints "InitiatePhoneCall;
            // NavigateTo; ".
            if ((capabilities & 0x1) == 0x1) {
                capabilitiesString = capabilitiesString + "InitiatePhoneCall; ";
            }
            if (hasNavigateTo()) {
                capabilitiesString = capabilitiesString + "NavigateTo; ";
            }
            if ((capabilities & 0x4) == 0x4) {
                capabilitiesString = capabilitiesString + "ScreenCopy; ";
            }
            if ((capabilities & 0x8) == 0x8) {
                capabilitiesString = capabilitiesString + "PositionInformation; ";
            }
            if ((capabilities & 0x10) == 0x10) {
                capabilitiesString = capabilitiesString + "AudioHandling; ";
            }
            if ((capabilities & 0x20) == 0x20) {
                capabilitiesString = capabilitiesString + "PacketExtensions; ";
            }
            if ((capabilities & 0x40) == 0x40) {
                capabilitiesString = capabilitiesString + "PartialFrameUpdate; ";
            }
            if ((capabilities & 0x80) == 0x80) {
                capabilitiesString = capabilitiesString + "NoHomeButton; ";
            }
            if ((capabilities & 0x100) == 0x100) {
                capabilitiesString = capabilitiesString + "RequiresFocusControl; ";
            }
            if ((capabilities & 0x200) == 0x200) {
                capabilitiesString = capabilitiesString + "IsTwoWheeler; ";
            }
            if ((capabilities & 0x400) == 0x400) {
                capabilitiesString = capabilitiesString + "IsOtherVehicle; ";
            }
            if ((capabilities & 0x800) == 0x800) {
                capabilitiesString = capabilitiesString + "ScreenRequest; ";
            }
        }
        clientData.append(capabilitiesString).append("]");
        return clientData.toString();
    }

    public final int resolveCompression() {
        Logger.logDebug(Logger.LogComponent.MySpinProtocol, "ClientDataV20x/overrideCompression type: " + compressionName(overrideCompression));
        Logger.logDebug(Logger.LogComponent.MySpinProtocol, "ClientDataV20x/supportedCompressions type: " + compressionName(supportedCompressions));
        // 0 = none, 1 = JPEG, 2 = ZLIB, 4 = uncompressed
        if (overrideCompression == 0) {
            // With no override, the lowest supported bit wins: JPEG before ZLIB, and uncompressed
            // maps to 0. A mask of 3 yields 1, a mask of 0 yields 0, and a mask of 8 alone throws
            // IllegalArgumentException.
            if ((supportedCompressions & 1) == 1) {
                return 1;
            } else if ((supportedCompressions & 2) == 2) {
                return 2;
            } else if ((supportedCompressions & 4) == 4) {
                return 0;
            } else if (supportedCompressions == 0) {
                return 0;
            } else {
                throw new IllegalArgumentException("Illegal compression type set: " + supportedCompressions);
            }
        } else if (overrideCompression == 4) {
            // An override of 4 (uncompressed) is reported as 0, the same value as no compression.
            return 0;
        } else {
            // Any other override, such as 8, is returned unchanged without being checked against
            // the supported mask.
            return overrideCompression;
        }
    }


}
