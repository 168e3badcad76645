/*
 * Drives one mySPIN 1.0.x session on the server side: it turns received client packets into calls
 * on the event delegate and the vehicle data manager, and turns server-side requests (frames,
 * phone calls, voice sessions, heartbeats, Bluetooth data) into packets. Every outgoing packet is
 * wrapped in a PacketSender and queued on transmitterThread, which writes it to the connection and
 * calls notifyEvent(false) if the write fails. The state machine calls onInitPhaseBegin, then
 * onRuntimeBegin with the client data, then onRuntimePacketReceived for each packet, and finally
 * onRuntimeEnd. clientData and bitmapFrame hold values only from onRuntimeBegin on. Features that
 * 1.0.x lacks are accepted as calls but only logged.
 */
package com.bosch.myspin.serverimpl.protocol.v10x;

import protocol.packet.EncodedString;
import protocol.packet.Int64;
import protocol.packet.Packet;
import protocol.packet.PacketClientCustomMessage;
import protocol.packet.PacketClientState;
import protocol.packet.PacketClientVoiceSessionStatus;
import protocol.packet.PacketClientVoiceSupportInfo;
import protocol.packet.PacketFrameCompressionAcknowledge;
import protocol.packet.PacketFramebufferUpdateRequest;
import protocol.packet.PacketInitiatePhoneCall;
import protocol.packet.PacketPhoneCallStatusResponse;
import protocol.packet.PacketPing;
import protocol.packet.PacketPingAcknowledge;
import protocol.packet.PacketPixelFormatAcknowledge;
import protocol.packet.PacketPositionInformation;
import protocol.packet.PacketServerCustomDataInt;
import protocol.packet.PacketServerCustomMessage;
import protocol.packet.PacketServerState;
import protocol.packet.PacketServerVoiceSessionRequest;
import protocol.packet.PacketSetBlockMode;
import protocol.packet.PacketSoftkeyEvent;
import protocol.packet.PacketTouchEvent;
import protocol.packet.Touch;

import android.os.Bundle;

import com.bosch.myspin.serverimpl.connection.connector.ConnectorFactory;
import com.bosch.myspin.serverimpl.protocol.AppTransitionHandlerBase;
import com.bosch.myspin.serverimpl.protocol.BufferedReceiver;
import com.bosch.myspin.serverimpl.protocol.NavigationTarget;
import com.bosch.myspin.serverimpl.protocol.PacketReader;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serverimpl.protocol.StackBase;
import com.bosch.myspin.serverimpl.protocol.StateMachineBase;
import com.bosch.myspin.serverimpl.handshake.MySpinHandshakeStack.ParentStack;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.appinfo.DisplayInfo;
import com.bosch.myspin.serverimpl.service.appinfo.InstallStatus;
import com.bosch.myspin.serverimpl.service.vehicledata.VehicleDataManager;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.List;

/**
 * Protocol implementation for mySPIN v1.0.x.
 */
public final class MySpinStackV10x extends StackBase implements StateMachineBase.StateMachineListener {

    /**
     * Shared tag for every log line of this stack; PacketSender also uses it when a write fails.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;
    /**
     * These three packets are static, so every stack instance shares one object of each and reuses
     * it for every send instead of building a new one. bitmapAckPacket answers each type 21 packet
     * and stopPacket answers each type 23 packet.
     */
    public static final PacketPixelFormatAcknowledge bitmapAckPacket = new PacketPixelFormatAcknowledge();
    public static final PacketFrameCompressionAcknowledge stopPacket = new PacketFrameCompressionAcknowledge();
    /**
     * PacketSender serializes the packet only when it runs on transmitterThread, so the ping bytes
     * carry whatever sequence is stored in this shared object at that moment, not the value it
     * held when it was queued.
     */
    public static final PacketPing frameAckPacket = new PacketPing();

    static {
        // Both fixed values are set once when the class loads, and nothing in this class changes
        // them afterwards.
        bitmapAckPacket.flags = 1;
        stopPacket.sequence = 1;
    }

    /**
     * Client description from the handshake, set in onRuntimeBegin and cleared in onRuntimeEnd. It
     * hides the superclass field of the same name, which the custom-message handler reaches
     * through super.clientData instead.
     */
    public ClientData clientData;
    /** Bitmap send helper class instance for mySPIN version 1.0.x. */
    public FrameBuffer bitmapFrame;
    /**
     * @see StackBase#StackBase(ParentStack, ProtocolVersion)
     */
    public MySpinStackV10x(ParentStack parentStack, ProtocolVersion version, BufferedReceiver stateListener)
            throws IllegalArgumentException {
        // StackBase gets the parent stack and version first. The check below then rejects any code
        // outside 100 to 109, so for example 105 is accepted, while 110 throws before any state
        // machine or handler is built.
        super(parentStack, version);

        // Check provided protocol version
        if (version.toCode() < 100 || version.toCode() >= 110) {
            throw new IllegalArgumentException("This stack supports only 1.0.x protocol version!");
        }

        // The state machine must exist before stateListener.init, because init receives it cast to
        // PacketReader together with timeoutDetector. A MySpinException in this block is logged
        // rather than rethrown.
        try {
            stateMachine = new MySpinStateMachineV10x(this);
            // Each server state chosen by the transition handler is sent to the client as an
            // ordinary queued packet.
            AppTransitionHandlerBase.Callback2<PacketServerState> onStateChange = new AppTransitionHandlerBase.Callback2<PacketServerState>() {
                @Override
                public void accept(PacketServerState newState) {
                    MySpinStackV10x.this.sendPacket(newState);
                }
            };
            appTransitionHandler = new AppTransitionHandlerV10x(onStateChange);
            this.stateListener = stateListener;
            this.stateListener.init((PacketReader) stateMachine, timeoutDetector);
        } catch (MySpinException e) {
            Logger.logError(logComponent, "MySpinStackV10x/Can't construct MySpinStackV10x", e);
        }

        appTransitionHandler.listener = this;
    }

    @Override
    public void sendVoiceControlRequest(final int state) {
        // The packet sent is a voice session request carrying state.
        Logger.logDebug(logComponent, "MySpinStackV10x/sendVoiceControlRequest(" + state + ")");
        PacketServerVoiceSessionRequest packet = new PacketServerVoiceSessionRequest();
        packet.request = state;
        sendPacket(packet);
    }

    @Override
    public void onRuntimeBegin(Object clientDataObj) {
        // The state machine hands over the handshake result as an Object; anything other than
        // ClientData fails this cast with ClassCastException.
        ClientData clientData = (ClientData) clientDataObj;

        Logger.logDebug(logComponent, "MySpinStackV10x/onRuntimeBegin - ClientData [" + clientData + "]");
        // The frame buffer takes the client's screen width, height and pixel format, so sendFrame
        // depends on this step having run.
        this.clientData = clientData;

        // init bitmap sender class
        bitmapFrame = new FrameBuffer(clientData.screenWidth, clientData.screenHeight, clientData.pixelFormat);

        // Without a delegate the runtime still starts; only the notification is skipped and a
        // warning is logged.
        if (eventDelegate != null) {
            eventDelegate.onRuntimeBegins();
        } else {
            Logger.logWarning(logComponent, "MySpinStackV10x/onRuntimeBegin: No eventDelegate registered!");
        }

        // Integer division cuts milliseconds to whole seconds, e.g. 1234567 ms becomes 1234 s, and
        // the value is sent as soon as the runtime begins.
        long utcTime = System.currentTimeMillis() / 1000l;
        sendUtcTime(utcTime);
    }

    /**
     * Wraps the seconds value in an Int64 and sends it as server custom data with index 4.
     */
    private void sendUtcTime(long time) {
        Logger.logDebug(logComponent, "MySpinStackV10x/sendUtcTime(" + time + ")");
        PacketServerCustomDataInt packet = new PacketServerCustomDataInt();
        packet.dataIndex = 4;
        packet.data = new Int64(time);
        sendPacket(packet);
    }

    /**
     * Dispatches one runtime packet by its header type. All branches run inside one try block, so
     * a failed cast or a missing delegate ends only this packet with a logged warning, and the
     * next packet is still handled.
     */
    @Override
    public void onRuntimePacketReceived(Object packetObj) {
        // Route handling due to received packet type
        Packet packet = (Packet)packetObj;
        try {
            switch (packet.getHeader().type) {
                // Frame message
                case 25: {
                    PacketFramebufferUpdateRequest framePacket = (PacketFramebufferUpdateRequest) packet;
                    if (eventDelegate != null) {
                        // While the inherited connected flag is set, the first frame request is
                        // reported with false and clears the flag. Later requests pass incremental
                        // > 0, so 0 gives false and any positive value gives true.
                        if (connected) {
                            connected = false;
                            eventDelegate.onFrameRequest(false);
                        } else {
                            eventDelegate.onFrameRequest(framePacket.incremental > 0);
                        }
                    }
                    break;
                }
                // Frame ack
                case 23:
                    // Answered with the shared static stopPacket, whose sequence is fixed at 1.
                    sendPacket(stopPacket);
                    break;
                // Bitmap ack
                case 21:
                    // Answered with the shared static bitmapAckPacket, whose flags are fixed at 1.
                    sendPacket(bitmapAckPacket);
                    break;
                // Phone call status message
                case 51: {
                    PacketPhoneCallStatusResponse statusPacket = (PacketPhoneCallStatusResponse) packet;
                    Logger.logDebug(logComponent, "MySpinStackV10x/handlePhoneCallStatusMessage");
                    eventDelegate.onPhoneCallStatusChanged(statusPacket.status);
                    break;
                }
                // Ping acknowledgement
                case 129: {
                    PacketPingAcknowledge pingAck = (PacketPingAcknowledge) packet;
                    // The counter has already moved past the last ping sent, so a matching ack
                    // carries the counter minus one. For counter 8, an ack with sequence 7 passes
                    // and sequence 5 logs TimeDiff 2. A mismatch is only logged and changes no
                    // state.
                    int currentHeartBeatCounterValue = heartbeatCounter.get();

                    if (pingAck.sequence.value != (currentHeartBeatCounterValue - 1)) {
                        Logger.logWarning(logComponent, "MySpinStackV10x/Received ping ack does not conform "
                                + "with sent one! TimeDiff [" + ((currentHeartBeatCounterValue - 1) - pingAck.sequence.value) + "]");
                    }
                    break;
                }
                // Touch message
                case 33: {
                    if (eventDelegate != null) {
                        PacketTouchEvent touchMsg = (PacketTouchEvent) packet;

                        // The count byte is read unsigned, then clamped to the ten slots of the
                        // shared arrays and to the number of touches actually decoded. For
                        // example, count 12 with three decoded touches gives 3, so the loop never
                        // indexes past either array.
                        int latestMessageIndex = touchMsg.touches.count.value & 0xFF;
                        latestMessageIndex = Math.min(latestMessageIndex, touchTypes.length);
                        latestMessageIndex = Math.min(latestMessageIndex, touchMsg.touches.touches.length);

                        for (int i = 0; i < latestMessageIndex; i++) {
                            Touch touchPacketPtr = touchMsg.touches.touches[i];

                            touchTypes[i] = touchPacketPtr.timestamp.value;
                            // Masking to 16 bits maps a value read as negative into 0 to 65535;
                            // e.g. -1 becomes 65535.
                            touchXs[i] = (touchPacketPtr.x.value & 0xFFFF);
                            touchYs[i] = (touchPacketPtr.y.value & 0xFFFF);
                            touchIds[i] = touchPacketPtr.action - 1;
                        }

                        eventDelegate.onTouchEvent(touchIds, touchXs, touchYs, touchTypes, latestMessageIndex);
                    }
                    break;
                }
                // Softkey event
                case 31: {
                    PacketSoftkeyEvent softkeyEvent = (PacketSoftkeyEvent) packet;
                    Logger.logDebug(logComponent, "MySpinStackV10x/handleSoftKeyEvent");
                    if (eventDelegate != null) {
                        eventDelegate.onKeyEvent(softkeyEvent.keyCode, softkeyEvent.action);
                    }
                    break;
                }
                case 61: {
                    PacketClientVoiceSupportInfo voiceSupportInfo = (PacketClientVoiceSupportInfo) packet;
                    Logger.logDebug(logComponent, "MySpinStackV10x/handleVoiceSupportInfo "
                            + "info: " + voiceSupportInfo.TIAS_SupportInclude + " Constraints: " + voiceSupportInfo.TIAS_VersionInt);

                    eventDelegate.handleVoiceSupportInfo(voiceSupportInfo.TIAS_SupportInclude, voiceSupportInfo.TIAS_VersionInt);
                    break;
                }
                // Voice session status
                case 63: {
                    PacketClientVoiceSessionStatus statusPct = (PacketClientVoiceSessionStatus) packet;
                    Logger.logDebug(logComponent, "MySpinStackV10x/handleVoiceSessionStatus "
                            + "VoiceControl status: " + statusPct.TIAS_SessionState
                            + " Constraints: " + statusPct.TIAS_VoiceActivityState);

                    eventDelegate.handleVoiceSessionStatus(statusPct.TIAS_SessionState, statusPct.TIAS_VoiceActivityState);
                    break;
                }
                case 35: {
                    PacketClientState customClientState = (PacketClientState) packet;
                    Logger.logDebug(logComponent, "MySpinStackV10x/handleClientStateMessage");
                    // The delegate is cast to MySpinService to reach its vehicleDataManager. When
                    // that manager is null, the state update is dropped without a further log.
                    VehicleDataManager vehicleDataManager = ((MySpinService) eventDelegate).vehicleDataManager;
                    switch (customClientState.state) {
                        case 1: // driving state
                              // Only the low byte of extra is used: a zero low byte yields true
                              // and any other value yields false.
                              boolean locked = (customClientState.extra.value & 0xFF) == 0;
                              if (vehicleDataManager != null) {
                                  vehicleDataManager.onMovingChanged(locked);
                              }
                            break;
                        case 2: // talking state
                            // Any nonzero low byte yields true. For example 0x100 has low byte 0
                            // and yields false, while 0x01 yields true.
                            boolean talking = ((customClientState.extra.value & 0xFF) > 0);
                            if (vehicleDataManager != null) {
                                vehicleDataManager.onNightModeChanged(talking);
                            }
                            break;
                        default:
                            Logger.logWarning(logComponent, "MySpinStackV10x/can't handle a client state packet: " + customClientState);
                    }
                    break;
                }
                case 43:
                    PacketClientCustomMessage customPacket = (PacketClientCustomMessage) packet;
                    // Ids 2 to 7 store the payload text in the superclass clientData under a fixed
                    // key and then reach sendClientData. Id 1 goes to the delegate and returns
                    // before sendClientData. Unknown ids are logged but still reach
                    // sendClientData.
                    switch (customPacket.value) {
                        case 1: // BT MAC address
                            String btAddress = customPacket.payload.getText();
                            eventDelegate.onBluetoothInfoRequest(btAddress);
                            Logger.logDebug(logComponent, "MySpinStackV10x/handleClientCustomMessage, BTMACAddress: " + btAddress);
                            return;
                        case 2: // Main Micro version
                            String mainMicroVersion = customPacket.payload.getText();
                            // Version strings are stored in clientData for later reads through
                            // getExtras.
                            super.clientData.putString("com.bosch.myspin.EXTRA_IVI_MAINMICRO_VERSION", mainMicroVersion);
                            Logger.logDebug(logComponent, "MySpinStackV10x/handleClientCustomMessage, MainMicroVersion: " + mainMicroVersion);
                            break;
                        case 3: // Sub Micro version
                            String submicroVersion = customPacket.payload.getText();
                            super.clientData.putString("com.bosch.myspin.EXTRA_IVI_SUBMICRO_VERSION", submicroVersion);
                            Logger.logDebug(logComponent, "MySpinStackV10x/handleClientCustomMessage, SubMicroVersion: " + submicroVersion);
                            break;
                        case 4: // CanSignal version
                            String canSignalVersion = customPacket.payload.getText();
                            super.clientData.putString("com.bosch.myspin.EXTRA_IVI_CANSIGNAL_VERSION", canSignalVersion);
                            Logger.logDebug(logComponent, "MySpinStackV10x/handleClientCustomMessage, CanSignalVersion: " + canSignalVersion);
                            break;
                        case 5: // Infotainment System Name
                            String infotainmentName = customPacket.payload.getText();
                            super.clientData.putString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME", infotainmentName);
                            Logger.logDebug(logComponent, "MySpinStackV10x/handleClientCustomMessage, InfotainmentName: " + infotainmentName);
                            break;
                        case 6: // IVI Firmware version E
                            String iviFirmwareVersionE = customPacket.payload.getText();
                            super.clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_E", iviFirmwareVersionE);
                            Logger.logDebug(logComponent, "MySpinStackV10x/handleClientCustomMessage, IVIFirmwareVersionE: " + iviFirmwareVersionE);
                            break;
                        case 7: // IVI Firmware version F
                            String iviFirmwareVersionF = customPacket.payload.getText();
                            super.clientData.putString("com.bosch.myspin.EXTRA_IVI_FIRMWARE_VERSION_F", iviFirmwareVersionF);
                            Logger.logDebug(logComponent, "MySpinStackV10x/handleClientCustomMessage, IVIFirmwareVersionF: " + iviFirmwareVersionF);
                            break;
                        default:
                            String message = customPacket.payload.getText();
                            Logger.logWarning(logComponent, "MySpinStackV10x/handleClientCustomMessage, Unknown custom message: " + message);
                    }
                    sendClientData();
                    break;

                case 37: {
                    PacketPositionInformation navigationData = (PacketPositionInformation) packet;
                    Logger.logDebug(logComponent, "MySpinStackV10x/handlePositionInformationMessage");
                    // The position text is passed unchanged to onNmeaUpdate. As with client state,
                    // a null vehicleDataManager drops it.
                    VehicleDataManager vehicleDataManager = ((MySpinService) eventDelegate).vehicleDataManager;
                    if (vehicleDataManager != null) {
                        vehicleDataManager.onNmeaUpdate(navigationData.position.getText());
                    }

                    break;
                }
                case 39:
                    // Block mode only produces a log line: no state changes and nothing is sent
                    // back.
                    PacketSetBlockMode modePacket = (PacketSetBlockMode) packet;
                    Logger.logDebug(logComponent, "MySpinStackV10x/handleBlockModeMessage");
                    break;
                // unhandled but valid packet
                default:
                    // Unknown types return without touching any state. They are valid packets, so
                    // nothing beyond the warning is raised.
                    Logger.logWarning(logComponent, "MySpinStackV10x/Unhandled packet with type ["
                            + packet.getHeader().type + "] received");
                    return;
            }
        } catch (Exception e) {
            Logger.logWarning(logComponent, "MySpinStackV10x/Exception occurred on packet handling! ["
                    + packet.getHeader().type + "] received: ", e);
        }
    }

    /**
     * Fixed ten-slot buffers shared by every touch event of this stack. The touch handler fills
     * them in place and passes the count, so slots at and beyond the count keep values from
     * earlier events, and a delegate that holds on to the arrays sees them change on the next
     * event.
     */
    public final int[] touchTypes = new int[10];
    public final int[] touchXs    = new int[10];
    public final int[] touchYs    = new int[10];
    public final int[] touchIds   = new int[10];

    @Override
    public void initiatePhoneCall(String number, String name) {
        Logger.logDebug(logComponent, "MySpinStackV10x/initiatePhoneCall(" + number + ", " + name + ")");
        // Before onRuntimeBegin and after onRuntimeEnd clientData is null, so the call does
        // nothing and not even a warning is logged.
        if (clientData != null) {
            // Bit 0 of capabilities gates the call: capabilities 1 or 3 send the packet, while 2
            // only logs.
            if ((clientData.capabilities & 1) > 0) {
                // CommandPhone is supported by client
                PacketInitiatePhoneCall packet = new PacketInitiatePhoneCall();
                packet.sender = new EncodedString(number);
                packet.recipient = new EncodedString(name);
                sendPacket(packet);
            } else {
                Logger.logWarning(logComponent, "MySpinStackV10x/Connected mySPIN client has no _InitiatePhoneCall_ capability!");
            }
        }
    }

    @Override
    public void sendFrame(byte[] data, int compression) {
        if (data != null) {
            // bitmapFrame is set only in onRuntimeBegin, so a call before the runtime phase throws
            // NullPointerException. The shared frame is filled on the transmitter thread, right
            // before its send there, so the next frame cannot overwrite one that is still queued.
            final FrameBuffer frame = bitmapFrame;
            // With no transmitterThread the write task is not posted and sendPacket below drops
            // the frame too, so nothing is sent.
            if (transmitterThread != null) {
                transmitterThread.post(new Runnable() {
                    @Override
                    public void run() {
                        frame.writeBytes(data, compression);
                    }
                });
            }
            // The frame is queued right after its write task on the same thread, so the buffer is
            // filled before PacketSender serializes it.
            sendPacket(frame);
        } else {
            Logger.logError(logComponent, "MySpinStackV10x/Attempted bitmap send went wrong due to a null stream.");
        }
    }

    @Override
    public ConnectorFactory getConnection() {
        return connectionListener;
    }

    @Override
    public void onInitPhaseBegin() {
        Logger.logDebug(logComponent, "MySpinStackV10x/onInitPhaseBegin");
        // Resets the timeout and then posts message 1 to heartbeatThread; no packet is sent from
        // here.
        resetTimeoutValue();
        heartbeatThread.sendEmptyMessage(1);
    }

    @Override
    public void onInitPacketReceived(Object initPacket) {
        Logger.logWarning(logComponent, "MySpinStackV10x/onInitPacketReceived protocol 1.0.x does not "
                + "expects any additional packets during INIT phase, will ignore the packet");
    }

    @Override
    public void onRuntimeEnd() {
        Logger.logDebug(logComponent, "MySpinStackV10x/onRuntimeEnd");
        // Threads stop before clientData is cleared. Listeners then learn that the session ended
        // through notifyEvent(false), the same call PacketSender makes when a write fails.
        stopThreads();
        clientData = null;
        notifyEvent(false);
    }

    @Override
    public void sendBluetoothInformation(String information) {
        // This sends the Bluetooth information as custom message 1.
        Logger.logInfo(logComponent, "MySpinStackV10x/sendBluetoothInformation(" + information + ")");
        // Uses the same id 1 under which the client's custom message carries its Bluetooth address
        // in onRuntimePacketReceived.
        PacketServerCustomMessage packet = new PacketServerCustomMessage();
        packet.messageId = 1;
        packet.message.setText(information);
        sendPacket(packet);
    }

    @Override
    public void initiateNavigation(double longitude, double latitude, String info) {
        // Both navigation overloads only log, which matches hasNavigationCapability returning
        // false.
        Logger.logDebug(logComponent, "MySpinStackV10x/initiateNavigation is not supported by this mySPIN protocol version!");
    }

    @Override
    public void initiateNavigation(NavigationTarget target, String info) {
        Logger.logDebug(logComponent, "MySpinStackV10x/initiateNavigation is not supported by this mySPIN protocol version!");
    }

    @Override
    public void handlePhoneCallEnds() {
        // State 1 with flags 0 is sent here.
        Logger.logDebug(logComponent, "MySpinStackV10x/handlePhoneCallEnds");

        PacketServerState packet = new PacketServerState();

        packet.state = 1;
        packet.flags.value = 0;

        sendPacket(packet);
    }

    @Override
    public void handlePhoneCallBegins() {
        // It sends state 1 with flags 1, the only difference from handlePhoneCallEnds.
        Logger.logDebug(logComponent, "MySpinStackV10x/handlePhoneCallBegins");

        PacketServerState packet = new PacketServerState();

        packet.state = 1;
        packet.flags.value = 1;

        sendPacket(packet);
    }

    /**
     * This method and the following ones up to sendOemData have no 1.0.x packet; each only logs,
     * at warning or debug level, and sends nothing.
     */
    @Override
    public void sendVehicleDataFilter(ArrayList<VehicleDataContainer> vehicleDataFilter) {
        Logger.logWarning(logComponent, "MySpinStackV10x/sendVehicleDataFilter not supported by 1.0.x protocol");
    }

    @Override
    public void sendAudioFocusRequest(int requestId, int source, int channel) {
        Logger.logDebug(logComponent, "MySpinStackV10x/sendAudioFocusRequest not supported by 1.0.x protocol");
    }

    @Override
    public void sendWhitelist(List<PackageInfo> whitelist, String identifier) {
        Logger.logWarning(logComponent, "MySpinStackV10x/sendWhitelist not supported by 1.0.x protocol");
    }

    @Override
    public void sendIcon(DisplayInfo icon, PackageInfo appInfo) {
        Logger.logWarning(logComponent, "MySpinStackV10x/sendIcon not supported by 1.0.x protocol");
    }

    @Override
    public void setPttAvailability(final boolean active) {
        Logger.logDebug(logComponent, "MySpinStackV10x/setPttAvailability not supported by 1.0.x protocol");
    }

    @Override
    public void sendAppLaunchStatus(String pkg, InstallStatus status) {
        Logger.logWarning(logComponent, "MySpinStackV10x/sendAppLaunchStatus not supported by 1.0.x protocol");
    }

    @Override
    public void sendOemData(int dataType, byte[] data) {
        Logger.logWarning(logComponent, "MySpinStackV10x/sendOemData not supported by 1.0.x protocol");
    }

    @Override
    public void onHeartbeatTick() {
        // Each heartbeat tick queues the shared frameAckPacket; the tick itself does not change
        // the sequence.
        sendPacket(frameAckPacket);
    }

    @Override
    public void sendHeartbeat(int count) {
        // Only stores the count in the shared ping; the packet goes out on the next
        // onHeartbeatTick.
        frameAckPacket.sequence.value = count;
    }

    @Override
    public void onStateMachineError(int errorType) {
        // State machine errors are only logged; the session is not stopped here.
        Logger.logError(logComponent, "MySpinStackV10x/StateMachine reports an error ["
                + errorType + "]");
    }

    @Override
    public void sendLauncherAppState(final int state) {
        Logger.logDebug(logComponent, "MySpinStackV10x/sendLauncherAppState is not supported by 1.0.x protocol");
    }

    @Override
    public void sendStartStopOemData(boolean start) {
        Logger.logWarning(logComponent, "MySpinStackV10x/sendStartStopOemData not supported by 1.0.x protocol");
    }

    @Override
    public void sendVoiceControlResign(final int state) {
        // The value is sent as a voice session request like sendVoiceControlRequest.
        Logger.logDebug(logComponent, "MySpinStackV10x/sendVoiceControlResign(" + state + ")");
        PacketServerVoiceSessionRequest packet = new PacketServerVoiceSessionRequest();
        packet.request = state;
        sendPacket(packet);
    }

    @Override
    public String getEventTypeString(int code) {
        String result;
        switch (code) {
            case 1:
                result = "pressed";
                break;
            case 2:
                result = "released";
                break;
            default:
                result = "unknown event type";
                break;
        }
        return result;
    }

    @Override
    public int handleKeyEvent(int keyType, int keyCode) {
        // Only key codes 1 to 3 combined with keyType 2 give a nonzero result, equal to the key
        // code: code 2 with type 2 gives 2, and code 2 with type 1 gives 0. Codes outside 1 to 3
        // return 0 after a warning, while a known code with another type returns 0 silently.
        switch(keyCode) {
            case 1:
                if(keyType == 2) {
                    return 1;
                } else {
                    return 0;
                }
            case 2:
                if(keyType == 2) {
                    return 2;
                } else {
                    return 0;
                }
            case 3:
                if(keyType == 2) {
                    return 3;
                } else {
                    return 0;
                }
        }
        Logger.logWarning(logComponent, "MySpinStackV10x/Not provided SoftKey [ " + keyCode + " ] received!");
        return 0;
    }

    @Override
    public boolean hasNavigationCapability() {
        // Fixed false, because both initiateNavigation overloads only log.
        return false;
    }

    @Override
    public Bundle getExtras() {
        // Starts from the superclass bundle, so every entry it provides is kept. The client keys
        // are added only while clientData is set, between onRuntimeBegin and onRuntimeEnd.
        Bundle bundle = super.getExtras();
        if (clientData != null) {
            bundle.putString("com.bosch.myspin.clientdata.KEY_NAME", clientData.name);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MAJOR", clientData.major);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_MINOR", clientData.minor);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PROTOCOL_VERSION_REVISION", clientData.build);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", clientData.screenWidth);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", clientData.screenHeight);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_WIDTH", clientData.physicalWidth);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PHYSICAL_HEIGHT", clientData.physicalHeight);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE", clientData.compressionType);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELENDIANESS", clientData.pixelEndianness);
            bundle.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", clientData.pixelFormat);
            // Each capability comes from one bit: bit 0 for phone calls and bit 1 for route
            // guidance, so capabilities 2 gives false and true. Position information is reported
            // as true whatever the bits are.
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_PHONE_CALL_CAPABILITY", ((clientData.capabilities & 1) > 0));
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_ROUTEGUIDANCE_CAPABILITY", ((clientData.capabilities & 2) > 0));
            bundle.putBoolean("com.bosch.myspin.clientdata.KEY_HAS_POSITIONINFORMATION_CAPABILITY", true);
        }
        return bundle;
    }

    @Override
    public void sendPacket(Object packet) {
        // Reached when the argument is typed as Object; the cast throws ClassCastException for
        // anything that is not a Packet. With no transmitterThread the packet is dropped without a
        // log.
        if (transmitterThread != null) {
            PacketSender packetSender = new PacketSender(this, (Packet) packet);
            transmitterThread.post(packetSender);
        }
    }

    /**
     * Overload chosen for arguments typed as Packet. It queues a PacketSender the same way and
     * drops the packet silently when transmitterThread is null.
     */
    public void sendPacket(Packet packet) {
        if (transmitterThread != null) {
            PacketSender packetSender = new PacketSender(this, packet);
            transmitterThread.post(packetSender);
        }
    }
}
