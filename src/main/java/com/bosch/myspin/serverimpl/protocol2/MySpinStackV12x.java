/*
 * Runs the 1.2.x protocol on the server side. It turns packets decoded from the client into calls
 * on the event delegate, and it builds outgoing packets, each posted to the transmitter thread as
 * a SendPacketTask. The state machine drives the phases. onInitPacketReceived takes settings and
 * voice support info. onRuntimeBegin stores the client data, creates the frame buffer
 * configuration, starts the icon request thread and sends the UTC and local times.
 * onRuntimePacketReceived dispatches by header code, and onRuntimeEnd undoes the runtime setup.
 * currentClientData, frameBuffer and language are state shared by the receive handlers and the
 * senders, so any method that dereferences them needs onRuntimeBegin to have run first.
 */
package com.bosch.myspin.serverimpl.protocol2;

import app.packet.AppInformation;
import app.packet.AppInformationList;
import app.packet.CategoryList;
import app.packet.DataReader;
import app.packet.DataWriter;
import app.packet.Decimal;
import app.packet.FrameProperties;
import app.packet.FrameRectangle;
import app.packet.Int64;
import app.packet.Int8;
import app.packet.PacketAudioType;
import app.packet.PacketClientAudio;
import app.packet.PacketClientCustomData;
import app.packet.PacketClientRequestAppIcon;
import app.packet.PacketClientSettings;
import app.packet.PacketClientStartApp;
import app.packet.PacketClientState;
import app.packet.PacketClientVoiceSessionStatus;
import app.packet.PacketClientVoiceSupportInfo;
import app.packet.PacketCodec;
import app.packet.PacketFrameSizeAcknowledge;
import app.packet.PacketFramebufferUpdateRequestClient;
import app.packet.PacketInitiatePhoneCall;
import app.packet.PacketNavigateTo;
import app.packet.PacketOverrideCompression;
import app.packet.PacketOverrideCompressionAcknowledge;
import app.packet.PacketPhoneCallStatusResponse;
import app.packet.PacketPing;
import app.packet.PacketPingAcknowledge;
import app.packet.PacketPixelFormatAcknowledge;
import app.packet.PacketPositionInformation;
import app.packet.PacketServerAppIcon;
import app.packet.PacketServerAppInfo;
import app.packet.PacketServerAppStarted;
import app.packet.PacketServerAudio;
import app.packet.PacketServerCustomData;
import app.packet.PacketServerState;
import app.packet.PacketServerVoiceSessionRequest;
import app.packet.PacketSetBlockMode;
import app.packet.PacketSetPixelFormat;
import app.packet.PacketSetVehicleDataFilter;
import app.packet.PacketSoftkeyEvent;
import app.packet.PacketTouchEvent;
import app.packet.PacketVehicleData;
import app.packet.Placemark;
import app.packet.StringValue;
import app.packet.Touch;
import app.packet.UInt16;
import app.packet.UInt32;
import app.packet.UInt8;
import app.packet.WgsPosition;

import android.os.Bundle;
import android.view.KeyEvent;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.myspin.serverimpl.connection.connector.ConnectorFactory;
import com.bosch.myspin.serverimpl.protocol.AppTransitionHandlerBase;
import com.bosch.myspin.serverimpl.protocol.BufferedReceiver;
import com.bosch.myspin.serverimpl.protocol.NavigationTarget;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serverimpl.protocol.StackBase;
import com.bosch.myspin.serverimpl.protocol.StateMachineBase;
import com.bosch.myspin.serverimpl.protocol.PacketReader;
import com.bosch.myspin.serverimpl.handshake.MySpinHandshakeStack.ParentStack;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.appinfo.AppDescriptor;
import com.bosch.myspin.serverimpl.service.appinfo.AppIdentity;
import com.bosch.myspin.serverimpl.service.appinfo.IconRequestHandler;
import com.bosch.myspin.serverimpl.service.appinfo.DisplayInfo;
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

/**
 * The state machine is created in the constructor with this stack and reports phases, errors and
 * packets back through the listener callbacks. transmitterThread, eventDelegate, connection,
 * clientData, connected and heartbeatCounter are inherited members used here, not declared here.
 */
public final class MySpinStackV12x extends StackBase implements StateMachineBase.StateMachineListener {

    /**
     * Indicates what is the log component for this class for the Logger
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;
    /* internal 1.2.x format constants */
    public static final PacketPixelFormatAcknowledge pixelFormatAck = new PacketPixelFormatAcknowledge();
    /**
     * These packets are static, so one instance is shared by every stack object, and each ack can
     * be posted again and again without building a new packet.
     */
    public static final PacketFrameSizeAcknowledge frameSizeAck = new PacketFrameSizeAcknowledge();
    /**
     * The shared ping is mutated by sendHeartbeat and sent by onHeartbeatTick. A heartbeat value
     * stored through any stack instance is what every instance sends next.
     */
    public static final PacketPing ping = new PacketPing();

    static {
        // Runs once at class load. Every later pixel format request is answered with format 1,
        // whatever bitsPerPixel the client asked for.
        pixelFormatAck.format = 1;
        frameSizeAck.frameSize = 1;
    }

    /**
     * Created from the client data in onRuntimeBegin and reused for every frame by sendFrame, so
     * it is null before the first runtime phase begins.
     */
    public FrameBufferConfig frameBuffer;
    /** Contains the provided client data from the accepted mySPIN client. */
    public ClientDataV12x currentClientData;
    /**
     * Central manager for all App Bundles related management. Receives requests from the IVI.
     */
    public final IconRequestHandler appManager = new IconRequestHandler();
    /**
     * Preallocated and reused for each touch packet. The length of 10 caps the touches per event.
     * Slots past the current touch count keep values from earlier packets, so a reader must use
     * only the count passed to onTouchEvent.
     */
    public final int[] touchIds = new int[10];
    public final int[] touchX = new int[10];
    public final int[] touchY = new int[10];
    public final int[] touchPointers = new int[10];
    /** The language setting. */
    public String language;

    /**
     * Constructor.
     *
     * @param parentStack     The parent stack.
     * @param protocolVersion The protocol version.
     * @param listener        The state listener to register to pre-init state machine listener callbacks.
     */
    public MySpinStackV12x(ParentStack parentStack, ProtocolVersion protocolVersion, BufferedReceiver listener) {
        super(parentStack, protocolVersion);
        // Only codes from 120 up to but not including 130 pass: 125 is accepted, while 119 and 130
        // throw before any field is set.
        if (protocolVersion.toCode() < 120 || protocolVersion.toCode() >= 130) {
            throw new IllegalArgumentException("This stack supports only 1.2.x protocol version!");
        }
        // Stays null until a client settings packet arrives. sendWhitelist passes it to the app
        // list as it is, null included.
        language = null;
        try {
            stateMachine = new MySpinStateMachineV12x(this);
            // Transition packets from the handler arrive through this callback as
            // PacketServerState and go through sendRawPacket, so they use the same transmitter
            // queue as every other outgoing packet.
            appTransitionHandler = new AppTransitionHandler(new AppTransitionHandlerBase.Callback2() {
                @Override
                public final void accept(final Object param) {
                    MySpinStackV12x.this.sendRawPacket((PacketServerState) param);
                }
            });
            stateListener = listener;
            // The listener gets the state machine as its packet reader together with the timeout
            // detector, so received packets are routed into the state machine from here on.
            listener.init((PacketReader) stateMachine, timeoutDetector);
        } catch (MySpinException e) {
            Logger.logError(logComponent, "MySpinStackV12x/" + "Can't construct MySpinStackV12x", e);
        }
        appTransitionHandler.listener = this;
    }

    /**
     * Sends a packet via the transmission thread.
     */
    @Override
    public final void sendPacket(final Object packet) {
        // A non-PacketCodec argument throws ClassCastException here. A null transmitterThread
        // drops the packet without a log entry.
        PacketCodec packetCodec = (PacketCodec) packet;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, packetCodec));
        }
    }

    /**
     * Handles a packet received during the init phase.
     *
     * @param packet the received packet.
     */
    @Override
    public final void onInitPacketReceived(final Object packet) {
        PacketCodec packetCodec = (PacketCodec) packet;
        try {
            // Only codes 61 (voice support info) and 69 (client settings) are handled in this
            // phase. Any other code, and any exception from a handler including a failed cast, is
            // only logged.
            switch (packetCodec.newHeader().version) {
                case 61:
                    PacketClientVoiceSupportInfo packetSupport = (PacketClientVoiceSupportInfo) packetCodec;
                    handleVoiceSupportInfo(packetSupport);
                    break;
                case 69:
                    PacketClientSettings packetSettings = (PacketClientSettings) packetCodec;
                    handleInitClientSettingsMessage(packetSettings);
                    break;
                default:
                    Logger.logWarning(logComponent, "MySpinStackV12x/" + "onInitPacketReceived"
                            + "Unhandled packet with type [" + packetCodec.newHeader().version
                            + "] received");
                    break;
            }
        } catch (Exception e) {
            Logger.logError(logComponent, "MySpinStackV12x/"
                    + "Exception occurred on init packet handling! ["
                    + packetCodec.newHeader().version + "] received: ", e);
        }
    }

    /**
     * Handles the Client Settings received during init phase. This message contains information about used language.
     *
     * @param packetData the PacketClientSettings containing the data.
     */
    private void handleInitClientSettingsMessage(final PacketClientSettings packetData) {
        final byte[] byteSettingsData = packetData.settingsData;
        // Decodes the whole settings byte array with the platform default charset and stores it as
        // the language with no further checks.
        String languageSetting = new String(byteSettingsData);
        this.language = languageSetting;
        Logger.logDebug(logComponent, "MySpinStackV12x/"
                + "handleInitClientSettingsMessage" + " with language = " + this.language);
    }

    /**
     * Starts the runtime phase with the data of the accepted client and sends the current times to it.
     *
     * @param data the client data of the accepted client.
     */
    @Override
    public final void onRuntimeBegin(final Object data) {
        // Order matters: the icon handler thread and the client data are set up before the
        // delegate hears that runtime began, so work the delegate starts can already use them.
        final ClientDataV12x runtimeClientData = (ClientDataV12x) data;
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "onRuntimeBegin - ClientData [" + runtimeClientData + "]");
        // Each runtime phase starts the handler on a new thread, and onRuntimeEnd stops it. Icon
        // requests posted by handleClientRequestAppIconMessage run on this thread.
        appManager.start(new MySpinHandlerThread("mySPIN:IconRequestHandler"));
        currentClientData = runtimeClientData;
        // Replaced at every runtime begin, so sendFrame always works with the current client's
        // configuration.
        frameBuffer = new FrameBufferConfig(runtimeClientData);
        if (eventDelegate != null) {
            eventDelegate.onRuntimeBegins();
        } else {
            Logger.logWarning(logComponent, "MySpinStackV12x/" + "onRuntimeBegin: No eventDelegate registered!");
        }
        // Both time packets are posted after the delegate callback. Like every send here, they are
        // dropped if there is no transmitter thread.
        sendUtcTime();
        sendLocalTime();
    }

    private void sendUtcTime() {
        // Whole seconds since the epoch, truncated: 12,345 ms becomes 12 s.
        final long utcTime = System.currentTimeMillis() / 1000L;
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "sendUtcTime(" + utcTime + ")");
        final PacketServerCustomData customPacket = new PacketServerCustomData();
        customPacket.mode = 2;
        // The UTC and local time packets differ only in this length field value (4 here, 6 in
        // sendLocalTime) and in the time source.
        customPacket.length.value = 4;
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        final DataWriter dataOutput = new DataWriter(byteStream);
        // Fallback contents: if writeLong throws, this zeroed array is what gets sent, because the
        // assignment from the stream is skipped.
        customPacket.data = new byte[8];
        try {
            dataOutput.writeLong(utcTime);
            customPacket.data = byteStream.toByteArray();
            byteStream.close();
            dataOutput.close();
        } catch (IOException e) {
            Logger.logError(logComponent, "MySpinStackV12x/"
                    + "error while creating DateTime information packet", e);
        }
        // The length field is taken from the array actually set, so it matches whatever bytes were
        // written, or the 8-byte fallback.
        customPacket.dataLength = new UInt16(customPacket.data.length);
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, customPacket));
        }
    }

    private void sendLocalTime() {
        // The local time comes from StackBase.getTimeInSeconds. The encoding that follows is the
        // same as in sendUtcTime.
        final long localTime = StackBase.getTimeInSeconds();
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "sendLocalTime(" + localTime + ")");
        final PacketServerCustomData customPacket = new PacketServerCustomData();
        customPacket.mode = 2;
        customPacket.length.value = 6;
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        final DataWriter dataOutput = new DataWriter(byteStream);
        customPacket.data = new byte[8];
        try {
            dataOutput.writeLong(localTime);
            customPacket.data = byteStream.toByteArray();
            byteStream.close();
            dataOutput.close();
        } catch (IOException e) {
            Logger.logError(logComponent, "MySpinStackV12x/"
                    + "error while creating DateTimeLocal information packet", e);
        }
        customPacket.dataLength = new UInt16(customPacket.data.length);
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, customPacket));
        }
    }

    /**
     * Handles a packet received during the runtime phase.
     * @param packet the received packet.
     */
    @Override
    public final void onRuntimePacketReceived(final Object packet) {
        PacketCodec packetCodec = (PacketCodec) packet;
        try {
            // Dispatches on the header's version field. Each case casts to the packet class for
            // that code, so a packet whose class does not match its code throws
            // ClassCastException, which the catch below logs.
            switch (packetCodec.newHeader().version) {
                case 23:
                    handleOverrideCompression((PacketOverrideCompression) packetCodec);
                    break;
                case 25:
                    handleFrameBufferUpdateRequestClientMessage((PacketFramebufferUpdateRequestClient) packetCodec);
                    break;
                case 31:
                    handleSoftKeyEvent((PacketSoftkeyEvent) packetCodec);
                    break;
                case 33:
                    handleTouchMessage((PacketTouchEvent) packetCodec);
                    break;
                case 55:
                    handleVehicleDataMessage((PacketVehicleData) packetCodec);
                    break;
                case 37:
                    handlePositionInformationMessage((PacketPositionInformation) packetCodec);
                    break;
                case 67:
                    handleClientCustomMessage((PacketClientCustomData) packetCodec);
                    break;
                case 71:
                    handleClientRequestAppIconMessage((PacketClientRequestAppIcon) packetCodec);
                    break;
                case 73:
                    handleClientStartAppMessage((PacketClientStartApp) packetCodec);
                    break;
                case 69:
                    handleRuntimeClientSettingsMessage((PacketClientSettings) packetCodec);
                    break;
                case 61:
                    handleVoiceSupportInfo((PacketClientVoiceSupportInfo) packetCodec);
                    break;
                case 63:
                    handleVoiceSessionStatus((PacketClientVoiceSessionStatus) packetCodec);
                    break;
                case 35:
                    handleClientStateMessage((PacketClientState) packetCodec);
                    break;
                case 39:
                    handleBlockModeMessage((PacketSetBlockMode) packetCodec);
                    break;
                case 51:
                    handlePhoneCallStatusMessage((PacketPhoneCallStatusResponse) packetCodec);
                    break;
                case 21:
                    handleSetPixelFormat((PacketSetPixelFormat) packetCodec);
                    break;
                case 59:
                    handleClientAudioMessage((PacketClientAudio) packetCodec);
                    break;
                case 65:
                    requestAudioType((PacketAudioType) packetCodec);
                    break;
                case 129:
                    final PacketPingAcknowledge pingAc = (PacketPingAcknowledge) packetCodec;
                    final int timestamp = pingAc.value.value;
                    // The acknowledged value is compared with the counter minus one. With the
                    // counter at 6, the expected value is 5, and an ack carrying 4 logs a
                    // difference of 1. A mismatch is only logged and changes no state.
                    final int timeDiff = heartbeatCounter.get() - 1;
                    if (timestamp != timeDiff) {
                            Logger.logDebug(logComponent, "MySpinStackV12x/"
                                    + "Received ping ack does not conform with sent one! "
                                    + "timeDiff [" + (timeDiff - timestamp) + "]");
                    }
                    break;
                default:
                    Logger.logWarning(logComponent, "MySpinStackV12x/" + "Unhandled packet with type " + "["
                            + packetCodec.newHeader().version + "] received");
                    break;
            }
        } catch (Exception e) {
            // Catching every exception keeps one malformed or unexpected packet from stopping the
            // handling of later packets. The packet is dropped after the log entry.
            Logger.logError(logComponent, "MySpinStackV12x/" + "Exception occurred on packet handling! ["
                    + packetCodec.newHeader().version + "] received: ", e);
        }
    }

    /**
     * Handles the {@link PacketAudioType} packet: Sets the {@link AudioType} accordingly to the {@link PacketAudioType}
     * and passes it to the service.
     *
     * @param packet the input packet.
     */
    private void requestAudioType(final PacketAudioType packet) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "requestAudioType");
        // The raw audioType byte of the packet is mapped with AudioType.valueOf and passed on
        // unchanged to the delegate.
        final AudioType audioType = AudioType.valueOf(packet.audioType);
        eventDelegate.onAudioTypeRequest(audioType);
    }

    /**
     * Handles the client settings message for the default stack during runtime phase. This message is received after
     * initialization phase. It contains information about used speech language.
     *
     * @param clientSettings the PacketClientSettings containing the data
     */
    private void handleRuntimeClientSettingsMessage(final PacketClientSettings clientSettings) {
        final byte[] byteSettingsData = clientSettings.settingsData;
        Logger.logDebug(logComponent, "MySpinStackV12x/"
                + "handleRuntimeClientSettingsMessage" + " with language = " + language);
        // The language is replaced before onWhitelistRequest is called, so a whitelist sent
        // afterwards through sendWhitelist is built with the new value.
        language = new String(byteSettingsData);
        eventDelegate.onWhitelistRequest();
    }

    private void handleClientAudioMessage(final PacketClientAudio packetClientAudio) {
        // Fields are mapped as they stand: audio holds the request id, volume is read as the
        // AudioStatus and balance as the AudioRequestResult.
        final int requestId = packetClientAudio.audio.value;
        final AudioStatus status = AudioStatus.valueOf(packetClientAudio.volume);
        final AudioRequestResult result = AudioRequestResult.valueOf(packetClientAudio.balance);
        Logger.logDebug(logComponent, "MySpinStackV12x/onResponseFromIVI("
                + requestId + ", " + status + ", " + result + ")");
        eventDelegate.handleClientAudioMessage(requestId, status, result);
    }

    /**
     * Implementation to interpret Softkey events.
     *
     * @param softkeyEvent the PacketSoftKeyEvent containing the data.
     */
    private void handleSoftKeyEvent(final PacketSoftkeyEvent softkeyEvent) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleSoftKeyEvent");
        if (eventDelegate != null) {
            // The raw key id and event type go to the delegate without translation. A missing
            // delegate drops the event.
            eventDelegate.onKeyEvent(softkeyEvent.keyId, softkeyEvent.eventType);
        }
    }

    /**
     * Handles a touch message received from the client.
     *
     * @param packet Is the touch messages with touch info according to the package size.
     */
    private void handleTouchMessage(final PacketTouchEvent packet) {
        if (eventDelegate != null) {
            final Touch[] touches = packet.touchPoints.touches;
            // Read as an unsigned byte and then capped twice, by the decoded touch array and by
            // the 10 slots. For example, 12 announced with 12 decoded gives 10 and a warning. 3
            // announced with only 2 decoded gives 2.
            final int announcedTouches = (packet.touchPoints.count.value & 0xFF);
            final int availableTouches = touches != null ? touches.length : 0;
            final int touchNumber = Math.min(announcedTouches, Math.min(touchIds.length, availableTouches));
            if (touchNumber < announcedTouches) {
                Logger.logWarning(logComponent, "MySpinStackV12x/" + "handleTouchMessage: touch count ["
                        + announcedTouches + "] exceeds supported touches [" + touchNumber + "]");
            }
            for (int i = 0; i < touchNumber; i++) {
                final Touch touch = touches[i];
                // The touch timestamp serves as the touch id passed to the delegate.
                touchIds[i] = touch.timestamp.value;
                // Coordinates are unsigned 16-bit values, so a raw -2 becomes 65534.
                touchX[i] = (touch.xPosition.value & 0xFFFF);
                touchY[i] = (touch.yPosition.value & 0xFFFF);
                // The touch type is shifted down by one, so type 1 becomes pointer value 0.
                touchPointers[i] = (touch.type - 1);
            }

            // The shared arrays themselves are passed, not copies, so the next touch packet
            // overwrites what the delegate received.
            eventDelegate.onTouchEvent(touchPointers, touchX, touchY, touchIds, touchNumber);
        }
    }

    /**
     * Implementation to interpret Client status.
     *
     * @param clientState Is the client status packet.
     */
    private void handleClientStateMessage(final PacketClientState clientState) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleClientStateMessage");
        // The delegate is cast to MySpinService to reach its vehicle data manager. A null manager
        // makes both states a no-op apart from the log.
        final VehicleDataManager vehicleDataManager = ((MySpinService)eventDelegate).vehicleDataManager;
        switch (clientState.state) {
            case 1:
                // A flag of 0 reports moving as true, and any other byte reports false. The flag
                // is read as an unsigned byte.
                boolean isMoving = (clientState.flag.value & 0xFF) == 0;
                if (vehicleDataManager != null) {
                    vehicleDataManager.onMovingChanged(isMoving);
                }
                break;
            case 2:
                // Any nonzero unsigned flag turns night mode on: -1 reads as 255, which is greater
                // than 0.
                final boolean isNightModeOn = (clientState.flag.value & 0xFF) > 0;
                if (vehicleDataManager != null) {
                    vehicleDataManager.onNightModeChanged(isNightModeOn);
                }
                break;
            default:
                Logger.logWarning(logComponent, "MySpinStackV12x/"
                        + "can't handle a client state packet: " + clientState);
                // Unknown states return after the warning, which has the same effect as break here
                // because nothing follows the switch.
                return;
        }
    }

    private void handlePositionInformationMessage(final PacketPositionInformation packet) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handlePositionInformationMessage");
        final VehicleDataManager vehicleDataManager = ((MySpinService)eventDelegate).vehicleDataManager;
        if (vehicleDataManager != null) {
            // The position payload is decoded to a string and handed over as an NMEA update.
            // Without a vehicle data manager it is dropped.
            vehicleDataManager.onNmeaUpdate(packet.position.decode());
        }
    }

    private void handleBlockModeMessage(final PacketSetBlockMode packet) {
        // Block mode packets are only logged and not acted on.
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleBlockModeMessage");

    }

    private void handlePhoneCallStatusMessage(final PacketPhoneCallStatusResponse packet) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handlePhoneCallStatusMessage");
        eventDelegate.onPhoneCallStatusChanged(packet.status);
    }

    private void handleSetPixelFormat(final PacketSetPixelFormat packet) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleSetPixelFormat is not handled yet."
                + " Format: " + packet.bitsPerPixel);
        // Whatever pixel format is requested, the fixed static ack is sent back through the
        // transmitter queue.
        sendRawPacket(pixelFormatAck);
    }

    /**
     * Implementation to react on override compression packet.
     * @param packet the override compression packet.
     */
    private void handleOverrideCompression(final PacketOverrideCompression packet) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleOverrideCompression use type: "
                + ClientDataV12x.compressionTypeName(packet.enabled)
                + "is not handled yet.");
        // The override is stored first and frameCompression is then recomputed from the client
        // data. sendIcon and getExtras read both fields later, so they see the updated values.
        currentClientData.overrideCompression = packet.enabled;
        currentClientData.frameCompression = currentClientData.resolveFrameCompression();
        if (eventDelegate != null) {
            eventDelegate.onOverrideCompression(packet.enabled);
        } else {
            Logger.logError(logComponent, "MySpinStackV12x/" + "handleOverrideCompression:"
                    + " cant handle compression, event delegate is null");
        }
        final PacketOverrideCompressionAcknowledge packetOArgb32Ack = new PacketOverrideCompressionAcknowledge();
        // An acknowledgment with enabled set to 1 is always queued, whether or not the delegate
        // was told.
        packetOArgb32Ack.enabled = 1;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, packetOArgb32Ack));
        }
    }

    private void handleFrameBufferUpdateRequestClientMessage(final PacketFramebufferUpdateRequestClient packet) {
        if (eventDelegate != null) {
            final boolean isIncremental = (packet.incremental > 0);
            // The first request after the inherited connected flag was set clears the flag and
            // forces a full frame. Incremental=1 then still gives onFrameRequest(false). Later
            // requests pass incremental>0 through.
            if (connected) {
                connected = false;
                eventDelegate.onFrameRequest(false);
            } else {
                eventDelegate.onFrameRequest(isIncremental);
            }
        }
    }

    private void handleVehicleDataMessage(final PacketVehicleData packet) {
        final VehicleDataManager vehicleDataManager = ((MySpinService)eventDelegate).vehicleDataManager;
        if (vehicleDataManager != null) {
            // The timestamp is widened as unsigned 32-bit, so a raw -1 becomes 4294967295.
            vehicleDataManager.onVehicleDataUpdate(packet.timestamp.value & 0xffffffffL, packet.data.decode());
        }
    }

    private void handleClientCustomMessage(final PacketClientCustomData packet) {
        // Only channel 1 (string data) and channel 5 (key data) are acted on. Channels 2, 3, 4 and
        // unknown channels are only logged.
        switch (packet.channel) {
            case 3:
                Logger.logWarning(logComponent, "MySpinStackV12x/" + "handleClientCustomMessage"
                        + "/Unhandled CustomDataEvent.Raw " + packet.channel);
                break;
            case 4:
                Logger.logWarning(logComponent, "MySpinStackV12x/" + "handleClientCustomMessage"
                        + "/Unhandled CustomDataEvent.Can " + packet.channel);
                break;
            case 2:
                Logger.logWarning(logComponent, "MySpinStackV12x/" + "handleClientCustomMessage"
                        + "/Unhandled CustomDataEvent.Int " + packet.channel);
                break;
            case 1:
                handleClientCustomDataEventTypeStringMessage(packet);
                break;
            case 5:
                handleClientCustomDataKeyType(packet);
                break;
            default:
                Logger.logWarning(logComponent, "MySpinStackV12x/" + "handleClientCustomMessage"
                        + "/Unhandled CustomDataEvent" + packet.channel);
                break;
        }
    }

    /**
     * Public because it is used in both phases: onInitPacketReceived and onRuntimePacketReceived
     * each route code 61 here.
     */
    public final void handleVoiceSupportInfo(final PacketClientVoiceSupportInfo packetSupport) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleVoiceSupportInfo"
                + " info: " + packetSupport.supportFlags
                + " Constraints: " + packetSupport.version);
        eventDelegate.handleVoiceSupportInfo(packetSupport.supportFlags,
                packetSupport.version);
    }

    private void handleVoiceSessionStatus(final PacketClientVoiceSessionStatus packet) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleVoiceSessionStatus"
                + " VoiceControl status: " + packet.status
                + " Constraints: " + packet.level);
        // The status and level are forwarded unchanged to the delegate.
        eventDelegate.handleVoiceSessionStatus(packet.status,
                packet.level);
    }

    public final void handleClientCustomDataKeyType(final PacketClientCustomData packet) {
        // The defaults decide the outcome when reading fails. If the first byte cannot be read,
        // keyCode stays 0 and the packet ends in the unknown key code branch. If only the
        // timestamp fails, the key code is kept and the event is sent without a timestamp.
        int keyDataTimestamp = 0;
        boolean noTimestamp = true;
        byte keyCode = 0;
        try (final ByteArrayInputStream byteStream = new ByteArrayInputStream(packet.data);
             final DataReader reader = new DataReader(byteStream)) {
            keyCode = reader.readByte();
            keyDataTimestamp = reader.readUInt32();
            noTimestamp = false;
        } catch (final IOException e) {
            Logger.logError(logComponent, "MySpinStackV12x/" + "handleClientCustomDataKeyType"
                    + ": Exception while reading from stream", e);
        }
        // Key codes 12 to 33 are focus control keys
        if (keyCode >= 12 && keyCode <= 33) {
            boolean keyUpDownEnabled = false;
            int event = -1;
            // The action comes from packet.key. An unknown action is logged but leaves event at
            // -1, and the focus event is still dispatched with that value.
            switch (packet.key.value) {
                case 1:
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent" + ": action: Press");
                    event = KeyEvent.ACTION_DOWN;
                    break;
                case 2:
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent" + ": action: Release");
                    event = KeyEvent.ACTION_UP;
                    break;
                case 3:
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent" + ": action: LongPress");
                    event = 1010;
                    break;
                case 4:
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent" + ": action: Click");
                    event = 1011;
                    break;
                case 6:
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent" + ": action: Abort");
                    event = 2000;
                    break;
                default:
                    Logger.logWarning(logComponent, "MySpinStackV12x/"
                            + "handleFocusControlEvent" + ": Unhandled action: " + packet.key.value);
                    break;
            }

            // Bit value 4 of the focus control capability chooses real D-pad codes. Without it, up
            // and left both map to 1002, and down and right both map to 1003.
            keyUpDownEnabled = (currentClientData.focusControlCapability & 4) == 4;
            int androidKeyCode = -1;
            // A key code inside 12..33 but not listed here, such as 13, is logged and keeps
            // androidKeyCode at -1, yet it is still dispatched.
            switch (keyCode) {
                case 30:
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent"
                            + ": keyCode: DPadUp");
                    androidKeyCode = keyUpDownEnabled ? KeyEvent.KEYCODE_DPAD_UP : 1002;
                    break;
                case 31:
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent"
                            + ": keyCode: DPadDown");
                    androidKeyCode = keyUpDownEnabled ? KeyEvent.KEYCODE_DPAD_DOWN : 1003;
                    break;
                case 32:
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent"
                            + ": keyCode: DPadLeft");
                    androidKeyCode = keyUpDownEnabled ? KeyEvent.KEYCODE_DPAD_LEFT : 1002;
                    break;
                case 33:
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent"
                            + ": keyCode: DPadRight");
                    androidKeyCode = keyUpDownEnabled ? KeyEvent.KEYCODE_DPAD_RIGHT : 1003;
                    break;
                case 12:
                    androidKeyCode = KeyEvent.KEYCODE_ENTER;
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent"
                            + ": keyCode: Ok");
                    break;
                case 14:
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent"
                            + ": keyCode: Back");
                    androidKeyCode = KeyEvent.KEYCODE_BACK;
                    break;
                case 20:
                    androidKeyCode = 1001;
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent"
                            + ": keyCode: KnobTickCW");
                    break;
                case 21:
                    androidKeyCode = 1000;
                    Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleFocusControlEvent"
                            + ": keyCode: KnobTickCCW");
                    break;
                default:
                    Logger.logWarning(logComponent, "MySpinStackV12x/"
                            + "handleFocusControlEvent" + ": Unhandled keyCode: " + keyCode);
                    break;
            }
            // The IVI timestamp is used only when the full key data was read. Otherwise the event
            // constructor without a timestamp is used.
            if (!noTimestamp) {
                Logger.logDebug(logComponent, "MySpinStackV12x/"
                        + "handleFocusControlEvent: timestamp from IVI = " + keyDataTimestamp);
                eventDelegate.onFocusControlEvent(
                        new MySpinFocusControlEvent(event, androidKeyCode, keyDataTimestamp));
            } else {
                Logger.logDebug(logComponent, "MySpinStackV12x/"
                        + "handleFocusControlEvent: no timestamp provided, will be generated");
                eventDelegate.onFocusControlEvent(new MySpinFocusControlEvent(event, androidKeyCode));
            }
        } else if (keyCode == 1) {
            // The push-to-talk key triggers onPushToTalk only for action 4. Any other action is
            // logged and dropped.
            switch (packet.key.value) {
                case 4:
                    eventDelegate.onPushToTalk();
                    break;
                default:
                    Logger.logWarning(logComponent, "MySpinStackV12x/"
                            + "handlePushToTalk: Found Push To Talk Event which was not sent as "
                            + "ClientCustomDataKeyType.Click but as: " + packet.key.value);
                    break;
            }
        } else {
            // Unknown key code
            Logger.logWarning(logComponent, "MySpinStackV12x/"
                    + "handleClientCustomDataKeyType: Unhandled ClientCustomData packet with ClientCustomDataKeyCode: "
                    + keyCode);
        }
    }


    public final void handleClientCustomDataEventTypeStringMessage(final PacketClientCustomData packet) {
        String customValue = "";

        final StringValue string = new StringValue();
        try (final ByteArrayInputStream inputStream = new ByteArrayInputStream(packet.data);
             final DataReader dataInput = new DataReader(inputStream)) {
            // If reading fails, the error is logged and processing continues with whatever the
            // StringValue holds.
            string.read(dataInput);
        } catch (IOException e) {
            Logger.logError(logComponent, "MySpinStackV12x/" + "handleClientCustomDataStringType"
                    + ": Couldn't read byte array to string!", e);
        }
        customValue = string.decode();
        switch (packet.key.value) {
            // Key 1 forwards the value and returns early, so it is the only case that skips
            // sendClientData. Every other key, unknown ones included, re-sends the client data.
            case 1:
                eventDelegate.onBluetoothInfoRequest(customValue);
                Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleClientCustomDataStringType"
                        + ", BTMACAddress: " + customValue);
                return;
            case 2:
                // Keys 2 to 7 each store the value under a fixed extra name in the inherited
                // clientData bundle, replacing any earlier value for that key.
                clientData.putString("com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION", customValue);
                Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleClientCustomDataStringType"
                        + ", MainMicroVersion: " + customValue);
                break;
            case 3:
                clientData.putString("com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION", customValue);
                Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleClientCustomDataStringType"
                        + ", SubMicroVersion: " + customValue);
                break;
            case 4:
                clientData.putString("com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION", customValue);
                Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleClientCustomDataStringType"
                        + ", CanSignalVersion: " + customValue);
                break;
            case 5:
                clientData.putString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME", customValue);
                Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleClientCustomDataStringType"
                        + ", InfotainmentName: " + customValue);
                break;
            case 6:
                clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E", customValue);
                // Only the log text uses this: the raw bytes, decoded with the default charset,
                // cut to packet.value.value characters. If that count is larger than the decoded
                // length, substring throws, the exception reaches onRuntimePacketReceived's catch
                // and sendClientData is skipped, although the bundle entry is already stored.
                String ivieFimwareVersion = new String(packet.data).substring(0, packet.value.value);
                Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleClientCustomDataStringType"
                        + ", IVIFirmwareVersionE: " + ivieFimwareVersion);
                break;
            case 7:
                clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F", customValue);
                Logger.logDebug(logComponent, "MySpinStackV12x/" + "handleClientCustomDataStringType"
                        + ", IVIFirmwareVersionF: " + customValue);
                break;
            default:
                Logger.logDebug(logComponent,
                        "MySpinStackV12x/" + "handleClientCustomDataStringType, Unknown custom message: " + customValue);
                break;
        }

        // Runs once per string packet, so each stored value triggers a separate client data send.
        sendClientData();
    }

    private void handleClientStartAppMessage(final PacketClientStartApp packet) {
        // The decoded app id goes to the delegate as given, with no check against the whitelist
        // here.
        String appName = packet.appId.decode();

        eventDelegate.onAppStartRequest(appName);
    }


    private void handleClientRequestAppIconMessage(final PacketClientRequestAppIcon packet) {
        // The task is built here on the receiving thread, and only the DisplayInfo it holds
        // crosses to the icon handler thread. That thread later calls onAppIconRequest on the
        // delegate.
        final AppIconRequestTask task = new AppIconRequestTask(this, packet);
        appManager.post(task);
    }

    /**
     * Sends the vehicle data filter configuration which is wanted to receive from the mySPIN client.
     *
     * @param dataContainers the vehicle data which should be sent by the client.
     */
    @Override
    public final void sendVehicleDataFilter(final ArrayList<VehicleDataContainer> dataContainers) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "sendVehicleDataFilterInternal"
                + VehicleDataManager.describeContainers(dataContainers));
        final PacketSetVehicleDataFilter pDataFilter = new PacketSetVehicleDataFilter();
        final int count = dataContainers.size();
        // Each container contributes its key, in list order. An empty list sends a filter with
        // count 0.
        final int[] filters = new int[count];
        for (int i = 0; i < count; i++) {
            filters[i] = (int) dataContainers.get(i).key;
        }
        pDataFilter.filters = filters;
        // The count is narrowed to a byte while the filters array keeps all entries, so 256
        // containers give a count field of 0 and 300 give 44.
        pDataFilter.count.value = (byte) count;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, pDataFilter));
        }
    }

    /**
     * Logs an error reported by the state machine.
     *
     * @param errorCode The different protocols will provide different status codes due to the packets coverage they use.
     */
    @Override
    public final void onStateMachineError(final int errorCode) {
        // Errors from the state machine are only logged. No state changes and no disconnect
        // follows from here.
        Logger.logError(logComponent, "MySpinStackV12x/" + "StateMachine reports an error"
                + " [" + errorCode + "]");
    }

    /**
     * Sends the launcher app state to the client.
     */
    @Override
    public final void sendLauncherAppState(final int state) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "sendLauncherAppState" + " " + state);
        // A new packet is built per call, so concurrent calls do not share one state packet.
        final PacketServerState pServerStartInfo = new PacketServerState();
        // State 4 carries the launcher app state, with the given state as its data byte.
        pServerStartInfo.state = 4;
        pServerStartInfo.stateData = new UInt8(state);
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, pServerStartInfo));
        }
    }

    /**
     * Starts the init phase.
     */
    @Override
    public final void onInitPhaseBegin() {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "onInitPhaseBegin");
        // now enable the heartbeat messages from now on
        resetTimeoutValue();
        // Message 1 goes to the heartbeat thread after the timeout value is reset, so the timeout
        // detection starts fresh with the heartbeats.
        heartbeatThread.sendEmptyMessage(1);
    }

    /**
     * Stops the threads, drops the client data and informs the listeners about the disconnection.
     */
    @Override
    public final void onRuntimeEnd() {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "onRuntimeEnd");
        // Teardown order: the threads stop first, so no queued send runs after the client data is
        // cleared. Listeners are told of the disconnection before the icon handler thread is
        // stopped.
        stopThreads();
        currentClientData = null;
        notifyEvent(false);
        appManager.stop();
    }

    /**
     * Issues the heartbeat for protocol 1.2, namely a ping.
     */
    @Override
    public final void onHeartbeatTick() {
        // Sends whatever value sendHeartbeat last stored in the shared ping.
        sendRawPacket(ping);
    }

    @Override
    public final void sendFrame(final byte[] data, int compressionType) {
        // A null frame is only logged. Everything else needs frameBuffer, which onRuntimeBegin
        // sets, to be non-null.
        if (data != null) {
            final FrameBufferConfig frameBuffer = this.frameBuffer;
            // Only rectangle 0 is used. Its properties get the chosen compression, and its data
            // and duration get the frame.
            final FrameProperties properties = frameBuffer.frames.rectangles[0].properties;
            final int defaultCompression = frameBuffer.compressionType;
            // no requested compression: use the configured one, or 4 if none is configured
            if (compressionType == 0) {
                // Examples: requested 0 with default 0 gives 4, requested 0 with default 2 gives
                // 2, and requested 3 keeps 3.
                if (defaultCompression == 0) {
                    compressionType = 4;
                } else {
                    compressionType = defaultCompression;
                }
            }
            final int frameCount = compressionType;
            final int dataSize = data.length;
            // The size check throws on the caller's thread before anything is queued, so an
            // oversized frame leaves the shared frame buffer untouched.
            if (dataSize > frameBuffer.frameBufferSize) {
                throw new IllegalArgumentException("dataSize can't be greater than the frame buffer size, frame buffer size: "
                        + frameBuffer.frameBufferSize + ", dataSize: " + dataSize);
            }
            final FrameRectangle[] rectangles = frameBuffer.frames.rectangles;
            // The shared frame buffer object itself is queued. Its rectangle is filled on the
            // transmitter thread, right before its send there, so a later sendFrame call cannot
            // overwrite a frame that is still queued.
            if (transmitterThread != null) {
                transmitterThread.post(new Runnable() {
                    @Override
                    public void run() {
                        properties.frameCount = frameCount;
                        rectangles[0].data = data;
                        rectangles[0].duration.value = data.length;
                    }
                });
                // This send is posted right after the filling runnable. It depends on the
                // transmitter thread running posted tasks in order, so the rectangle is filled
                // before it is encoded.
                transmitterThread.post(new SendPacketTask(this, frameBuffer));
            }
        } else {
            Logger.logError(logComponent, "MySpinStackV12x/" + "Attempted bitmap "
                    + "send went wrong due to a null stream.");
        }
    }

    @Override
    public final void sendHeartbeat(final int heartbeatValue) {
        // This only stores the value. The ping is actually sent on the next onHeartbeatTick.
        ping.value.value = heartbeatValue;
    }

    /**
     * Informs the client that a phone call has ended.
     */
    @Override
    public final void handlePhoneCallEnds() {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handlePhoneCallEnds");
        final PacketServerState pServerState = new PacketServerState();
        // Phone call state uses state 1 with data byte 0 for an ended call. handlePhoneCallBegins
        // sends the same state with data 1.
        pServerState.state = 1;
        pServerState.stateData.value = (byte) 0;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, pServerState));
        }
    }

    /**
     * Informs the client that a phone call has begun.
     */
    @Override
    public final void handlePhoneCallBegins() {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "handlePhoneCallBegins");
        final PacketServerState pServerState = new PacketServerState();
        pServerState.state = 1;
        pServerState.stateData.value = (byte) 1;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, pServerState));
        }
    }

    /**
     * Sends the initiate Phone call Request to the mySPIN Client.
     *
     * @param number Number to call.
     * @param name   Name to show.
     */
    @Override
    public final void initiatePhoneCall(final String number, final String name) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "initiatePhoneCall"
                + "(" + number + ", " + name + ")");
        if (currentClientData != null) {
            // Capability bit 1 means the client can initiate calls. If currentClientData is null, the
            // request is dropped without a log entry.
            final boolean isPhoneCallSupported = ((currentClientData.capabilities & 1) == 1);
            if (isPhoneCallSupported) {
                final PacketInitiatePhoneCall pPhoneCallInfo = new PacketInitiatePhoneCall();
                // The number goes into callerInfo and the name into calleeInfo.
                pPhoneCallInfo.callerInfo = new StringValue(number);
                pPhoneCallInfo.calleeInfo = new StringValue(name);
                if (transmitterThread != null) {
                    transmitterThread.post(new SendPacketTask(this, pPhoneCallInfo));
                }
            } else {
                Logger.logWarning(logComponent, "MySpinStackV12x/"
                        + "Connected mySPIN client has no _InitiatePhoneCall_ capability!");
            }
        }
    }

    @Override
    public final void sendBluetoothInformation(final String infoLabel) {
        Logger.logInfo(logComponent, "MySpinStackV12x/" + "sendBluetoothInformation" + "(" + infoLabel + ")");
        final PacketServerCustomData customPacket = new PacketServerCustomData();
        // Uses mode 1 with length value 1, and the payload is the serialized StringValue of the
        // label, unlike the time packets, which use mode 2 with a long.
        customPacket.mode = 1;
        customPacket.length.value = 1;
        final StringValue stringPayload = new StringValue(infoLabel);
        final ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
        final DataWriter dataOutput = new DataWriter(byteStream);
        // Fallback sized to the string's encoded size. If writing throws, this zeroed array is
        // sent and the length field below follows its size.
        customPacket.data = new byte[stringPayload.size()];
        try {
            stringPayload.write(dataOutput);
            customPacket.data = byteStream.toByteArray();
            byteStream.close();
            dataOutput.close();
        } catch (IOException e) {
            Logger.logError(logComponent, "MySpinStackV12x/"
                    + "error while creating bluetooth information packet", e);
        }
        customPacket.dataLength = new UInt16(customPacket.data.length);
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, customPacket));
        }
    }

    @Override
    public final Bundle getExtras() {
        // Starts from the base class extras and adds client entries only while a client is
        // accepted. Without client data, only the base extras are returned.
        Bundle bundle = super.getExtras();
        if (this.currentClientData != null) {
            bundle.putString("com.bosch.myspin.clientdata.KEY_NAME", this.currentClientData.name);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", this.currentClientData.major);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", this.currentClientData.minor);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", this.currentClientData.build);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", this.currentClientData.screenWidth);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", this.currentClientData.screenHeight);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", this.currentClientData.physicalWidth);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", this.currentClientData.physicalHeight);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_OVERRIDE", this.currentClientData.overrideCompression);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSION_SUPPORTED", this.currentClientData.supportedCompressions);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE", this.currentClientData.frameCompression);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", this.currentClientData.pixelEndianness);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", this.currentClientData.pixelFormat);
            // Capability bits as read here: 1 phone call, 8 position information, 0x10 audio
            // handling, 0x100 focus control required, 0x200 two-wheeler and 0x400 other vehicle.
            // Route guidance comes from supportsNavigateTo instead.
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY",
                    (this.currentClientData.capabilities & 1) == 1);
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY",
                    this.currentClientData.supportsNavigateTo());
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY",
                    (this.currentClientData.capabilities & 8) == 8);
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_AUDIOHANDLING_CAPABILITY",
                    (this.currentClientData.capabilities & 0x10) == 16);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_FOCUS_CONTROL_CAPABILITY",
                    this.currentClientData.focusControlCapability);
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_REQUIRES_FOCUS_CONTROL",
                    (this.currentClientData.capabilities & 0x100) == 256);
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_IS_TWO_WHEELER",
                    (this.currentClientData.capabilities & 0x200) == 512);
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_IS_OTHER_VEHICLE",
                    (this.currentClientData.capabilities & 0x400) == 1024);

            // check if focus control configurations are available and contain the push to talk configuration
            boolean isPtaAvailable = false;
            // Push-to-talk counts as available as soon as any focus control configuration equals
            // 1. A null or empty configuration array gives false.
            if (this.currentClientData.focusControl != null && this.currentClientData.focusControl.configurations != null &&
                    this.currentClientData.focusControl.configurations.length > 0) {
                for (int focusControlNumber = 0; focusControlNumber < this.currentClientData.focusControl.configurations.length; focusControlNumber++) {
                    if (this.currentClientData.focusControl.configurations[focusControlNumber] == 1) {
                        isPtaAvailable = true;
                        break;
                    }
                }
            }
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PTT_CAPABILITY", isPtaAvailable);
        }
        return bundle;
    }
    @Override
    public final boolean hasNavigationCapability() {
        // Without an accepted client, navigation is reported as unsupported.
        return this.currentClientData != null ? this.currentClientData.supportsNavigateTo() : false;
    }

    @Override
    public final ConnectorFactory getConnection() {
        // Returns the inherited connectionListener field as the connection factory.
        return connectionListener;
    }

    @Override
    public final void initiateNavigation(final NavigationTarget navigationTarget, final String info) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "initiateNavigation"
                + "(" + navigationTarget + ", " + info + ")");
        // With no client, the request is dropped without a log entry. A client without the
        // capability gets a warning instead.
        if (this.currentClientData == null) {
            return;
        }
        if (this.currentClientData.supportsNavigateTo()) {
            final PacketNavigateTo navigateTo = new PacketNavigateTo();
            if (info != null) {
                navigateTo.position = new StringValue(info);
            }
            // Mode 2 is the address form. Its coordinates are sent as zero decimals, with exponent
            // 0 and mantissa 0, and the place comes from the placemark fields below.
            navigateTo.mode = 2;
            navigateTo.formats = new WgsPosition();
            navigateTo.formats.latitude = new Decimal();
            navigateTo.formats.latitude.exponent = new Int8(0);
            navigateTo.formats.latitude.mantissa = new Int64(0L);
            navigateTo.formats.longitude = new Decimal();
            navigateTo.formats.longitude.exponent = new Int8(0);
            navigateTo.formats.longitude.mantissa = new Int64(0L);
            navigateTo.settings = new Placemark();
            // The target fields are copied in this fixed pairing, as the field names stand: city
            // into address, street into phone, region into url, country into email and postalCode
            // into notes.
            navigateTo.settings.name = new StringValue(navigationTarget.name);
            navigateTo.settings.description = new StringValue(navigationTarget.description);
            navigateTo.settings.address = new StringValue(navigationTarget.city);
            navigateTo.settings.phone = new StringValue(navigationTarget.street);
            navigateTo.settings.url = new StringValue(navigationTarget.region);
            navigateTo.settings.email = new StringValue(navigationTarget.country);
            navigateTo.settings.notes = new StringValue(navigationTarget.postalCode);
            if (transmitterThread != null) {
                transmitterThread.post(new SendPacketTask(this, navigateTo));
            }
        } else {
            Logger.logWarning(logComponent, "MySpinStackV12x/"
                    + "Connected mySPIN client has no _NavigateTo_ capability!");
        }
    }

    /**
     * Sends the navigation Request to the mySPIN Client.
     *
     * @param longitude Longitude for Navigation coordinates.
     * @param latitude  Latitude for Navigation coordinates.
     * @param info      The submitted text, due to client capability it is delivered to the client.
     */
    @Override
    public final void initiateNavigation(double longitude, double latitude, String info) {
        Logger.logDebug(logComponent, "MySpinStackV12x/"
                + "initiateNavigation(" + longitude + ", " + latitude + ", " + info + ")");
        if (this.currentClientData == null) {
            return;
        }
        if (this.currentClientData.supportsNavigateTo()) {
            // Both coordinates are converted to the packet's Decimal form by CoordinateUtils. Note
            // that the method takes longitude first, then latitude.
            Decimal longParam = CoordinateUtils.toDecimal(longitude);
            Decimal latParam = CoordinateUtils.toDecimal(latitude);
            PacketNavigateTo navigateTo = new PacketNavigateTo();
            if (info != null) {
                navigateTo.position = new StringValue(info);
            }
            // Mode 1 is the coordinate form. Every placemark string is empty, so the coordinates
            // and the optional info text carry the target.
            navigateTo.mode = 1;
            navigateTo.formats = new WgsPosition();
            navigateTo.formats.longitude = longParam;
            navigateTo.formats.latitude = latParam;
            navigateTo.settings = new Placemark();
            navigateTo.settings.name = new StringValue("");
            navigateTo.settings.description = new StringValue("");
            navigateTo.settings.address = new StringValue("");
            navigateTo.settings.phone = new StringValue("");
            navigateTo.settings.url = new StringValue("");
            navigateTo.settings.email = new StringValue("");
            navigateTo.settings.notes = new StringValue("");
            if (transmitterThread != null) {
                transmitterThread.post(new SendPacketTask(this, navigateTo));
            }
        } else {
            Logger.logWarning(logComponent, "MySpinStackV12x/"
                    + "Connected mySPIN client has no _NavigateTo_ capability!");
        }
    }

    @Override
    public final void sendWhitelist(final List<PackageInfo> packageInfo, final String identifier) {

        Logger.logDebug(logComponent, "MySpinStackV12x/" + "onWhitelistRequest");

        // The app list is built with the current language, which is null until a settings packet
        // has arrived.
        List<AppDescriptor> appDescriptors = appManager.getAppList(packageInfo, language, identifier);

        AppInformationList appInformationList = new AppInformationList();
        // The count field and the entries array both equal the descriptor count, and entries keep
        // the order of getAppList.
        appInformationList.count = new UInt32(appDescriptors.size());
        appInformationList.entries = new AppInformation[appDescriptors.size()];
        for (int i = 0; i < appDescriptors.size(); i++) {
            AppDescriptor appDescriptor = appDescriptors.get(i);

            AppInformation appInformation = new AppInformation();
            // Descriptor fields go into AppInformation fields as named here: package name into
            // version, label into revision, icon path into sessionKey and component name into
            // checksum.
            appInformation.version = new StringValue(appDescriptor.packageName);
            appInformation.revision = new StringValue(appDescriptor.label);
            appInformation.sessionKey = new StringValue(appDescriptor.iconPath);
            appInformation.checksum = new StringValue(appDescriptor.componentName);
            appInformation.flags = new UInt32(appDescriptor.type);
            appInformation.width = appDescriptor.priority;
            appInformation.height = appDescriptor.state;
            appInformation.payload = appDescriptor.category.getBytes();

            CategoryList categories = new CategoryList();
            // toIntArray is called twice, once for the array and once for its count, so the count
            // matches only if both calls return arrays of equal length.
            categories.categories = appDescriptor.toIntArray();
            categories.count = new UInt8(appDescriptor.toIntArray().length);

            appInformation.palette = categories;
            appInformationList.entries[i] = appInformation;
        }

        final PacketServerAppInfo serverAppInfo = new PacketServerAppInfo();
        serverAppInfo.appInfos = appInformationList;

        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, serverAppInfo));
        }
    }

    /**
     * Sends the information as App Bundle data.
     *
     * @param screenInfo The properties of the requested icon.
     * @param appInfo    Application information.
     */
    @Override
    public final void sendIcon(final DisplayInfo screenInfo, final PackageInfo appInfo) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "sendIcon");
        // Requires an accepted client: the compression type comes from the current client data,
        // which handleOverrideCompression may have changed.
        final int compressionType = currentClientData.frameCompression;
        // The icon data, size, flags, package name and version code in the packet all come from
        // the AppIdentity that the icon handler builds for this request.
        final AppIdentity bundleIdentity = appManager.getAppIcon(appInfo, screenInfo, compressionType);

        final PacketServerAppIcon serverIcon = new PacketServerAppIcon();
        serverIcon.iconData = bundleIdentity.payload;
        serverIcon.iconLength = new UInt32(bundleIdentity.dataSize);
        serverIcon.flags = bundleIdentity.flags;
        serverIcon.position = new StringValue(bundleIdentity.packageName);
        serverIcon.channel = new UInt32(bundleIdentity.versionCode);

        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, serverIcon));
        }
    }

    /**
     * Sends the application start state through the already established connection.
     *
     * @param appId   the id of the application to which the status code is referring.
     * @param status  the status code which is defined by {@link InstallStatus}
     */
    @Override
    public final void sendAppLaunchStatus(final String appId, final InstallStatus status) {
        Logger.logDebug(logComponent, "MySpinStackV12x/"
                + "sendAppLaunchStatus" + " for the app: " + appId + " with the status: " + status);
        final PacketServerAppStarted serverAppStart = new PacketServerAppStarted();
        serverAppStart.position = new StringValue(appId);
        // The status is converted to its result code with InstallStatus.toResultCode before it is
        // sent.
        serverAppStart.state = status.toResultCode();
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, serverAppStart));
        }
    }

    /**
     * Sends a packet via the transmission thread.
     *
     * @param packetOut Packet to send.
     */
    public final void sendRawPacket(final PacketCodec packetOut) {
        // Same queueing as sendPacket, but typed, so the cast is left to callers such as the
        // transition handler callback.
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, packetOut));
        }
    }

    @Override
    public final String getEventTypeString(final int eventType) {
        String descrEvent;
        // Only 1 and 2 have names. Every other value maps to the unknown text.
        switch (eventType) {
            case 1:
                descrEvent = "pressed";
                break;
            case 2:
                descrEvent = "released";
                break;
            default:
                descrEvent = "unknown event type";
                break;
        }
        return descrEvent;
    }

    /**
     * Checks the current key status and determines the right code from it.
     *
     * @param keyDeviceType Is the identification number as a product type (soft key, knob, PTA).
     * @param keyCode       The key enumeration code.
     * @return The result code provisioned from device key enumeration.
     */
    @Override
    public final int handleKeyEvent(final int keyDeviceType, final int keyCode) {
        // A nonzero result comes only from key device type 2 with key codes 1 to 3, and it equals
        // the key code: (2, 3) gives 3. Any other device type gives 0 without a warning, while an
        // unknown key code gives 0 with one.
        int keyResult = 0;
        switch (keyCode) {
            case 1:
                switch (keyDeviceType) {
                    case 2:
                        keyResult = 1;
                        break;
                    default:
                        break;
                }
                break;
            case 2:
                switch (keyDeviceType) {
                    case 2:
                        keyResult = 2;
                        break;
                    default:
                        break;
                }
                break;
            case 3:
                switch (keyDeviceType) {
                    case 2:
                        keyResult = 3;
                        break;
                    default:
                        break;
                }
                break;
            default:
                Logger.logWarning(logComponent, "MySpinStackV12x/"
                        + "Not provided SoftKey [ " + keyCode + " ] received!");
                break;
        }
        return keyResult;
    }

    /**
     * Start/stop OEM data is not supported by the 1.2.x protocol.
     *
     * @param start indicates whether start/stop data should be sent.
     */
    @Override
    public final void sendStartStopOemData(final boolean start) {
        // The request is only logged. Nothing is sent, since the protocol has no packet for it.
        Logger.logWarning(logComponent, "MySpinStackV12x/" + "sendStartStopOemData"
                + " not supported by 1.2.x protocol");
    }

    /**
     * Not supported by 1.2.x protocol.
     * @param dataType the OEM data type
     * @param bytes the OEM data
     */
    @Override
    public final void sendOemData(final int dataType, final byte[] bytes) {
        // The data is dropped after the warning.
        Logger.logWarning(logComponent, "MySpinStackV12x/" + "sendOemData"
                + " not supported by 1.2.x protocol");
    }

    /**
     * Informing the IVI that the active Push To Talk application changed.
     */
    @Override
    public final void setPttAvailability(final boolean active) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "setPttAvailability(" + active + ")");
        final PacketServerState pStart = new PacketServerState();
        // Push-to-talk availability uses state 5 with data 1 for active and 0 for inactive.
        pStart.state = 5;
        pStart.stateData.value = (byte)(active ? 1 : 0);
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, pStart));
        }
    }

    /**
     * Sending voice control request.
     *
     * @param state state to be set.
     */
    @Override
    public final void sendVoiceControlRequest(final int state) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "sendVoiceControlRequest(" + state + ")");
        // This request and sendVoiceControlResign build the same packet type with the given state.
        // Only their log text differs.
        PacketServerVoiceSessionRequest sessionRequest = new PacketServerVoiceSessionRequest();
        sessionRequest.state = state;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, sessionRequest));
        }
    }

    /**
     * Sending audio focus request to IVI.
     *
     * @param requestId The id of the request.
     * @param source Determines where the audio focus should be set to.
     * @param channel Defines the channel to be focussed.
     */
    @Override
    public final void sendAudioFocusRequest(final int requestId, final int source, final int channel) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "sendAudioFocusRequest: requestId: " + requestId);
        final PacketServerAudio serverAudioRequest = new PacketServerAudio();
        // Fields are mapped as they stand: source goes into channel, channel into rate, and the
        // request id into value, with a zero length.
        serverAudioRequest.channel = source;
        serverAudioRequest.rate = channel;
        serverAudioRequest.length = new UInt16(0);
        serverAudioRequest.value = new UInt32(requestId);
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, serverAudioRequest));
        }
    }

    /**
     * Sends a voice control resign to the client.
     *
     * @param state the voice session state to be sent.
     */
    @Override
    public final void sendVoiceControlResign(final int state) {
        Logger.logDebug(logComponent, "MySpinStackV12x/" + "sendVoiceControlResign(" + state + ")");
        PacketServerVoiceSessionRequest sessionRequest = new PacketServerVoiceSessionRequest();
        sessionRequest.state = state;
        if (transmitterThread != null) {
            transmitterThread.post(new SendPacketTask(this, sessionRequest));
        }

    }
}
