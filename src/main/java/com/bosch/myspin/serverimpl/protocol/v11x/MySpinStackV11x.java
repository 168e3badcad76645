/*
 * Runs the 1.1.x protocol for one connected client: it turns server-side requests into packets and
 * answers the packets the client sends. Outgoing packets include custom data, navigation, phone
 * call, audio, voice, vehicle-data filter and frames. Each one is wrapped in a SendPacketTask and
 * posted to transmitterThread, which writes it to the connection in posting order. The state
 * machine built in the constructor drives the lifecycle: onInitPhaseBegin, then onRuntimeBegin
 * (stores the client data, creates the FrameBuffer, sends time packets), then
 * onRuntimePacketReceived for each incoming packet, which is routed by type to eventDelegate or
 * the vehicle data manager, and finally onRuntimeEnd. Shared state is currentClientData,
 * frameState, the reused touch arrays and the static ping packet that sendHeartbeat fills and
 * onHeartbeatTick sends.
 */
package com.bosch.myspin.serverimpl.protocol.v11x;

import app.net.packet.Decimal;
import app.net.packet.Int64;
import app.net.packet.Int8;
import app.net.packet.LittleEndianInputStream;
import app.net.packet.LittleEndianOutputStream;
import app.net.packet.Packet;
import app.net.packet.PacketAudioTypeResponse;
import app.net.packet.PacketClientAudio;
import app.net.packet.PacketClientCustomData;
import app.net.packet.PacketClientState;
import app.net.packet.PacketClientVoiceSessionStatus;
import app.net.packet.PacketClientVoiceSupportInfo;
import app.net.packet.PacketFrameSizeAcknowledge;
import app.net.packet.PacketFramebufferUpdateRequest;
import app.net.packet.PacketInitiatePhoneCall;
import app.net.packet.PacketNavigateTo;
import app.net.packet.PacketOverrideCompression;
import app.net.packet.PacketOverrideCompressionAcknowledge;
import app.net.packet.PacketPhoneCallStatusResponse;
import app.net.packet.PacketPing;
import app.net.packet.PacketPingAcknowledge;
import app.net.packet.PacketPixelFormatAcknowledge;
import app.net.packet.PacketPositionInformation;
import app.net.packet.PacketServerAudio;
import app.net.packet.PacketServerCustomData;
import app.net.packet.PacketServerState;
import app.net.packet.PacketServerVoiceSessionRequest;
import app.net.packet.PacketSetBlockMode;
import app.net.packet.PacketSetPixelFormat;
import app.net.packet.PacketSetVehicleDataFilter;
import app.net.packet.PacketSoftkeyEvent;
import app.net.packet.PacketTouchEvent;
import app.net.packet.PacketVehicleData;
import app.net.packet.Placemark;
import app.net.packet.StringValue;
import app.net.packet.Touch;
import app.net.packet.UInt16;
import app.net.packet.UInt32;
import app.net.packet.WGSPosition;

import android.os.Bundle;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.myspin.serverimpl.handshake.MySpinHandshakeStack.ParentStack;
import com.bosch.myspin.serverimpl.protocol.AppTransitionHandlerBase;
import com.bosch.myspin.serverimpl.protocol.BufferedReceiver;
import com.bosch.myspin.serverimpl.protocol.NavigationTarget;
import com.bosch.myspin.serverimpl.protocol.PacketReader;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serverimpl.protocol.StackBase;
import com.bosch.myspin.serverimpl.protocol.StateMachineBase;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.appinfo.DisplayInfo;
import com.bosch.myspin.serverimpl.service.appinfo.InstallStatus;
import com.bosch.myspin.serverimpl.service.vehicledata.VehicleDataManager;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Also listens to its own state machine, so the lifecycle callbacks below are called by that
 * machine, not by outside code.
 */
public final class MySpinStackV11x extends StackBase implements StateMachineBase.StateMachineListener {
    public static final Logger.LogComponent LOG_COMPONENT = Logger.LogComponent.MySpinProtocol;
    /**
     * Shared acknowledgement packets, configured once in the static block at the end of the class;
     * the same instance is sent every time, so their fields must not be changed per send.
     */
    public static final PacketPixelFormatAcknowledge PIXEL_FORMAT_PACKET = new PacketPixelFormatAcknowledge();
    public static final PacketFrameSizeAcknowledge READY_FOR_FRAME_ACK_PACKET = new PacketFrameSizeAcknowledge();
    /**
     * Static, so every instance of this stack shares one ping: sendHeartbeat writes the sequence
     * number into it and onHeartbeatTick sends it, and a later sendHeartbeat overwrites the value
     * even if the previous ping is still queued.
     */
    public static final PacketPing frameRequestPacket = new PacketPing();
    /**
     * Null until onRuntimeBegin creates it from the client data; sendFrame reads it without a
     * check.
     */
    public FrameBuffer frameState;
    /**
     * Set in onRuntimeBegin and cleared in onRuntimeEnd; the null checks in the navigation, phone
     * call and capability methods make them silent no-ops outside a runtime session.
     */
    public ClientData currentClientData;
    /**
     * The four touch arrays are filled slot by slot for each touch packet and passed as-is to
     * onTouchEvent, so a delegate that keeps them sees them overwritten by the next touch packet;
     * their length of 10 caps the touches handled per event.
     */
    public final int[] touchIndices = new int[10];
    public final int[] touchIds = new int[10];
    public final int[] touchXs = new int[10];
    public final int[] touchYs = new int[10];

    @Override
    public final void sendBluetoothInformation(String information) {
        Logger.logInfo(LOG_COMPONENT, "MySpinStackV11x/sendBluetoothInformation(" + information + ")");
        PacketServerCustomData infoPacket = new PacketServerCustomData();
        infoPacket.index = 1;
        infoPacket.tag.value = (short) 1;
        StringValue address = new StringValue(information);
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        LittleEndianOutputStream littleEndianOutputStream = new LittleEndianOutputStream(outputStream);
        // Fallback payload, kept only when serialization throws: a zero-filled array of the
        // StringValue's length, so the packet still has a payload whose size matches the length
        // field.
        infoPacket.payload = new byte[address.getLength()];
        try {
            address.write(littleEndianOutputStream);
            infoPacket.payload = outputStream.toByteArray();
            outputStream.close();
            littleEndianOutputStream.close();
        } catch (IOException ex) {
            Logger.logError(LOG_COMPONENT, "MySpinStackV11x/error while creating bluetooth information packet", ex);
        }
        // The length is taken from whichever payload survived, so it always agrees with the bytes
        // actually sent.
        infoPacket.length = new UInt16(infoPacket.payload.length);
        // Without a transmitter thread the packet is dropped without any log.
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, infoPacket));
        }
    }

    /**
     * Rejects any version whose code is outside 110 to 119, for example 120 for 1.2.0, before any
     * wiring happens.
     */
    public MySpinStackV11x(ParentStack parentStack, ProtocolVersion version, BufferedReceiver dataStream) {
        super(parentStack, version);
        if (version.toCode() < 110 || version.toCode() >= 120) {
            throw new IllegalArgumentException("This stack supports only 1.1.x protocol version!");
        }
        try {
            this.stateMachine = new MySpinStateMachine(this);
            // Captured so the anonymous callback can reach this instance.
            MySpinStackV11x stack = this;
            // The transition handler emits server-state packets through this callback; because of
            // the cast, the call binds at compile time to sendPacket(Packet), not to the Object
            // overload.
            this.appTransitionHandler = new AppTransitionHandler(new AppTransitionHandlerBase.Callback2() {
                @Override
                public final void accept(Object obj) {
                    stack.sendPacket((PacketServerState) obj);
                }
            });
            // The buffered receiver doubles as state listener and is initialized with the state
            // machine as its packet reader, so incoming bytes flow receiver, then state machine,
            // then the callbacks of this class.
            this.stateListener = dataStream;
            dataStream.init((PacketReader) this.stateMachine, this.timeoutDetector);
        } catch (MySpinException e) {
            Logger.logError(LOG_COMPONENT, "MySpinStackV11x/Can't construct MySpinStackV11x", e);
        }
        // Set after construction so the handler reports back to this stack.
        this.appTransitionHandler.listener = this;
    }

    @Override
    public final String getEventTypeString(int type) {
        if (type == 1) {
            return "pressed";
        }
        if (type != 2) {
            return "unknown event type";
        }
        return "released";
    }

    @Override
    public final void onInitPhaseBegin() {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/onInitPhaseBegin");
        // The timeout is reset before the heartbeat handler gets message 1, so the first heartbeat
        // is measured against a fresh timeout.
        resetTimeoutValue();
        this.heartbeatThread.sendEmptyMessage(1);
    }

    @Override
    public final void onInitPacketReceived(Object o) {
        Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/onInitPacketReceived protocol 1.1.x does not expects any additional packets during INIT phase, will ignore the packet");
    }

    @Override
    public final void onRuntimeBegin(Object clientData) {
        this.currentClientData = (ClientData) clientData;
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/onRuntimeBegin - ClientData [" + this.currentClientData + "]");
        // Must happen before any sendFrame call, which reads frameState directly.
        this.frameState = new FrameBuffer(this.currentClientData);
        if (this.eventDelegate != null) {
            this.eventDelegate.onRuntimeBegins();
        } else {
            Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/onRuntimeBegin: No eventDelegate registered!");
        }
        // Milliseconds are truncated to whole seconds by integer division, for example 5,999 ms
        // becomes 5.
        long currentTime = System.currentTimeMillis() / 1000;
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/sendUtcTime(" + currentTime + ")");
        PacketServerCustomData utcPacket = new PacketServerCustomData();
        utcPacket.index = 2;
        utcPacket.tag.value = (short) 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        LittleEndianOutputStream leos = new LittleEndianOutputStream(out);
        // Eight zero bytes, used only if writing the long fails, so the payload stays the size of
        // one long.
        utcPacket.payload = new byte[8];
        try {
            // Written as 8 little-endian bytes, the same layout as the local time payload below.
            leos.writeLittleLong(currentTime);
            utcPacket.payload = out.toByteArray();
            out.close();
            leos.close();
        } catch (IOException ex) {
            Logger.logError(LOG_COMPONENT, "MySpinStackV11x/error while creating DateTime information packet", ex);
        }
        utcPacket.length = new UInt16(utcPacket.payload.length);
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, utcPacket));
        }
        // Unlike the UTC value, this comes from getTimeInSeconds in the base class, so the two
        // packets can differ by the local offset.
        long currentLocalTime = getTimeInSeconds();
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/sendLocalTime(" + currentLocalTime + ")");
        PacketServerCustomData localTimePacket = new PacketServerCustomData();
        localTimePacket.index = 2;
        localTimePacket.tag.value = (short) 6;
        out = new ByteArrayOutputStream();
        leos = new LittleEndianOutputStream(out);
        localTimePacket.payload = new byte[8];
        try {
            leos.writeLittleLong(currentLocalTime);
            localTimePacket.payload = out.toByteArray();
            out.close();
            leos.close();
        } catch (IOException ex2) {
            Logger.logError(LOG_COMPONENT, "MySpinStackV11x/error while creating DateTimeLocal information packet", ex2);
        }
        localTimePacket.length = new UInt16(localTimePacket.payload.length);
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, localTimePacket));
        }
    }

    @Override
    public final void onHeartbeatTick() {
        sendPacket(frameRequestPacket);
    }

    @Override
    public final void sendPacket(Object packetObject) {
        Packet packet = (Packet) packetObject;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, packet));
        }
    }

    @Override
    public final void onRuntimeEnd() {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/onRuntimeEnd");
        stopThreads();
        this.currentClientData = null;
        notifyEvent(false);
    }

    @Override
    public final void onRuntimePacketReceived(Object packetObject) {
        Packet inputPacket = (Packet) packetObject;
        try {
            PacketSoftkeyEvent softKeyPacket;
            switch (inputPacket.newHeader().version) {
                case 21:
                    PacketSetPixelFormat setPixelFormatPacket = (PacketSetPixelFormat) inputPacket;
                    StringBuilder stringBuilder = new StringBuilder("MySpinStackV11x/handleSetPixelFormat is not handled yet. Format: ");
                    stringBuilder.append(setPixelFormatPacket.pixelFormat);
                    Logger.logDebug(LOG_COMPONENT, stringBuilder.toString());
                    // The requested pixel format is only logged; the client always gets the same
                    // acknowledgement with result 1.
                    sendPacket(PIXEL_FORMAT_PACKET);
                    return;
                case 23:
                    PacketOverrideCompression overrideCompressionPacket = (PacketOverrideCompression) inputPacket;
                    StringBuilder stringBuilder2 = new StringBuilder("MySpinStackV11x/handleOverrideCompression use type: ");
                    stringBuilder2.append(ClientData.compressionName(overrideCompressionPacket.compressionMode));
                    stringBuilder2.append("is not handled yet.");
                    Logger.logDebug(LOG_COMPONENT, stringBuilder2.toString());
                    ClientData clientData = this.currentClientData;
                    // Storing the override and then re-running selectFrameCompression keeps
                    // frameCompression consistent with it; getExtras reports both values.
                    clientData.overrideCompression = overrideCompressionPacket.compressionMode;
                    clientData.frameCompression = clientData.selectFrameCompression();
                    if (this.eventDelegate != null) {
                        this.eventDelegate.onOverrideCompression(overrideCompressionPacket.compressionMode);
                    } else {
                        Logger.logError(LOG_COMPONENT, "MySpinStackV11x/handleOverrideCompression: cant handle compression, event delegate is null");
                    }
                    // The acknowledgement with flag 1 is sent even when no delegate took the new
                    // compression.
                    PacketOverrideCompressionAcknowledge ackPacket = new PacketOverrideCompressionAcknowledge();
                    ackPacket.flag = (byte) 1;
                    if (transmitterThread != null) {
                        transmitterThread.post(new SendPacketTask(this, ackPacket));
                        return;
                    }
                    return;
                case 25:
                    PacketFramebufferUpdateRequest frameBufferRequestPacket = (PacketFramebufferUpdateRequest) inputPacket;
                    if (this.eventDelegate != null) {
                        if (this.connected) {
                            // while the flag is set, the next request is forwarded as a full (non-incremental) one
                            this.connected = false;
                            this.eventDelegate.onFrameRequest(false);
                            return;
                        }
                        // Any positive byte means incremental; 0 asks for a full frame.
                        this.eventDelegate.onFrameRequest(frameBufferRequestPacket.incremental > (byte) 0);
                        return;
                    }
                    return;
                case 31:
                    softKeyPacket = (PacketSoftkeyEvent) inputPacket;
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleSoftKeyEvent");
                    if (this.eventDelegate != null) {
                        this.eventDelegate.onKeyEvent(softKeyPacket.keyId, softKeyPacket.action);
                        return;
                    }
                    return;
                case 33:
                    PacketTouchEvent touchEventPacket = (PacketTouchEvent) inputPacket;
                    if (this.eventDelegate != null) {
                        // The count byte is masked to 0..255 and then clamped to the touch arrays
                        // and the touches actually present, for example a count of 12 with 12
                        // touches handles only 10.
                        int touchCount = touchEventPacket.touches.count.value & 255;
                        touchCount = Math.min(touchCount, Math.min(this.touchIds.length, touchEventPacket.touches.touches.length));
                        for (int i = 0; i < touchCount; i++) {
                            Touch touch = touchEventPacket.touches.touches[i];
                            // Each touch's timestamp goes into touchIds, and its 1-based touchId
                            // goes, less one, into touchIndices, so touchId 1 becomes index 0.
                            this.touchIds[i] = touch.timestamp.value;
                            // Coordinates are masked to unsigned 16-bit, so a raw short of -1
                            // becomes 65535.
                            this.touchXs[i] = touch.positionX.value & 65535;
                            this.touchYs[i] = touch.positionY.value & 65535;
                            this.touchIndices[i] = touch.touchId - 1;
                        }
                        this.eventDelegate.onTouchEvent(this.touchIndices, this.touchXs, this.touchYs, this.touchIds, touchCount);
                        return;
                    }
                    return;
                case 35:
                    PacketClientState clientStatePacket = (PacketClientState) inputPacket;
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleClientStateMessage");
                    // Vehicle data is reached by casting the delegate to MySpinService; a delegate
                    // of another type, or a null one, throws here and ends in the catch block.
                    VehicleDataManager dataManager = ((MySpinService) this.eventDelegate).vehicleDataManager;
                    switch (clientStatePacket.state) {
                        case 1:
                            boolean isVehicleStopped;
                            // For state 1, a flag byte of 0 passes true to onMovingChanged and any
                            // other value passes false.
                            if ((clientStatePacket.stateFlags.value & 255) == 0) {
                                isVehicleStopped = true;
                            } else {
                                isVehicleStopped = false;
                            }
                            if (dataManager != null) {
                                dataManager.onMovingChanged(isVehicleStopped);
                                return;
                            }
                            return;
                        case 2:
                            boolean isNightModeActive;
                            // For state 2, the reverse reading applies: any nonzero flag byte
                            // means night mode is active.
                            if ((clientStatePacket.stateFlags.value & 255) > 0) {
                                isNightModeActive = true;
                            } else {
                                isNightModeActive = false;
                            }
                            if (dataManager != null) {
                                dataManager.onNightModeChanged(isNightModeActive);
                                return;
                            }
                            return;
                        default:
                            Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/can't handle a client state packet: " + clientStatePacket);
                            return;
                    }
                case 37:
                    PacketPositionInformation positionPacket = (PacketPositionInformation) inputPacket;
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handlePositionInformationMessage");
                    VehicleDataManager vehicleDataManager = ((MySpinService) this.eventDelegate).vehicleDataManager;
                    if (vehicleDataManager != null) {
                        // The position info is decoded to an NMEA string before it is handed on.
                        vehicleDataManager.onNmeaUpdate(positionPacket.info.decode());
                        return;
                    }
                    return;
                case 39:
                    PacketSetBlockMode setBlockModePacket = (PacketSetBlockMode) inputPacket;
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleBlockModeMessage");
                    // Block mode packets are cast and logged but change nothing.
                    return;
                case 51:
                    PacketPhoneCallStatusResponse statusPacket = (PacketPhoneCallStatusResponse) inputPacket;
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handlePhoneCallStatusMessage");
                    this.eventDelegate.onPhoneCallStatusChanged(statusPacket.status);
                    return;
                case 55:
                    PacketVehicleData vehicleDataPacket = (PacketVehicleData) inputPacket;
                    VehicleDataManager vehicleDataManager2 = ((MySpinService) this.eventDelegate).vehicleDataManager;
                    if (vehicleDataManager2 != null) {
                        // The 32-bit timestamp is widened as unsigned, so a raw value of -1
                        // becomes 4294967295.
                        vehicleDataManager2.onVehicleDataUpdate(vehicleDataPacket.timestamp.value & 4294967295L, vehicleDataPacket.label.decode());
                        return;
                    }
                    return;
                case 59:
                    PacketClientAudio audioPacket = (PacketClientAudio) inputPacket;
                    int audioSessionId = audioPacket.sessionId.value;
                    // The raw audio mode and level are turned into enum values before they are
                    // logged and handed to the delegate.
                    AudioStatus audioMode = AudioStatus.valueOf(audioPacket.audioMode);
                    AudioRequestResult audioLevel = AudioRequestResult.valueOf(audioPacket.audioLevel);
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/onResponseFromIVI(" + audioSessionId + ", " + audioMode + ", " + audioLevel + ")");
                    this.eventDelegate.handleClientAudioMessage(audioSessionId, audioMode, audioLevel);
                    return;
                case 61:
                    PacketClientVoiceSupportInfo supportInfo = (PacketClientVoiceSupportInfo) inputPacket;
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleVoiceSupportInfo info: " + supportInfo.supportFlags + " Constraints: " + supportInfo.codec);
                    this.eventDelegate.handleVoiceSupportInfo(supportInfo.supportFlags, supportInfo.codec);
                    return;
                case 63:
                    PacketClientVoiceSessionStatus status = (PacketClientVoiceSessionStatus) inputPacket;
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleVoiceSessionStatus VoiceControl status: " + status.sessionState + " Constraints: " + status.voiceStatus);
                    this.eventDelegate.handleVoiceSessionStatus(status.sessionState, status.voiceStatus);
                    return;
                case 65:
                    PacketAudioTypeResponse audioTypePacket = (PacketAudioTypeResponse) inputPacket;
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/requestAudioType");
                    AudioType audioType = AudioType.valueOf(audioTypePacket.audioType);
                    MySpinService service = (MySpinService) this.eventDelegate;
                    // The audio type is handled on the service's own handler, not on this calling
                    // thread.
                    service.handler.post(new MySpinService.AudioTypeRequestTask(service, audioType));
                    return;
                case 67:
                    PacketClientCustomData client_custom_message = (PacketClientCustomData) inputPacket;
                    // The custom data bytes are parsed as one little-endian StringValue; if
                    // reading fails, the StringValue is decoded in whatever state the read left
                    // it.
                    ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(client_custom_message.customData);
                    LittleEndianInputStream leis = new LittleEndianInputStream(byteArrayInputStream);
                    StringValue customString = new StringValue();
                    try {
                        customString.read(leis);
                        byteArrayInputStream.close();
                        leis.close();
                    } catch (IOException e2) {
                        Logger.logError(LOG_COMPONENT, "MySpinStackV11x/handleClientCustomMessage: Couldn't read byte array to string!", e2);
                    }
                    String customMessageValue = customString.decode();
                    // keyLength selects which client property the string holds. Key 1 is a
                    // bluetooth info request and returns at once; keys 2 to 7 store the string in
                    // the clientData bundle under fixed extra keys, and they and unknown keys fall
                    // through to sendClientData so listeners get the updated bundle.
                    switch (client_custom_message.keyLength.value) {
                        case 1:
                            this.eventDelegate.onBluetoothInfoRequest(customMessageValue);
                            Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleClientCustomMessage, BTMACAddress: " + customMessageValue);
                            return;
                        case 2:
                            this.clientData.putString("com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION", customMessageValue);
                            Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleClientCustomMessage, MainMicroVersion: " + customMessageValue);
                            break;
                        case 3:
                            this.clientData.putString("com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION", customMessageValue);
                            Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleClientCustomMessage, SubMicroVersion: " + customMessageValue);
                            break;
                        case 4:
                            this.clientData.putString("com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION", customMessageValue);
                            Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleClientCustomMessage, CanSignalVersion: " + customMessageValue);
                            break;
                        case 5:
                            this.clientData.putString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME", customMessageValue);
                            Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleClientCustomMessage, InfotainmentName: " + customMessageValue);
                            break;
                        case 6:
                            this.clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E", customMessageValue);
                            // Only this log line uses the raw bytes cut to dataLength instead of
                            // the decoded string; the stored value is still the decoded one.
                            Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleClientCustomMessage, IVIFirmwareVersionE: " + new String(client_custom_message.customData).substring(0, client_custom_message.dataLength.value));
                            break;
                        case 7:
                            this.clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F", customMessageValue);
                            Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleClientCustomMessage, IVIFirmwareVersionF: " + customMessageValue);
                            break;
                        default:
                            Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handleClientCustomMessage, Unknown custom message: " + customMessageValue);
                            break;
                    }
                    sendClientData();
                    return;
                case 129:
                    int incomingSequence = ((PacketPingAcknowledge) inputPacket).payload.value;
                    // The expected sequence is one less than the heartbeat counter's current
                    // value, for example a counter of 8 expects 7, and an ack carrying 5 logs a
                    // difference of 2.
                    int expectedSequence = this.heartbeatCounter.get() - 1;
                    // A mismatch is only logged; both branches return without touching the timeout
                    // or the counter.
                    if (incomingSequence != expectedSequence) {
                        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/Received ping ack does not conform with sent one! timeDiff [" + (expectedSequence - incomingSequence) + "]");
                        return;
                    }
                    return;
                default:
                    Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/Unhandled packet with type [" + inputPacket.newHeader().version + "] received");
                    return;
            }
        } catch (Exception ex) {
            Logger.logError(LOG_COMPONENT, "MySpinStackV11x/Exception occurred on packet handling! [" + inputPacket.newHeader().version + "] received: ", ex);
        }
    }

    @Override
    public final void onStateMachineError(int i) {
        Logger.logError(LOG_COMPONENT, "MySpinStackV11x/StateMachine reports an error [" + i + "]");
    }

    @Override
    public final void sendVehicleDataFilter(ArrayList<VehicleDataContainer> vehicleProperties) {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/sendVehicleDataFilterInternal" + VehicleDataManager.describeContainers(vehicleProperties));
        PacketSetVehicleDataFilter filterPacket = new PacketSetVehicleDataFilter();
        int count = vehicleProperties.size();
        int[] ids = new int[count];
        for (int i = 0; i < count; i++) {
            // Each key is narrowed to int before it goes into the packet.
            ids[i] = (int) vehicleProperties.get(i).key;
        }
        filterPacket.values = ids;
        // The count is stored as a byte, so counts above 127 carry over as negative signed bytes,
        // for example 200 becomes -56.
        filterPacket.count.value = (byte) count;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, filterPacket));
        }
    }

    @Override
    public final int handleKeyEvent(int keyDeviceType, int keyCode) {
        if (keyCode != 1) {
            if (keyCode == 2) {
                return keyDeviceType == 2 ? 2 : 0;
            }
            if (keyCode != 3) {
                Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/Not provided SoftKey [ " + keyCode + " ] received!");
                return 0;
            } else if (keyDeviceType == 2) {
                return 3;
            } else {
                return 0;
            }
        } else if (keyDeviceType == 2) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public final void sendOemData(int dataType, byte[] data) {
        Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/sendOemData not supported by 1.1.x protocol");
    }

    @Override
    public final void initiateNavigation(NavigationTarget target, String info) {
        StringBuilder sb = new StringBuilder("MySpinStackV11x/initiateNavigation(");
        sb.append(target);
        sb.append(", ");
        sb.append(info);
        sb.append(")");
        Logger.logDebug(LOG_COMPONENT, sb.toString());
        // With no client data the call does nothing at all, not even log the missing capability.
        if (this.currentClientData != null) {
            if (this.currentClientData.supportsNavigateTo()) {
                PacketNavigateTo NavigateTo = new PacketNavigateTo();
                // When info is null the destination field is left unset.
                if (info != null) {
                    NavigateTo.destination = new StringValue(info);
                }
                NavigateTo.mode = (byte) 2;
                NavigateTo.position = new WGSPosition();
                NavigateTo.position.latitude = new Decimal();
                NavigateTo.position.latitude.exponent = new Int8(0);
                NavigateTo.position.latitude.mantissa = new Int64(0);
                NavigateTo.position.longitude = new Decimal();
                NavigateTo.position.longitude.exponent = new Int8(0);
                NavigateTo.position.longitude.mantissa = new Int64(0);
                NavigateTo.state = new Placemark();
                NavigateTo.state.name = new StringValue(target.name);
                NavigateTo.state.description = new StringValue(target.description);
                NavigateTo.state.city = new StringValue(target.city);
                NavigateTo.state.street = new StringValue(target.street);
                NavigateTo.state.region = new StringValue(target.region);
                NavigateTo.state.country = new StringValue(target.country);
                NavigateTo.state.postalCode = new StringValue(target.postalCode);
                if (transmitterThread != null) {
                    transmitterThread.post(new SendPacketTask(this, NavigateTo));
                    return;
                }
                return;
            }
            Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/Connected mySPIN client has no _NavigateTo_ capability!");
        }
    }

    @Override
    public final void sendHeartbeat(int sequenceNumber) {
        frameRequestPacket.payload.value = sequenceNumber;
    }

    @Override
    public final void sendStartStopOemData(boolean start) {
        Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/sendStartStopOemData not supported by 1.1.x protocol");
    }

    @Override
    public final void sendIcon(DisplayInfo displayInfo, PackageInfo app) {
        Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/sendIcon not supported by 1.1.x protocol");
    }

    @Override
    public final void sendFrame(byte[] bitmap, int compression) {
        if (bitmap != null) {
            // frameState is only created in onRuntimeBegin, so frames can be sent only after the
            // runtime phase began.
            final FrameBuffer frameBuffer = this.frameState;
            final int frameIndex;
            if (compression == 0) {
                if (frameBuffer.compressionType == 0) {
                    frameIndex = 4;
                } else {
                    frameIndex = frameBuffer.compressionType;
                }
            } else {
                frameIndex = compression;
            }
            int dataSize = bitmap.length;
            // Frames larger than the buffer sized from the client data are rejected with an
            // exception; a frame of exactly bufferSize is accepted.
            if (dataSize > frameBuffer.bufferSize) {
                StringBuilder stringBuilder = new StringBuilder("dataSize can't be greater than the frame buffer size, frame buffer size: ");
                stringBuilder.append(frameBuffer.bufferSize);
                stringBuilder.append(", dataSize: ");
                stringBuilder.append(dataSize);
                throw new IllegalArgumentException(stringBuilder.toString());
            }
            // The bitmap is referenced, not copied, and the same FrameBuffer instance is reused. It
            // is filled on the transmitter thread, right before its send there, so the next frame
            // cannot overwrite one that is still queued.
            if (transmitterThread != null) {
                // This fill task is posted before the send task, and the transmitter runs them in
                // that order, so the send always serializes the bitmap chosen here.
                transmitterThread.post(new Runnable() {
                    @Override
                    public void run() {
                        // The frame index and the byte length are written into the fields that
                        // carry them in the first rectangle; only rectangle 0 is ever filled.
                        frameBuffer.frames.rectangles[0].timestamp.frameIndex = frameIndex;
                        frameBuffer.frames.rectangles[0].data = bitmap;
                        frameBuffer.frames.rectangles[0].flags.value = bitmap.length;
                    }
                });
                transmitterThread.post(new SendPacketTask(this, frameBuffer));
                return;
            }
            return;
        }
        Logger.logError(LOG_COMPONENT, "MySpinStackV11x/Attempted bitmap send went wrong due to a null stream.");
    }

    @Override
    public final void setPttAvailability(boolean isActive) {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/setPttAvailability not supported by 1.1.x protocol");
    }

    @Override
    public final void handlePhoneCallEnds() {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handlePhoneCallEnds");
        PacketServerState Packet = new PacketServerState();
        Packet.level = (byte) 1;
        Packet.state.value = (byte) 0;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, Packet));
        }
    }

    @Override
    public final void handlePhoneCallBegins() {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/handlePhoneCallBegins");
        PacketServerState Packet = new PacketServerState();
        Packet.level = (byte) 1;
        Packet.state.value = (byte) 1;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, Packet));
        }
    }

    @Override
    public final void sendAppLaunchStatus(String packageName, InstallStatus status) {
        Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/sendAppLaunchStatus not supported by 1.1.x protocol");
    }

    @Override
    public final void sendLauncherAppState(int state) {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/sendLauncherAppState is not supported by 1.1.x protocol");
    }

    @Override
    public final void sendWhitelist(List<PackageInfo> packages, String identifier) {
        Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/sendWhitelist not supported by 1.1.x protocol");
    }

    @Override
    public final void initiatePhoneCall(String number, String name) {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/initiatePhoneCall(" + number + ", " + name + ")");
        if (this.currentClientData == null) {
            return;
        }
        if ((this.currentClientData.capabilities & 1) == 1) {
            PacketInitiatePhoneCall initPhonePacket = new PacketInitiatePhoneCall();
            initPhonePacket.caller = new StringValue(number);
            initPhonePacket.callee = new StringValue(name);
            if (transmitterThread != null) {
                transmitterThread.post(new SendPacketTask(this, initPhonePacket));
                return;
            }
            return;
        }
        Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/Connected mySPIN client has no _InitiatePhoneCall_ capability!");
    }

    @Override
    public final void sendAudioFocusRequest(int requestId, int source, int channel) {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/sendAudioFocusRequest: requestId" + requestId);
        PacketServerAudio audioRequest = new PacketServerAudio();
        audioRequest.codec = source;
        audioRequest.bitrate = channel;
        audioRequest.extra = new UInt16(0);
        audioRequest.token = new UInt32(requestId);
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, audioRequest));
        }
    }

    @Override
    public final void sendVoiceControlRequest(int requestValue) {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/sendVoiceControlRequest(" + requestValue + ")");
        PacketServerVoiceSessionRequest packet = new PacketServerVoiceSessionRequest();
        packet.value = requestValue;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, packet));
        }
    }

    @Override
    public final void sendVoiceControlResign(int state) {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackV11x/sendVoiceControlResign(" + state + ")");
        PacketServerVoiceSessionRequest packet = new PacketServerVoiceSessionRequest();
        packet.value = state;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, packet));
        }
    }

    @Override
    public final void initiateNavigation(double longitude, double latitude, String info) {
        StringBuilder stringBuilder = new StringBuilder("MySpinStackV11x/initiateNavigation(");
        stringBuilder.append(longitude);
        stringBuilder.append(", ");
        stringBuilder.append(latitude);
        stringBuilder.append(", ");
        stringBuilder.append(info);
        stringBuilder.append(")");
        Logger.logDebug(LOG_COMPONENT, stringBuilder.toString());
        if (this.currentClientData != null) {
            if (this.currentClientData.supportsNavigateTo()) {
                Decimal decLon = CoordinateUtils.toNetDecimal(longitude);
                Decimal decLat = CoordinateUtils.toNetDecimal(latitude);
                PacketNavigateTo NavigateTo = new PacketNavigateTo();
                if (info != null) {
                    NavigateTo.destination = new StringValue(info);
                }
                NavigateTo.mode = (byte) 1;
                NavigateTo.position = new WGSPosition();
                NavigateTo.position.longitude = decLon;
                NavigateTo.position.latitude = decLat;
                NavigateTo.state = new Placemark();
                NavigateTo.state.name = new StringValue("");
                NavigateTo.state.description = new StringValue("");
                NavigateTo.state.city = new StringValue("");
                NavigateTo.state.street = new StringValue("");
                NavigateTo.state.region = new StringValue("");
                NavigateTo.state.country = new StringValue("");
                NavigateTo.state.postalCode = new StringValue("");
                if (transmitterThread != null) {
                    transmitterThread.post(new SendPacketTask(this, NavigateTo));
                    return;
                }
                return;
            }
            Logger.logWarning(LOG_COMPONENT, "MySpinStackV11x/Connected mySPIN client has no _NavigateTo_ capability!");
        }
    }

    @Override
    public final boolean hasNavigationCapability() {
        if (this.currentClientData == null || !this.currentClientData.supportsNavigateTo()) {
            return false;
        }
        return true;
    }

    /**
     * Chosen at compile time whenever the argument is statically a Packet, as for the ping and the
     * transition handler's state packets; it queues the packet just like the Object overload.
     */
    public final void sendPacket(Packet packet) {
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, packet));
        }
    }

    @Override
    public final Bundle getExtras() {
        Bundle extras = super.getExtras();
        if (this.currentClientData != null) {
            extras.putString("com.bosch.myspin.clientdata.KEY_NAME", this.currentClientData.name);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", this.currentClientData.major);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", this.currentClientData.minor);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", this.currentClientData.build);
            extras.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", this.currentClientData.screenWidth);
            extras.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", this.currentClientData.screenHeight);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", this.currentClientData.physicalWidth);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", this.currentClientData.physicalHeight);
            extras.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE", this.currentClientData.overrideCompression);
            extras.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED", this.currentClientData.supportedCompressions);
            extras.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE", this.currentClientData.frameCompression);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", this.currentClientData.pixelEndianness);
            extras.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", this.currentClientData.pixelFormat);
            boolean hasAudioHandling = false;
            // The capability bits are read as 1 for phone call, 8 for position information and 16
            // for audio handling, for example capabilities 25 (16 + 8 + 1) set all three to true;
            // route guidance comes from supportsNavigateTo instead of a bit tested here.
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", (this.currentClientData.capabilities & 1) == 1);
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", this.currentClientData.supportsNavigateTo());
            extras.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY", (this.currentClientData.capabilities & 8) == 8);
            String audioHandlingKey = "com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY";
            if ((this.currentClientData.capabilities & 16) == 16) {
                hasAudioHandling = true;
            }
            extras.putBoolean(audioHandlingKey, hasAudioHandling);
        }
        return extras;
    }

    static {
        // Runs once at class load, so the shared acknowledgements already carry result 1 and frame
        // size 1 before any stack can send them.
        PIXEL_FORMAT_PACKET.result = (byte) 1;
        READY_FOR_FRAME_ACK_PACKET.frameSize = (byte) 1;
    }
}
