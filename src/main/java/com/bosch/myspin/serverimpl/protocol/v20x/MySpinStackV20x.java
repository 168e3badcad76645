/*
 * Implements the server side of the 2.0.x protocol and accepts only version codes 200 to 209.
 * Decoded packets arrive from the state machine through onInitPacketReceived and
 * onRuntimePacketReceived. Both switch on the header's message type and pass the content on to the
 * event delegate, the vehicle data manager or the icon request handler. Outbound calls build a
 * packet object and hand it to sendPacket, which queues the encoding and the write on the
 * transmitter thread, so packets go out in the order they were queued. The client data set by
 * onRuntimeBegin and cleared by onRuntimeEnd drives the capability checks, frame compression and
 * icon sending, and every instance shares the static acknowledge and ping packets.
 */
package com.bosch.myspin.serverimpl.protocol.v20x;

import app.protocol.packet.PacketClientRequestAppIcon;
import app.protocol.packet.PacketClientSettings;
import app.protocol.packet.PacketClientStartApp;
import app.protocol.packet.PacketClientState;
import app.protocol.packet.PacketClientVoiceSessionStatus;
import app.protocol.packet.PacketClientVoiceSupportInfo;
import app.protocol.packet.PacketFrameSizeAcknowledge;
import app.protocol.packet.PacketFramebufferUpdateRequest;
import app.protocol.packet.PacketInitiatePhoneCall;
import app.protocol.packet.PacketNavigateTo;
import app.protocol.packet.PacketOEMData;
import app.protocol.packet.PacketOverrideCompression;
import app.protocol.packet.PacketOverrideCompressionAcknowledge;
import app.protocol.packet.PacketPhoneCallStatusResponse;
import app.protocol.packet.PacketPing;
import app.protocol.packet.PacketPingAcknowledge;
import app.protocol.packet.PacketPixelFormatAcknowledge;
import app.protocol.packet.PacketPositionInformation;
import app.protocol.packet.PacketRequest;
import app.protocol.packet.AppInformation;
import app.protocol.packet.AppInformationList;
import app.protocol.packet.PacketServerAppIcon;
import app.protocol.packet.PacketServerAppInfo;
import app.protocol.packet.PacketServerAppStarted;
import app.protocol.packet.PacketServerAudio;
import app.protocol.packet.PacketServerCustomData;
import app.protocol.packet.ServerStatePacket;
import app.protocol.packet.VoiceSessionRequestPacket;
import app.protocol.packet.SetPixelFormatPacket;
import app.protocol.packet.SetVehicleDataFilterPacket;
import app.protocol.packet.SoftkeyEventPacket;
import app.protocol.packet.TouchEventPacket;
import app.protocol.packet.VehicleDataPacket;
import app.protocol.packet.Placemark;
import app.protocol.packet.StringValue;
import app.protocol.packet.TouchPoint;
import app.protocol.packet.PacketCodec;
import app.protocol.packet.UInt16;
import app.protocol.packet.UInt32;
import app.protocol.packet.UInt8;
import app.protocol.packet.WGSPosition;
import app.protocol.packet.CategoryList;
import app.protocol.packet.Decimal;
import app.protocol.packet.Int64;
import app.protocol.packet.Int8;
import app.protocol.packet.ProtocolInput;
import app.protocol.packet.ProtocolOutput;
import app.protocol.packet.PacketAudioTypeResponse;
import app.protocol.packet.PacketClientAudio;
import app.protocol.packet.CustomDataPacket;

import android.os.Bundle;
import android.view.KeyEvent;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.myspin.serverimpl.protocol.AppTransitionHandlerBase;
import com.bosch.myspin.serverimpl.protocol.BufferedReceiver;
import com.bosch.myspin.serverimpl.protocol.NavigationTarget;
import com.bosch.myspin.serverimpl.protocol.PacketReader;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serverimpl.protocol.StackBase;
import com.bosch.myspin.serverimpl.protocol.StateMachineBase;
import com.bosch.myspin.serverimpl.handshake.MySpinHandshakeStack.ParentStack;
import com.bosch.myspin.serverimpl.connection.connector.ConnectorFactory;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.appinfo.AppDescriptor;
import com.bosch.myspin.serverimpl.service.appinfo.AppIdentity;
import com.bosch.myspin.serverimpl.service.appinfo.DisplayInfo;
import com.bosch.myspin.serverimpl.service.appinfo.IconRequestHandler;
import com.bosch.myspin.serverimpl.service.appinfo.InstallStatus;
import com.bosch.myspin.serverimpl.service.vehicledata.VehicleDataManager;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.threading.MySpinHandlerThread;
import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

/**
 * Implementation of mySPIN protocol stack for protocol 2.0.X
 */
public final class MySpinStackV20x extends StackBase implements StateMachineBase.StateMachineListener {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;

    /**
     * One shared acknowledge object, with ackFormat set once to 1 in the static block. It is sent
     * in reply to every pixel-format request (message type 21), whatever format was asked for, so
     * it must not be changed per request.
     */
    public static final PacketPixelFormatAcknowledge defaultPacket = new PacketPixelFormatAcknowledge();
    public static final PacketFrameSizeAcknowledge initPacket = new PacketFrameSizeAcknowledge();

    /**
     * One ping packet reused for every heartbeat. sendHeartbeat writes the id into it and
     * onHeartbeatTick queues it. Because it is static, all instances share the same pingId field.
     */
    public static final PacketPing screenConfigPacket = new PacketPing();

    static {
        // Runs once at class load, before any instance exists, so every send of these shared
        // packets carries the value 1.
        defaultPacket.ackFormat = 1;
        initPacket.ackValue = 1;
    }

    /**
     * Text of the last client settings packet (message type 69), decoded from raw bytes with the
     * platform default charset. It stays null until such a packet arrives. sendWhitelist passes it
     * to getAppList, so an app list built before the settings arrive gets a null language.
     */
    public String clientLanguage;

    /** The client/IVI information. */
    public ClientDataV20x currentClientData;
    /** Handles the PacketClientRequestAppIcon packets. */
    public final IconRequestHandler iconRequestHandler = new IconRequestHandler();
    /** Holds the buffer for the touch screen events. */
    public final int[] touchIds = new int[10];
    /**
     * Index n of touchIds, touchXs, touchYs and touchIndices describes the same touch point. A
     * size of 10 caps how many points one touch packet can forward, and the arrays are reused
     * across packets, so entries past the current count hold values from earlier events.
     */
    public final int[] touchXs = new int[10];
    public final int[] touchYs = new int[10];
    public final int[] touchIndices = new int[10];
    /** The abstraction of the frame buffer structure. */
    public FrameBufferSetup frameBuffer;

    /**
     * Creates new mySPIN protocol stack for version 2.0.x
     * @param stackListener is the parent for this stack
     * @param protocolVersion is the protocol version used by this stack
     * @param stateListener is the listener for state machine
     */
    public MySpinStackV20x(
            final ParentStack stackListener,
            final ProtocolVersion protocolVersion,
            final BufferedReceiver stateListener) {
        // The base constructor runs before the version check, so a rejected version still builds
        // the base part before the exception is thrown. Example: code 205 passes, while 199 or 210
        // throws IllegalArgumentException.
        super(stackListener, protocolVersion);
        if (protocolVersion.toCode() < 200 || protocolVersion.toCode() >= 210) {
            throw new IllegalArgumentException("This stack supports only 2.0.x protocol version!");
        }

        // Stays null until a settings packet sets it during the init or runtime phase.
        clientLanguage = null;
        try {
            // The state machine gets this stack as its listener and calls back into
            // onInitPhaseBegin, onRuntimeBegin, onRuntimeEnd and the packet handlers below.
            stateMachine = new MySpinStateMachineV20x(this);
            // The transition handler sends its packets asynchronously through this stack's
            // sendPacket. The callback casts to ServerStatePacket, so it may only be given packets
            // of that type.
            appTransitionHandler =
                    new AppTransitionHandlerV20x(new AppTransitionHandlerBase.Callback2() {
                        @Override
                        public final void accept(final Object packet) {
                            sendPacket((ServerStatePacket) packet, false);
                        }
                    });
            this.stateListener = stateListener;
            // The receiver is wired to the state machine, cast to PacketReader, and to the base
            // class's timeoutDetector, so incoming bytes reach the state machine only after this
            // call.
            this.stateListener.init((PacketReader) stateMachine, timeoutDetector);
        } catch (MySpinException e) {
            Logger.logError(logComponent, "MySpinStackV20x/Can't construct MySpinStackV20x", e);
        }

        // Set after the try block so the transition handler reports its events back to this stack.
        appTransitionHandler.listener = this;
    }

    /**
     * Passes the mode and session id straight to the delegate. There is no null check here; if the
     * delegate is missing, the NullPointerException is caught and logged by
     * onRuntimePacketReceived.
     */
    private void handleVoiceSessionStatus(final PacketClientVoiceSessionStatus packet) {
        Logger.logDebug(logComponent, "MySpinStackV20x/handleVoiceSessionStatus VoiceControl status: " + packet.mode + " Constraints: "
                + packet.sessionId);
        eventDelegate.handleVoiceSessionStatus(packet.mode, packet.sessionId);
    }

    /**
     * Public because both the init-phase dispatcher and the runtime dispatcher call it for message
     * type 61. It passes the support level and feature flags on unchanged.
     */
    public final void handleVoiceSupportInfo(final PacketClientVoiceSupportInfo packet) {
        Logger.logDebug(logComponent, "MySpinStackV20x/handleVoiceSupportInfo info: "
                + packet.supportLevel + " Constraints: " + packet.featureFlags);
        eventDelegate.handleVoiceSupportInfo(packet.supportLevel, packet.featureFlags);
    }

    private void handleOverrideCompression(final PacketOverrideCompression packet) {
        Logger.logDebug(logComponent, "MySpinStackV20x/handleOverrideCompression use type: "
                + ClientDataV20x.compressionName(packet.compressionLevel) + "is not handled yet.");
        // The override must be stored before resolveCompression runs, because frameCompression is
        // recomputed from the updated client data. sendIcon and getExtras then read the new value.
        currentClientData.overrideCompression = packet.compressionLevel;
        currentClientData.frameCompression = currentClientData.resolveCompression();

        if (eventDelegate == null) {
            Logger.logError(logComponent, "MySpinStackV20x/handleOverrideCompression: cant handle compression, event delegate is null");
        } else {
            eventDelegate.onOverrideCompression(packet.compressionLevel);
        }
        // the acknowledge is sent even without an event delegate
        final PacketOverrideCompressionAcknowledge packetOverrideCompressionAcknowledge = new PacketOverrideCompressionAcknowledge();
        // The acknowledge always carries 1, whatever compression level was requested, and it is
        // sent whether or not the delegate could be told.
        packetOverrideCompressionAcknowledge.ackCompression = 1;
        sendPacket(packetOverrideCompressionAcknowledge, false);
    }

    private void handleOemData(final PacketOEMData packet) {
        // Passes the id's raw value and the payload array to the delegate as they stand.
        eventDelegate.handleOemData(packet.id.value, packet.payload);
    }

    private void handleClientStateMessage(final PacketClientState message) {
        Logger.logDebug(logComponent, "MySpinStackV20x/handleClientStateMessage");
        // Casting the delegate to MySpinService requires the delegate to be that type; any other
        // type throws ClassCastException, which the runtime dispatcher logs. A null manager leaves
        // the state change ignored.
        VehicleDataManager vdm = ((MySpinService) eventDelegate).vehicleDataManager;
        switch (message.state) {
            // State 2 sets night mode from the flag's low byte, read as unsigned: 0x01 or 0x80
            // gives true, 0x00 gives false.
            case 2:
                if (vdm != null) {
                    vdm.onNightModeChanged((message.flag.value & 0xFF) > 0);
                }
                break;
            // State 1 reports moving when the flag is zero, the inverse of the night-mode test:
            // flag 0 gives onMovingChanged(true), and flag 1 gives false.
            case 1:
                if (vdm != null) {
                    vdm.onMovingChanged((message.flag.value & 0xFF) == 0);
                }
                break;
            default:
                Logger.logWarning(logComponent,
                        "MySpinStackV20x/can't handle a client state packet: " + message);
                break;
        }
    }

    private void handleRequestMessage(final PacketRequest message) {
        // Only request type 6 reaches the delegate. It is the same value that sendStartStopOemData
        // sends for starting; any other type, including 7, is logged and dropped.
        if (message.requestType != 6) {
            Logger.logWarning(logComponent,
                    "MySpinStackV20x/handleRequestMessage with type=" + message.requestType + " dropped");
            return;
        }

        eventDelegate.onIviStartOemData();
    }

    private void handleVehicleDataMessage(final VehicleDataPacket message) {
        final VehicleDataManager vdm = ((MySpinService) eventDelegate).vehicleDataManager;
        if (vdm != null) {
            // The timestamp is widened to long and masked to its low 32 bits, so it is read as
            // unsigned. A raw value of -1 becomes 4294967295 rather than a negative time.
            vdm.onVehicleDataUpdate((long) message.timestamp.value & ((1L << 32) -1),
                    message.label.getText());
        }
    }

    private void handlePositionInformationMessage(final PacketPositionInformation message) {
        Logger.logDebug(logComponent, "MySpinStackV20x/handlePositionInformationMessage");
        final VehicleDataManager vdm = ((MySpinService) eventDelegate).vehicleDataManager;
        if (vdm != null) {
            // Passes the position text to the manager unparsed; the manager is optional and a null
            // one drops the update.
            vdm.onNmeaUpdate(message.position.getText());
        }
    }

    /**
     * Handles the Client Custom DataKeyType message. A key event in mySPIN 2.0.x comes as a custom key type message.
     * @param message to be handled
     */
    public final void handleClientCustomDataKeyType(final CustomDataPacket message) {
        // Both defaults are 0. If the key code can't be read, 0 matches neither the 12..33 range
        // nor 1, so the packet ends in the unhandled branch below.
        int keyCode = 0;
        int timestamp = 0;

        boolean hasTimestamp = false;
        // The payload is read as one key-code byte followed by a little-endian int timestamp. Each
        // read has its own catch, so a one-byte payload still yields a key code and falls back to
        // a generated timestamp.
        try (ByteArrayInputStream bais = new ByteArrayInputStream(message.data)) {
            try (ProtocolInput is = new ProtocolInput(bais)) {
                try {
                    keyCode = is.readByte();
                } catch (IOException ioException) {
                    Logger.logError(logComponent, "MySpinStackV20x/readKeycode: Couldn't parse byte array to int!", ioException);
                }
                try {
                    timestamp = is.readLittleEndianInt();
                    hasTimestamp = true;
                } catch (IOException ioException) {
                    Logger.logError(logComponent, "MySpinStackV20x/readTimestamp: Couldn't parse timestamp", ioException);
                }
            }
        } catch (IOException ioException) {
            Logger.logError(logComponent, "MySpinStackV20x/handleClientCustomDataKeyType: Problem while closing the stream", ioException);
        }
        // Key codes 12 to 33 are focus-control keys, code 1 is push-to-talk, and anything else is
        // only logged.
        if (keyCode >= 12 && keyCode <= 33) {
            // Stays -1 when the key type matches no case, and the event is still dispatched with
            // -1.
            int eventType = -1;
            // Maps the key type onto event types as the logs name them: 1 (Press) to 0, 2
            // (Release) to 1, 3 (LongPress) to 1010, 4 (Click) to 1011 and 6 (Abort) to 2000.
            switch (message.keyType.value) {
                case 1:
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: action: Press");
                    eventType = 0;
                    break;
                case 4:
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: action: Click");
                    eventType = 1011;
                    break;
                case 3:
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: action: LongPress");
                    eventType = 1010;
                    break;
                case 2:
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: action: Release");
                    eventType = 1;
                    break;
                case 6:
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: action: Abort");
                    eventType = 2000;
                    break;
                default:
                    Logger.logWarning(logComponent, "MySpinStackV20x/handleFocusControlEvent: Unhandled action: " + message.keyType.value);
                    break;
            }
            // in navigation mode the D-pad is mapped to the Android D-pad key codes
            boolean isNavigationMode =
                    (currentClientData.focusCapability & 4) == 4;
            int keyCode_V2;
            switch (keyCode) {
                // Knob ticks map to 1001 for clockwise (20) and 1000 for counter-clockwise (21),
                // in either mode.
                case 20:
                    keyCode_V2 = 1001;
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: keyCode: KnobTickCW");
                    break;
                case 21:
                    keyCode_V2 = 1000;
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: keyCode: KnobTickCCW");
                    break;
                // Outside navigation mode the four directions share two codes: up (30) and left
                // (32) give 1002, down (31) and right (33) give 1003. In navigation mode each maps
                // to its own Android D-pad key code.
                case 30:
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: keyCode: DPadUp");
                    if (isNavigationMode) {
                        keyCode_V2 = KeyEvent.KEYCODE_DPAD_UP;
                    } else {
                        keyCode_V2 = 1002;
                    }
                    break;
                case 31:
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: keyCode: DPadDown");
                    if (isNavigationMode) {
                        keyCode_V2 = KeyEvent.KEYCODE_DPAD_DOWN;
                    } else {
                        keyCode_V2 = 1003;
                    }
                    break;
                case 32:
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: keyCode: DPadLeft");
                    if (isNavigationMode) {
                        keyCode_V2 = KeyEvent.KEYCODE_DPAD_LEFT;
                    } else {
                        keyCode_V2 = 1002;
                    }
                    break;
                case 33:
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: keyCode: DPadRight");
                    if (isNavigationMode) {
                        keyCode_V2 = KeyEvent.KEYCODE_DPAD_RIGHT;
                    } else {
                        keyCode_V2 = 1003;
                    }
                    break;
                case 14:
                    // Back (14) and Ok (12) map to Android KEYCODE_BACK and KEYCODE_ENTER in
                    // either mode.
                    keyCode_V2 = KeyEvent.KEYCODE_BACK;
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: keyCode: Back");
                    break;
                case 12:
                    keyCode_V2 = KeyEvent.KEYCODE_ENTER;
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: keyCode: Ok");
                    break;
                default:
                    // Codes inside 12..33 that have no case (13, 15 to 19 and 22 to 29) give -1,
                    // and an event is still sent with that key code.
                    keyCode_V2 = -1;
                    Logger.logWarning(logComponent, "MySpinStackV20x/handleFocusControlEvent: Unhandled keyCode: " + keyCode);
                    break;
            }
            // hasTimestamp is true only when the four timestamp bytes were read; otherwise the
            // two-argument constructor is used and the event gets its own time.
            if (hasTimestamp) {
                Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: timestamp from IVI = " + timestamp);
                eventDelegate.onFocusControlEvent(
                        new MySpinFocusControlEvent(eventType, keyCode_V2, timestamp));
            } else {
                Logger.logDebug(logComponent, "MySpinStackV20x/handleFocusControlEvent: no timestamp provided, will be generated");
                eventDelegate.onFocusControlEvent(
                        new MySpinFocusControlEvent(eventType, keyCode_V2));
            }
        } else if (keyCode == 1) {
            // Push-to-talk fires only on key type 4, the value the focus switch above logs as
            // Click. Any other key type for code 1 is logged and ignored.
            short ptt_action = message.keyType.value;
            if (ptt_action == 4) {
                eventDelegate.onPushToTalk();
            } else {
                Logger.logWarning(logComponent, "MySpinStackV20x/handlePushToTalk: Found Push To Talk Event"
                        + " which was not sent as ClientCustomDataKeyType.Click but as: " + ptt_action);
            }
        } else {
            Logger.logWarning(logComponent, "MySpinStackV20x/handleClientCustomDataKeyType: Unhandled ClientCustomData packet"
                    + " with ClientCustomDataKeyCode: " + keyCode);
        }
    }


    /**
     * Handles the Client Custom DataStringGroup message.<br>
     * <br>
     * Currently Handled Custom Messages:<br>
     * 1: BluetoothMacAddress<br>
     * 2: MainMicroVersion<br>
     * 3: SubMicroVersion<br>
     * 4: CanSignalVersion<br>
     * 5: InfotainmentName<br>
     * 6: IVIFirmwareVersionE<br>
     * 7: IVIFirmwareVersionF<br>
     * <br>
     * @param message to be handled
     */
    public final void handleClientCustomDataStringType(final CustomDataPacket message) {
        // If reading fails, the error is logged and the handler carries on with whatever
        // customString holds after the failed read.
        StringValue customString = new StringValue();
        try (ByteArrayInputStream bais = new ByteArrayInputStream(message.data)) {
            try (ProtocolInput is = new ProtocolInput(bais)) {
                customString.read(is);
            }
        } catch (IOException ioException) {
            Logger.logError(logComponent, "MySpinStackV20x/handleClientCustomDataStringType: Couldn't read byte array to string!", ioException);
        }
        String tmp = customString.getText();
        // Key type 1 returns early, so a Bluetooth address is passed to the delegate without
        // resending client data. Every other type, including unknown ones that stored nothing,
        // falls through to sendClientData.
        switch (message.keyType.value) {
            case 1:
                eventDelegate.onBluetoothInfoRequest(tmp);
                Logger.logDebug(logComponent, "MySpinStackV20x/handleClientCustomDataStringType, BTMACAddress: " + tmp);
                return;
            case 2:
                // The string goes into the base class's clientData bundle under its own key, and
                // later packets of the same type overwrite it.
                clientData.putString("com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION", tmp);
                Logger.logDebug(logComponent, "MySpinStackV20x/handleClientCustomDataStringType, MainMicroVersion: " + tmp);
                break;
            case 3:
                clientData.putString("com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION", tmp);
                Logger.logDebug(logComponent, "MySpinStackV20x/handleClientCustomDataStringType, SubMicroVersion: " + tmp);
                break;
            case 4:
                clientData.putString("com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION", tmp);
                Logger.logDebug(logComponent, "MySpinStackV20x/handleClientCustomDataStringType, CanSignalVersion: " + tmp);
                break;
            case 5:
                clientData.putString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME", tmp);
                Logger.logDebug(logComponent, "MySpinStackV20x/handleClientCustomDataStringType, InfotainmentName: " + tmp);
                break;
            case 6:
                clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E", tmp);
                Logger.logDebug(logComponent, "MySpinStackV20x/handleClientCustomDataStringType, IVIFirmwareVersionE: "
                        + new String(message.data).substring(0, message.dataSize.value));
                break;
            case 7:
                clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F", tmp);
                Logger.logDebug(logComponent, "MySpinStackV20x/handleClientCustomDataStringType, IVIFirmwareVersionF: " + tmp);
                break;
            default:
                Logger.logDebug(logComponent, "MySpinStackV20x/handleClientCustomDataStringType, Unknown custom message: " + tmp);
                break;
        }
        // Runs once per packet for key types 2 to 7 and for unknown types alike.
        sendClientData();
    }

    @Override
    public final void sendPacket(final Object message) {
        // The one-argument overload always sends asynchronously; the cast requires the caller to
        // pass a PacketCodec.
        sendPacket((PacketCodec) message, false);
    }

    @Override
    public final void onInitPacketReceived(final Object message) {
        final PacketCodec packetCodec = (PacketCodec) message;
        try {
            // The init phase reacts only to message types 61 and 69. createHeader is called again
            // for each log line, so the type is recomputed rather than kept.
            switch (packetCodec.createHeader().messageType) {
                case 61:
                    handleVoiceSupportInfo((PacketClientVoiceSupportInfo) packetCodec);
                    break;
                case 69:
                    final byte[] settings = ((PacketClientSettings) packetCodec).settings;
                    // A null settings array leaves the language null; otherwise the bytes are
                    // decoded with the platform default charset.
                    clientLanguage = settings != null ? new String(settings) : null;
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleInitClientSettingsMessage with language = " + clientLanguage);
                    break;
                default:
                    Logger.logWarning(logComponent, "MySpinStackV20x/onInitPacketReceivedUnhandled packet with type ["
                            + packetCodec.createHeader().messageType + "] received");
                    break;
            }
        } catch (Exception exc) {
            Logger.logError(logComponent, "MySpinStackV20x/Exception occurred on init packet handling! ["
                    + packetCodec.createHeader().messageType + "] received: ", exc);
        }
    }

    @Override
    public final void onInitPhaseBegin() {
        Logger.logDebug(logComponent, "MySpinStackV20x/onInitPhaseBegin");
        // The timeout is reset before the heartbeat thread gets message 1, so the heartbeat starts
        // from a fresh timeout value.
        resetTimeoutValue();
        heartbeatThread.sendEmptyMessage(1);
    }

    @Override
    public final void onRuntimeBegin(final Object message) {
        final ClientDataV20x newClientData = (ClientDataV20x) message;
        Logger.logDebug(logComponent, "MySpinStackV20x/onRuntimeBegin - ClientData [" + newClientData + "]");
        // A new handler thread is created for each runtime phase; onRuntimeEnd stops the handler
        // again.
        iconRequestHandler.start(new MySpinHandlerThread("mySPIN:IconRequestHandler"));
        // currentClientData and frameBuffer must be set before the delegate is told that runtime began,
        // because the delegate may send frames or icons at once.
        currentClientData = newClientData;
        frameBuffer = new FrameBufferSetup(newClientData);
        if (eventDelegate != null) {
            eventDelegate.onRuntimeBegins();
        } else {
            Logger.logWarning(logComponent, "MySpinStackV20x/onRuntimeBegin: No eventDelegate registered!");
        }
        // UTC seconds come from the system clock divided by 1000, and local seconds from
        // StackBase.getTimeInSeconds. Both are sent after the delegate has been told, and both are
        // queued behind anything the delegate sent.
        sendUtcTime(System.currentTimeMillis() / 1000L);
        sendLocalTime(StackBase.getTimeInSeconds());
    }

    @Override
    public final void onRuntimeEnd() {
        Logger.logDebug(logComponent, "MySpinStackV20x/onRuntimeEnd");
        // Threads are stopped before the client data is cleared. After this,
        // hasNavigationCapability returns false, the navigation and phone-call methods return
        // early, and getExtras adds no client keys.
        stopThreads();
        currentClientData = null;
        // The same notifyEvent(false) call that sendPacket makes after a failed write.
        notifyEvent(false);
        iconRequestHandler.stop();
    }

    @Override
    public final void onStateMachineError(final int error) {
        // The error is only logged; this method takes no recovery step.
        Logger.logError(logComponent, "MySpinStackV20x/StateMachine reports an error [" + error + "]");
    }

    /**
     * True only when the focus-control values contain 1; every level is null-checked. Example:
     * values {2, 1} give true, while no client data or a null list gives false.
     */
    private boolean isPttSupported() {
        if (currentClientData != null && currentClientData.focusControl != null
                && currentClientData.focusControl.values != null) {
            for (int focusControlAction : currentClientData.focusControl.values) {
                if (focusControlAction == 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every packet leaves through this method. Encoding happens on the transmitter thread, so
     * packets are encoded and written in the order they were posted, and a change posted earlier
     * to a shared packet (as in sendFrame) takes effect before the encode. With no transmitter
     * thread the packet is dropped silently.
     */
    public final void sendPacket(final PacketCodec sendable, final boolean sync) {
        if (transmitterThread == null) {
            return;
        }
        // The latch is created on every call but is only counted down and awaited when sync is
        // true.
        final CountDownLatch latch = new CountDownLatch(1);
        transmitterThread.post(new Runnable() {
            @Override
            public void run() {
                try {
                    // The connection is checked when the job runs, not when it is posted, so a
                    // packet queued while no connection exists is discarded at that point.
                    if (connection != null && sendable != null) {
                        final byte[] content = PacketCodec.encode(sendable);
                        // Writes exactly getLength bytes from offset 0 of the encoded array.
                        connection.writeBytes(content, 0, sendable.getLength());
                    }
                } catch (IOException ioException) {
                    // Only IOException is caught; the failure is logged and the listener is told
                    // through notifyEvent(false).
                    Logger.logWarning(logComponent, "MySpinStackV20x/failed to transmit a packet ", ioException);
                    notifyEvent(false);
                } finally {
                    if (sync) {
                        // Counting down in finally releases a synchronous caller even when
                        // encoding throws.
                        latch.countDown();
                    }
                }
            }
        });
        if (sync) {
            try {
                latch.await();
            } catch (InterruptedException e) {
                Logger.logWarning(logComponent, "MySpinStackV20x/failed to transmit a packet synchronously ", e);
                // Restores the interrupt flag so the caller can still see the interruption; the
                // packet may still be sent later.
                Thread.currentThread().interrupt();
            }
        }
    }

    @Override
    public final void onHeartbeatTick() {
        // Queues the shared ping, which carries whatever id sendHeartbeat last stored by the time
        // the transmitter thread encodes it.
        sendPacket(screenConfigPacket, false);
    }

    /**
     * Sends the UTC time packet.
     * @param time to be sent
     */
    private void sendUtcTime(final long time) {
        Logger.logDebug(logComponent, "MySpinStackV20x/sendUtcTime(" + time + ")");
        final PacketServerCustomData packet = new PacketServerCustomData();
        // The UTC and local time packets differ only in keyInfo: 4 here and 6 in sendLocalTime.
        packet.kind = 2;
        packet.keyInfo.value = 4;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ProtocolOutput outStream = new ProtocolOutput(baos);
        // Preset to eight zero bytes so that, if the write fails, the packet still goes out with 8
        // bytes and a dataInfo of 8. After a successful write it is replaced by the stream's
        // bytes.
        packet.data = new byte[8];
        try {
            outStream.writeLittleEndianLong(time);
            packet.data = baos.toByteArray();
            baos.close();
            outStream.close();
        } catch (IOException e) {
            Logger.logError(logComponent, "MySpinStackV20x/error while creating DateTime information packet", e);
        }

        // The length is taken from the array actually stored, so it matches what was written or
        // the fallback.
        packet.dataInfo = new UInt16(packet.data.length);
        sendPacket(packet, false);
    }

    /**
     * Sends the local time packet.
     * @param time to be sent
     */
    private void sendLocalTime(final long time) {
        Logger.logDebug(logComponent, "MySpinStackV20x/sendLocalTime(" + time + ")");
        final PacketServerCustomData packet = new PacketServerCustomData();
        packet.kind = 2;
        // Same layout as sendUtcTime apart from keyInfo 6.
        packet.keyInfo.value = 6;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ProtocolOutput outStream = new ProtocolOutput(baos);
        // Same eight-byte zero fallback as in sendUtcTime.
        packet.data = new byte[8];
        try {
            outStream.writeLittleEndianLong(time);
            packet.data = baos.toByteArray();
            baos.close();
            outStream.close();
        } catch (IOException e) {
            Logger.logError(logComponent, "MySpinStackV20x/error while creating DateTimeLocal information packet", e);
        }

        // Length taken from the stored array, as in sendUtcTime.
        packet.dataInfo = new UInt16(packet.data.length);
        sendPacket(packet, false);
    }

    @Override
    public final void sendBluetoothInformation(final String information) {
        Logger.logInfo(logComponent, "MySpinStackV20x/sendBluetoothInformation(" + information + ")");
        final PacketServerCustomData packet = new PacketServerCustomData();
        // Kind 1 with key 1 is the same pair that the runtime dispatcher routes, as event kind 1
        // and key type 1, to onBluetoothInfoRequest.
        packet.kind = 1;
        packet.keyInfo.value = 1;
        StringValue addressValue = new StringValue(information);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        ProtocolOutput outStream = new ProtocolOutput(baos);
        // The fallback is sized by getSize, so a failed write still sends a payload of the
        // expected length, filled with zeros.
        packet.data = new byte[addressValue.getSize()];
        try {
            addressValue.write(outStream);
            packet.data = baos.toByteArray();
            baos.close();
            outStream.close();
        } catch (IOException e) {
            Logger.logError(logComponent, "MySpinStackV20x/error while creating bluetooth information packet", e);
        }

        // The length comes from the array actually stored, either the written bytes or the
        // fallback.
        packet.dataInfo = new UInt16(packet.data.length);
        sendPacket(packet, false);
    }

    @Override
    public final void onRuntimePacketReceived(final Object message) {
        // The runtime dispatcher. A bad cast, a null delegate or a handler exception is caught by
        // the outer catch and logged with the message type, so one packet can't stop the following
        // ones.
        final PacketCodec packetCodec = (PacketCodec) message;
        try {
            switch (packetCodec.createHeader().messageType) {
                case 21:
                    SetPixelFormatPacket setPixelFormat =
                            (SetPixelFormatPacket) packetCodec;
                    Logger.logDebug(Logger.LogComponent.MySpinProtocol,
                            "MySpinStackV20x/handleSetPixelFormat is not handled yet. Format: "
                                    + setPixelFormat.pixelFormat);
                    // Replies with the shared static acknowledge whatever pixelFormat was
                    // requested.
                    sendPacket(defaultPacket, false);
                    break;
                case 23:
                    handleOverrideCompression((PacketOverrideCompression) packetCodec);
                    break;
                case 25:
                    PacketFramebufferUpdateRequest frameUpdate = (PacketFramebufferUpdateRequest) packetCodec;
                    if (eventDelegate == null) {
                        break;
                    }
                    // The base class's connected flag forces the first frame request after it is
                    // set to be a full request (false), and then clears it. Later requests are
                    // incremental when the field is above 0: incremental 1 gives true, 0 gives
                    // false.
                    if (connected) {
                        connected = false;
                        eventDelegate.onFrameRequest(false);
                    } else {
                        eventDelegate.onFrameRequest(frameUpdate.incremental > 0);
                    }
                    break;
                case 33:
                    TouchEventPacket touchEvent = (TouchEventPacket) packetCodec;
                    if (eventDelegate == null) {
                        break;
                    }
                    // Takes the smallest of the unsigned count byte, the buffer size of 10 and the
                    // actual array length. Example: count 12 with 12 touches gives 10; count 3
                    // with only 2 touches gives 2.
                    int numTouchPoints = Math.min(
                            touchEvent.touchPoints.count.value & 0xFF,
                            Math.min(touchIds.length, touchEvent.touchPoints.touches.length));
                    for (int n = 0; n < numTouchPoints; n++) {
                        TouchPoint touchPoint =
                                touchEvent.touchPoints.touches[n];
                        touchIds[n] = touchPoint.pointerId.value;
                        // Coordinates are masked to unsigned 16-bit, so 0xFFFF gives 65535; the
                        // pointer id is copied unmasked.
                        touchXs[n] = touchPoint.x.value & 0xFFFF;
                        touchYs[n] = touchPoint.y.value & 0xFFFF;
                        // The action is shifted down by one, so action 1 is stored as 0.
                        touchIndices[n] = touchPoint.action - 1;
                    }
                    // The delegate receives the shared arrays themselves, plus a count. Only the
                    // first numTouchPoints entries are current, and the next touch packet
                    // overwrites them.
                    eventDelegate.onTouchEvent(touchIndices, touchXs, touchYs, touchIds,
                            numTouchPoints);
                    break;
                case 31:
                    SoftkeyEventPacket softkeyEvent = (SoftkeyEventPacket) packetCodec;
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleSoftKeyEvent");
                    if (eventDelegate == null) {
                        break;
                    }
                    // Soft key id and event type are passed on raw; handleKeyEvent and
                    // getEventTypeString interpret these kinds of values separately.
                    eventDelegate.onKeyEvent(softkeyEvent.softkeyId, softkeyEvent.eventType);
                    break;
                case 67:
                    CustomDataPacket customDataPacket = (CustomDataPacket) packetCodec;
                    // Only event kinds 1 (strings) and 5 (keys) are processed. Kinds 2, 3 and 4,
                    // which the logs call Int, Raw and Can, are logged and dropped.
                    switch (customDataPacket.eventKind) {
                        case 1:
                            handleClientCustomDataStringType(customDataPacket);
                            break;
                        case 2:
                            Logger.logWarning(logComponent, "MySpinStackV20x/handleClientCustomMessage, Unhandled CustomDataEvent.Int "
                                    + customDataPacket.eventKind);
                            break;
                        case 3:
                            Logger.logWarning(logComponent, "MySpinStackV20x/handleClientCustomMessage, Unhandled CustomDataEvent.Raw "
                                    + customDataPacket.eventKind);
                            break;
                        case 4:
                            Logger.logWarning(logComponent, "MySpinStackV20x/handleClientCustomMessage, Unhandled CustomDataEvent.Can "
                                    + customDataPacket.eventKind);
                            break;
                        case 5:
                            handleClientCustomDataKeyType(customDataPacket);
                            break;
                        default:
                            Logger.logWarning(
                                    logComponent,
                                    "MySpinStackV20x/handleClientCustomMessage. Unhandled CustomDataEvent "
                                            + customDataPacket.eventKind);
                            break;
                    }
                    break;
                case 73:
                    final PacketClientStartApp packetClientStartApp =
                            (PacketClientStartApp) packetCodec;
                    // No delegate null check here; a missing delegate ends in the outer catch.
                    eventDelegate.onAppStartRequest(packetClientStartApp.appId.getText());
                    break;
                case 71:
                    final PacketClientRequestAppIcon packetClientRequestAppIcon =
                            (PacketClientRequestAppIcon) packetCodec;
                    // The decoder reuses the packet for the next request, so its fields are read
                    // here. The fields are reused as they stand: name holds the width and id the
                    // height, both read as unsigned 16-bit, so 0xFFFF is 65535.
                    int imageWidth = packetClientRequestAppIcon.name.value & 0xFFFF;
                    int imageHeight = packetClientRequestAppIcon.id.value & 0xFFFF;
                    String packageName = packetClientRequestAppIcon.icon.getText();
                    // The screen size sub-fields are reused as they stand: offset as bytes per
                    // pixel, channel as color encoding and rate as endianness.
                    int bytesPerPixel = packetClientRequestAppIcon.screenSize.offset;
                    int colorEncoding = packetClientRequestAppIcon.screenSize.channel;
                    int endianness = packetClientRequestAppIcon.screenSize.rate;
                    final DisplayInfo displayInfoRequest =
                            new DisplayInfo(imageWidth, imageHeight, packageName, bytesPerPixel, colorEncoding, endianness);
                    // Building the icon runs on the icon handler's own thread, not the dispatch
                    // thread. The DisplayInfo it captures is a fresh object built above, so reuse
                    // of the packet can't affect it.
                    iconRequestHandler.post(new Runnable () {
                        @Override
                        public void run() {
                            eventDelegate.onAppIconRequest(displayInfoRequest);
                        }
                    });
                    break;
                case 129:
                    PacketPingAcknowledge packetPingAck = (PacketPingAcknowledge) packetCodec;
                    // The ack id is compared with one less than the heartbeat counter. Example:
                    // counter 5 and ack id 4 give 0; ack id 3 gives 1. A mismatch is only logged.
                    int timeDiff = (heartbeatCounter.get() - 1) - packetPingAck.pingAckId.value;
                    if (timeDiff != 0) {
                        Logger.logDebug(logComponent,
                                "MySpinStackV20x/Received ping ack does not conform with sent one! timeDiff [" + timeDiff + "]");
                    }
                    break;
                case 161:
                    handleOemData((PacketOEMData) packetCodec);
                    break;
                case 51:
                    PacketPhoneCallStatusResponse callStatusResponse = (PacketPhoneCallStatusResponse) packetCodec;
                    Logger.logDebug(logComponent, "MySpinStackV20x/handlePhoneCallStatusMessage");
                    eventDelegate.onPhoneCallStatusChanged(callStatusResponse.status);
                    break;
                case 59:
                    final PacketClientAudio clientAudioMessage = (PacketClientAudio) packetCodec;
                    final int sampleRateValue = clientAudioMessage.sampleRate.value;
                    // The fields are reused as they stand: codec is read as an AudioStatus and
                    // channels as an AudioRequestResult.
                    final AudioStatus audioCodecCode = AudioStatus.valueOf(clientAudioMessage.codec);
                    final AudioRequestResult audioRequestState = AudioRequestResult.valueOf(clientAudioMessage.channels);
                    Logger.logDebug(logComponent, "MySpinStackV20x/onResponseFromIVI(" + sampleRateValue + ", " + audioCodecCode + ", "
                            + audioRequestState + ")");
                    eventDelegate.handleClientAudioMessage(sampleRateValue, audioCodecCode, audioRequestState);
                    break;
                case 65: {
                    final PacketAudioTypeResponse audioType = (PacketAudioTypeResponse) packetCodec;
                    Logger.logDebug(logComponent, "MySpinStackV20x/requestAudioType");
                    final AudioType requestedAudioType = AudioType.valueOf(audioType.audioType);
                    eventDelegate.onAudioTypeRequest(requestedAudioType);
                    break;
                }
                case 55:
                    handleVehicleDataMessage((VehicleDataPacket) packetCodec);
                    break;
                case 37:
                    handlePositionInformationMessage((PacketPositionInformation) packetCodec);
                    break;
                case 35:
                    handleClientStateMessage((PacketClientState) packetCodec);
                    break;
                case 69:
                    // This log runs before the assignment, so it prints the previous language.
                    Logger.logDebug(logComponent, "MySpinStackV20x/handleRuntimeClientSettingsMessage with language = " + clientLanguage);
                    final PacketClientSettings runtimeClientSettingsMsg = (PacketClientSettings) packetCodec;
                    // The language is updated before onWhitelistRequest, so a whitelist rebuilt
                    // through sendWhitelist uses the new value.
                    clientLanguage = new String(runtimeClientSettingsMsg.settings);
                    eventDelegate.onWhitelistRequest();
                    break;
                case 162:
                    // The same packet class that sendStartStopOemData sends; only request type 6
                    // is acted on.
                    PacketRequest request = (PacketRequest) packetCodec;
                    handleRequestMessage(request);
                    break;
                case 63:
                    handleVoiceSessionStatus((PacketClientVoiceSessionStatus) packetCodec);
                    break;
                case 61:
                    handleVoiceSupportInfo((PacketClientVoiceSupportInfo) packetCodec);
                    break;
                default:
                    Logger.logWarning(logComponent, "MySpinStackV20x/Unhandled packet with type ["
                            + packetCodec.createHeader().messageType + "] received");
                    break;
            }
        } catch (Exception exc) {
            Logger.logError(logComponent, "MySpinStackV20x/Exception occurred on packet handling! ["
                    + packetCodec.createHeader().messageType + "] received: ", exc);
        }
    }

    @Override
    public final void sendHeartbeat(final int pingId) {
        // Only stores the id in the shared ping; the actual send happens in onHeartbeatTick.
        screenConfigPacket.pingId.value = pingId;
    }

    @Override
    public final void handlePhoneCallBegins() {
        Logger.logDebug(logComponent, "MySpinStackV20x/handlePhoneCallBegins");
        ServerStatePacket packet = new ServerStatePacket();
        // State 1 carries the call state in its flag: 1 when a call begins, 0 when it ends
        // (below).
        packet.state = 1;
        packet.flags.value = (byte) 1;
        sendPacket(packet, false);
    }

    @Override
    public final void handlePhoneCallEnds() {
        Logger.logDebug(logComponent, "MySpinStackV20x/handlePhoneCallEnds");
        ServerStatePacket packet = new ServerStatePacket();
        packet.state = 1;
        packet.flags.value = (byte) 0;
        sendPacket(packet, false);
    }

    @Override
    public final void sendLauncherAppState(int state) {
        Logger.logDebug(logComponent, "MySpinStackV20x/sendLauncherAppState " + state);
        ServerStatePacket packet = new ServerStatePacket();
        // State 4 carries the caller's value in a new UInt8 rather than by writing into the
        // existing flags object.
        packet.state = 4;
        packet.flags = new UInt8(state);
        sendPacket(packet, false);
    }

    @Override
    public final void sendVoiceControlRequest(final int requestState) {
        Logger.logDebug(logComponent, "MySpinStackV20x/sendVoiceControlRequest(" + requestState + ")");
        VoiceSessionRequestPacket requestPacket = new VoiceSessionRequestPacket();
        // The same packet type that sendVoiceControlResign uses; both send the given int unchanged
        // as requestFlag.
        requestPacket.requestFlag = requestState;
        sendPacket(requestPacket, false);
    }

    @Override
    public final void sendFrame(final byte[] frame, final int compression) {
        if (frame != null) {
            int finalCompression = compression;
            // Example: compression 0 with m_quality 0 gives 4; compression 0 with m_quality 2
            // gives 2; compression 3 is used as given.
            int savedCompression = frameBuffer.m_quality;

            // compression 0 means: use the negotiated compression, or 4 if none was negotiated
            if (compression == 0) {
                if (savedCompression == 0) {
                    finalCompression = 4;
                } else {
                    finalCompression = savedCompression;
                }
            }
            final int frameCompression = finalCompression;

            int dataSize = frame.length;
            // Checked before anything is queued, so an oversized frame throws on the caller's
            // thread and nothing is sent.
            if (dataSize > frameBuffer.m_bufferSize) {
                throw new IllegalArgumentException("dataSize can't be greater than the frame buffer size, "
                        + "frame buffer size: " + frameBuffer.m_bufferSize + ", dataSize: " + dataSize);
            }

            // Only rectangle 0 is used; the shared frame packet is changed in place on the
            // transmitter thread, right before its send there, so a new frame cannot overwrite one
            // that is still waiting to be sent.
            transmitterThread.post(new Runnable() {
                @Override
                public void run() {
                    frameBuffer.rectangles.items[0].properties.offset = frameCompression;
                    frameBuffer.rectangles.items[0].data = frame;
                    frameBuffer.rectangles.items[0].length.value = frame.length;
                }
            });
            // Posted after the update job above, so the encode sees the new rectangle. The frame
            // array is stored by reference, so the caller must not change it until the transmitter
            // thread has written it.
            sendPacket(frameBuffer, false);
        } else {
            // A null frame is only logged; no packet is queued.
            Logger.logError(logComponent, "MySpinStackV20x/Attempted bitmap send went wrong due to a null stream.");
        }
    }

    @Override
    public final void sendIcon(final DisplayInfo displayInfo, final PackageInfo app) {
        Logger.logDebug(logComponent, "MySpinStackV20x/sendIcon");
        // Requires runtime to have started; currentClientData is null before onRuntimeBegin and after
        // onRuntimeEnd.
        int compression = currentClientData.frameCompression;
        // Icon compression follows the client's current frameCompression, so an override
        // compression packet also changes later icons.
        AppIdentity information = iconRequestHandler.getAppIcon(app, displayInfo, compression);
        final PacketServerAppIcon appIconMessage = new PacketServerAppIcon();
        // The handler's result fields are reused as they stand: payload as iconData, dataSize as
        // iconSize, flags as iconFormat, packageName as iconInfo and versionCode as mimeType.
        appIconMessage.iconData = information.payload;
        appIconMessage.iconSize = new UInt32(information.dataSize);
        appIconMessage.iconFormat = information.flags;
        appIconMessage.iconInfo = new StringValue(information.packageName);
        appIconMessage.mimeType = new UInt32(information.versionCode);
        sendPacket(appIconMessage, false);
    }

    @Override
    public final void sendWhitelist(final List<PackageInfo> list, final String identifier) {
        Logger.logDebug(logComponent, "MySpinStackV20x/onWhitelistRequest");
        // The list is built with clientLanguage, which is null if no settings packet has arrived
        // yet.
        List<AppDescriptor> apps = iconRequestHandler.getAppList(list,
                clientLanguage, identifier);
        AppInformationList appInformationList = new AppInformationList();
        final int appCount = apps.size();
        // The count and the entries array share appCount, so they always agree, and an empty list
        // sends a count of 0 with no entries.
        appInformationList.count = new UInt32(appCount);
        appInformationList.entries = new AppInformation[appCount];
        for (int i = 0; i < appCount; i++) {
            AppDescriptor appDescriptor = apps.get(i);
            AppInformation appInfo = new AppInformation();
            // The descriptor fields are reused as they stand: iconPath goes into appVersion,
            // componentName into appAuthor, type into appIcon, priority into majorVersion, state
            // into minorVersion and category's bytes (platform default charset) into signature.
            appInfo.appId = new StringValue(appDescriptor.packageName);
            appInfo.appName = new StringValue(appDescriptor.label);
            appInfo.appVersion = new StringValue(appDescriptor.iconPath);
            appInfo.appAuthor = new StringValue(appDescriptor.componentName);
            appInfo.appIcon = new UInt32(appDescriptor.type);
            appInfo.majorVersion = appDescriptor.priority;
            appInfo.minorVersion = appDescriptor.state;
            appInfo.signature = appDescriptor.category.getBytes();

            CategoryList categoryList = new CategoryList();
            // toIntArray is called twice, once for the categories and once for their count, so
            // both must return arrays of the same length.
            categoryList.categories = appDescriptor.toIntArray();
            categoryList.count = new UInt8(appDescriptor.toIntArray().length);
            appInfo.appDetails = categoryList;
            appInformationList.entries[i] = appInfo;
        }
        PacketServerAppInfo serverAppInfo = new PacketServerAppInfo();
        serverAppInfo.appList = appInformationList;
        sendPacket(serverAppInfo, false);
    }

    @Override
    public final boolean hasNavigationCapability() {
        if (currentClientData != null) {
            // Delegated to the client data; returns false before runtime begins and after it ends.
            return currentClientData.hasNavigateTo();
        }
        return false;
    }

    @Override
    public final void sendOemData(final int dataType, final byte[] data) {
        // The log line reads data.length, so a null array throws here before any packet is built.
        Logger.logDebug(logComponent, "MySpinStackV20x/sendOemData(key=" + dataType + ", data length=" + data.length + ")");
        PacketOEMData packetOEMData = new PacketOEMData();
        packetOEMData.id = new UInt32(dataType);
        packetOEMData.payload = data;
        packetOEMData.dataSize = new UInt16(data.length);
        // The only synchronous send in this class: the caller blocks until the transmitter thread
        // has run the write job.
        sendPacket(packetOEMData, true);
    }

    @Override
    public final void sendAppLaunchStatus(final String pkg, final InstallStatus status) {
        Logger.logDebug(logComponent, "MySpinStackV20x/sendAppLaunchStatus for the app: " + pkg + " with the status: " + status);
        PacketServerAppStarted packetObject = new PacketServerAppStarted();
        packetObject.appName = new StringValue(pkg);
        // The install status is turned into the result code sent as the state.
        packetObject.state = status.toResultCode();
        sendPacket(packetObject, false);
    }

    @Override
    public final void sendStartStopOemData(boolean starting) {
        Logger.logDebug(logComponent,
                "MySpinStackV20x/sendStartStopOemData(canAppReceive=" + starting + ")");
        final PacketRequest packet = new PacketRequest();
        // 6 starts and 7 stops; 6 is also the only request type handleRequestMessage acts on when
        // it comes from the client.
        packet.requestType = (starting ? 6 : 7);
        sendPacket(packet, false);
    }

    @Override
    public final void setPttAvailability(final boolean active) {
        Logger.logDebug(logComponent, "MySpinStackV20x/setPttAvailability(" + active + ")");
        ServerStatePacket packet = new ServerStatePacket();
        // State 5 carries push-to-talk availability: flag 1 when active, 0 otherwise.
        packet.state = 5;
        packet.flags.value = (byte) (active ? 1 : 0);
        sendPacket(packet, false);
    }

    @Override
    public final Bundle getExtras() {
        // The base extras are always returned; the client keys below are added only while runtime
        // client data exists.
        Bundle extras = super.getExtras();
        if (currentClientData != null) {
            extras.putString("com.bosch.myspin.clientdata.KEY_NAME", currentClientData.name);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", currentClientData.major);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", currentClientData.minor);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", currentClientData.build);
            extras.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", currentClientData.screenWidth);
            extras.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", currentClientData.screenHeight);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", currentClientData.physicalWidth);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", currentClientData.physicalHeight);
            extras.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE", currentClientData.overrideCompression);
            extras.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED", currentClientData.supportedCompressions);
            extras.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE", currentClientData.frameCompression);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", currentClientData.pixelEndianness);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", currentClientData.pixelFormat);
            // Capability bits read here: 0x1 phone call, 0x8 position information, 0x10 audio
            // handling, 0x100 requires focus control, 0x200 two-wheeler and 0x400 other vehicle.
            // Example: 0x109 gives phone true, position true, audio false and requires focus
            // control true.
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", (currentClientData.capabilities & 1) == 1);
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", currentClientData.hasNavigateTo());
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY", (currentClientData.capabilities
                    & 8) == 8);
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY", (currentClientData.capabilities
                    & 0x10) == 16);
            extras.putInt("com.bosch.myspin.clientdata.KEY_FOCUS_CONTROL_CAPABILITY", currentClientData.focusCapability);
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_REQUIRES_FOCUS_CONTROL",
                    (currentClientData.capabilities & 0x100) == 256);
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_IS_TWO_WHEELER",
                    (currentClientData.capabilities & 0x200) == 512);
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_IS_OTHER_VEHICLE",
                    (currentClientData.capabilities & 0x400) == 1024);
            // Always true for this stack, whatever the client reports.
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_OEM_DATA_CAPABILITY", true);
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PTT_CAPABILITY", isPttSupported());
        }
        return extras;
    }

    @Override
    public final ConnectorFactory getConnection() {
        // Returns the base class's connectionListener field as it stands.
        return connectionListener;
    }

    @Override
    public final void sendVoiceControlResign(final int state) {
        Logger.logDebug(logComponent, "MySpinStackV20x/sendVoiceControlResign(" + state + ")");
        VoiceSessionRequestPacket requestPacket = new VoiceSessionRequestPacket();
        requestPacket.requestFlag = state;
        sendPacket(requestPacket, false);
    }

    @Override
    public final int handleKeyEvent(final int keyDeviceType, int keyCode) {
        // Only device type 2 maps to a result, and key codes 1 to 3 map to themselves. Every other
        // combination returns 0; unknown key codes are also logged.
        switch (keyCode) {
            case 1:
                // Example: device type 2 with key 3 gives 3, while device type 1 with key 3 gives
                // 0 and nothing is logged.
                if (keyDeviceType == 2) {
                    return 1;
                }
                break;
            case 2:
                if (keyDeviceType == 2) {
                    return 2;
                }
                break;
            case 3:
                if (keyDeviceType == 2) {
                    return 3;
                }
                break;
            default:
                Logger.logWarning(logComponent, "MySpinStackV20x/Not provided SoftKey [ " + keyCode + " ] received!");
                return 0;
        }
        return 0;
    }

    @Override
    public final String getEventTypeString(int eventType) {
        // Only 1 and 2 have names; every other value gives the fallback text.
        switch (eventType) {
            case 1:
                return "pressed";
            case 2:
                return "released";
            default:
                return "unknown event type";
        }
    }

    @Override
    public final void initiateNavigation(final NavigationTarget target, final String info) {
        Logger.logDebug(logComponent, "MySpinStackV20x/initiateNavigation(" + target + ", " + info + ")");
        // Before runtime begins, or after it ends, the call returns silently without logging a
        // warning.
        if (currentClientData == null) {
            return;
        }
        if (currentClientData.hasNavigateTo()) {
            PacketNavigateTo packet = new PacketNavigateTo();
            if (info != null) {
                packet.origin = new StringValue(info);
            }
            // Mode 2 sends the target's address fields. Both coordinates get exponent 0 and
            // mantissa 0 so that every field of the packet is set.
            packet.mode = 2;
            packet.limits = new WGSPosition();
            packet.limits.latitude = new Decimal();
            packet.limits.latitude.exponent = new Int8(0);
            packet.limits.latitude.mantissa = new Int64(0L);
            packet.limits.longitude = new Decimal();
            packet.limits.longitude.exponent = new Int8(0);
            packet.limits.longitude.mantissa = new Int64(0L);
            packet.positions = new Placemark();
            packet.positions.name = new StringValue(target.name);
            packet.positions.description = new StringValue(target.description);
            packet.positions.city = new StringValue(target.city);
            // The street value goes into the placemark's address field.
            packet.positions.address = new StringValue(target.street);
            packet.positions.region = new StringValue(target.region);
            packet.positions.country = new StringValue(target.country);
            packet.positions.postalCode = new StringValue(target.postalCode);
            sendPacket(packet, false);
        } else {
            Logger.logWarning(logComponent, "MySpinStackV20x/Connected mySPIN client has no _NavigateTo_ capability!");
        }
    }

    @Override
    public final void initiateNavigation(final double coordinateEast, final double coordinateNorth, final String info) {
        StringBuilder sb = new StringBuilder();
        sb.append("MySpinStackV20x/initiateNavigation(").append(coordinateEast).append(", ").append(coordinateNorth).append(", ")
                .append(info);
        Logger.logDebug(logComponent, sb.append(")").toString());
        if (currentClientData == null) {
            return;
        }
        if (currentClientData.hasNavigateTo()) {
            // East becomes the longitude and north the latitude, both converted by CoordinateUtils
            // into the protocol's decimal form.
            Decimal lon = CoordinateUtils.toProtocolDecimal(coordinateEast);
            Decimal lat = CoordinateUtils.toProtocolDecimal(coordinateNorth);

            PacketNavigateTo packet = new PacketNavigateTo();
            if (info != null) {
                packet.origin = new StringValue(info);
            }
            // Mode 1 sends coordinates; every placemark field below is set to an empty string so
            // that none is left null.
            packet.mode = 1;
            packet.limits = new WGSPosition();
            packet.limits.longitude = lon;
            packet.limits.latitude = lat;
            packet.positions = new Placemark();
            packet.positions.name = new StringValue("");
            packet.positions.description = new StringValue("");
            packet.positions.city = new StringValue("");
            packet.positions.address = new StringValue("");
            packet.positions.region = new StringValue("");
            packet.positions.country = new StringValue("");
            packet.positions.postalCode = new StringValue("");
            sendPacket(packet, false);
        } else {
            Logger.logWarning(logComponent, "MySpinStackV20x/Connected mySPIN client has no _NavigateTo_ capability!");
        }
    }

    @Override
    public final void initiatePhoneCall(final String number, final String name) {
        Logger.logDebug(logComponent, "MySpinStackV20x/initiatePhoneCall(" + number + ", " + name + ")");
        if (currentClientData == null) {
            return;
        }
        // Bit 0x1 of the capabilities, the same bit getExtras reports as the phone call
        // capability.
        boolean phoneCallCapability = ((currentClientData.capabilities & 1) == 1);
        if (phoneCallCapability) {
            PacketInitiatePhoneCall packet = new PacketInitiatePhoneCall();
            packet.startInfo = new StringValue(number);
            packet.endInfo = new StringValue(name);
            sendPacket(packet, false);
        } else {
            Logger.logWarning(logComponent, "MySpinStackV20x/Connected mySPIN client has no _InitiatePhoneCall_ capability!");
        }
    }

    @Override
    public final void sendVehicleDataFilter(final ArrayList<VehicleDataContainer> vehicleDataRequest) {
        Logger.logDebug(logComponent, "MySpinStackV20x/sendVehicleDataFilterInternal" + VehicleDataManager.describeContainers(vehicleDataRequest));
        final SetVehicleDataFilterPacket setVehicleDataFilterPacket = new SetVehicleDataFilterPacket();
        int size = vehicleDataRequest.size();
        int[] ids = new int[size];
        for (int i = 0; i < size; i++) {
            VehicleDataContainer container = vehicleDataRequest.get(i);
            // Each container's key is narrowed to int with a cast.
            ids[i] = (int) container.key;
        }
        setVehicleDataFilterPacket.ids = ids;
        // The count is stored as a short, next to the id array of the same size; an empty list
        // sends a count of 0.
        setVehicleDataFilterPacket.idCount.value = (short) size;
        sendPacket(setVehicleDataFilterPacket, false);
    }

    @Override
    public final void sendAudioFocusRequest(int requestId, int source, int channel) {
        Logger.logDebug(logComponent, "MySpinStackV20x/sendAudioFocusRequest: requestId: " + requestId);
        PacketServerAudio packet = new PacketServerAudio();
        // Fields are reused as they stand: source goes into channels, channel into sampleRate and
        // requestId into audioName, with an empty payload of 0.
        packet.channels = source;
        packet.sampleRate = channel;
        packet.payload = new UInt16(0);
        packet.audioName = new UInt32(requestId);
        sendPacket(packet, false);
    }
}
