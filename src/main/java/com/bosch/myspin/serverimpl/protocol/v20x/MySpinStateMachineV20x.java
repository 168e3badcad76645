/*
 * Runs a session of the 2.0.x protocol through four states (none, handshake, init, runtime) and
 * routes each decoded packet by the current state. A session starts either through start, which
 * waits in handshake for a supported ClientProtocolVersion, or through handleHandshake, which
 * takes a known version and goes straight to init. Entering init sends the protocol
 * acknowledgement. In init, ClientInit fills the shared ClientDataV20x and triggers the server's
 * three replies. Runtime begins once both those replies and a successful ClientInitDone have
 * happened, in either order. All outgoing packets and events go through the listener.
 */
package com.bosch.myspin.serverimpl.protocol.v20x;

import app.protocol.packet.PacketClientInitDone;
import app.protocol.packet.PacketClientProtocolVersion;
import app.protocol.packet.PacketCodec;
import app.protocol.packet.PacketServerInit;
import app.protocol.packet.PacketServerInitAcknowledge;
import app.protocol.packet.PacketServerInitDone;
import app.protocol.packet.PacketServerProtocolAcknowledge;
import app.protocol.packet.FrameProperties;
import app.protocol.packet.NonTouchConfiguration;
import app.protocol.packet.PacketClientInit;
import app.protocol.packet.Version;

import com.bosch.myspin.serverimpl.protocol.PacketReader;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serverimpl.protocol.StateMachineBase;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;

/**
 * Implementation of the mySPIN 2.0.x protocol state machine.
 * State machine is started through handshake packet. Provides callback methods for special events.
 */
public final class MySpinStateMachineV20x extends StateMachineBase implements PacketReader {
    public static final Logger.LogComponent                     logComponent = Logger.LogComponent.MySpinProtocol;
    /**
     * Receives every outgoing packet and lifecycle event, and is called synchronously from inside
     * changeState and read.
     */
    public StateMachineBase.StateMachineListener<PacketCodec, ClientDataV20x>
    handler;
    /**
     * Both flags are cleared on entering none or handshake. Both must be true before changeState
     * accepts runtime.
     */
    public boolean clientInitReceived;
    public boolean serverInitDone;

    /**
     * Null outside a session, and created when a version is accepted. If ClientInit arrives while
     * it is null, the fill is skipped but the replies are still sent.
     */
    public ClientDataV20x clientData;

    /**
     * Initializes the MySpinStateMachine2.0.x state machine for mySPIN protocol 2.0.x
     *
     * @param handler
     *         the StateMachineListener that is notified of the state machine events
     */
    public MySpinStateMachineV20x(StateMachineBase.StateMachineListener<PacketCodec, ClientDataV20x>
    handler) throws
                                                                                                                                                   MySpinException {
        this.handler = handler;
        Logger.logDebug(logComponent, "MySpinStateMachineV20x/MySPIN Protocol version: 2.0.0");
    }


    @Override
    public final void handleHandshake(ProtocolVersion clientVersion) {
        // Only codes from 200 to 209 pass. A null version or any other code throws
        // IllegalArgumentException before the state is touched.
        if (clientVersion == null || clientVersion.toCode() < 200 || clientVersion.toCode() >= 210) {
                throw new IllegalArgumentException("This stack supports only 2.0.x protocol version!");
        }
        Logger.logDebug(logComponent, "MySpinStateMachineV20x/resume");
        // states: 0 = initial, 1 = handshake, 2 = mySPIN init, 3 = runtime
        if (state == STATE_NONE) {
            // This path works only from STATE_NONE and skips the handshake state entirely. In any
            // other state the call only logs an error.
            clientData = new ClientDataV20x(clientVersion);
            changeState(STATE_INIT);
        } else {
            Logger.logError(logComponent, "MySpinStateMachineV20x/Can't resume the MySpinStateMachine, its already running");
        }
    }

    @Override
    public final void start() {
        Logger.logDebug(logComponent, "MySpinStateMachineV20x/begin");
        // Calling start while a session is active reports error code 2 to the listener instead of
        // throwing.
        if (state == STATE_NONE) {
            changeState(STATE_HANDSHAKE);
        } else {
            handler.onStateMachineError(2);
        }
    }

    @Override
    public final void stop() {
        Logger.logDebug(logComponent, "MySpinStateMachineV20x/end");
        // Resets through the none branch of changeState, then tells the listener runtime ended
        // even if runtime was never reached.
        changeState(STATE_NONE);
        handler.onRuntimeEnd();
    }

    /**
     * Changes the state of the MySpinStateMachine2.0.x to the given new state and immediately
     * (re-)implements all initialization needed for that state.
     *
     * @param newState
     *         the new state of the MySpinStateMachine2.0.x
     */
    public final void changeState(int newState) {
        int oldState = state;

        Logger.logDebug(logComponent, "MySpinStateMachineV20x/STATE_CHANGE ["
                                      + stateName(oldState) + "] => [" + stateName(newState) + "]");
        // The state is stored before the per-state work, so listener calls below already see the
        // new state. An unknown value is stored too and only logged.
        state = newState;
        switch (state) {
        case STATE_HANDSHAKE: // handshake
            // Intentional fall-through
        case STATE_NONE: // initial
            // Handshake shares the reset with none, so restarting a handshake discards client data
            // from an earlier attempt.
            clientData = null;
            clientInitReceived = false;
            serverInitDone = false;
            break;
        case STATE_INIT: // mySPIN init

            PacketServerProtocolAcknowledge packet = new PacketServerProtocolAcknowledge();

            packet.state = 1;
            handler.sendPacket(packet);
            Logger.logDebug(logComponent, "MySpinStateMachineV20x/changeToState, Sent ServerProtocolAcknowledge");
            handler.onInitPhaseBegin();
            break;
        case STATE_RUNTIME: // runtime
            // Runtime requires both the received ClientInitDone and the sent ServerInitDone.
            // Otherwise the IllegalStateException propagates to the caller, for example read.
            if (!clientInitReceived || !serverInitDone) {
                throw new IllegalStateException(String.format("Can't change into runtime state before "
                                                              + "ClientInitDone (%s) was received and ServerInitDone (%s) has been sent",
                                                              clientInitReceived, serverInitDone));
            }
            Logger.logDebug(logComponent, "MySpinStateMachineV20x/changeToState, Runtime begin");
            handler.onRuntimeBegin(clientData);
            break;
        default:
            Logger.logError(logComponent, "MySpinStateMachineV20x/Unknown state!");
            break;
        }
    }

    @Override
    public final int read(byte[] packetBytes, int offset, int length) throws Exception {
        // A null decode makes read return 0 and leaves the state untouched. Otherwise the packet's
        // length is returned, even when the packet is ignored in state none.
        PacketCodec packet = PacketCodec.decode(packetBytes, offset, length);

        if (packet == null) {
            return 0;
        }

        switch (state) {
        case STATE_NONE: // initial
            logWrongEventType();
            break;
        case STATE_HANDSHAKE: // handshake
            handlePacketInHandshakeState(packet);
            break;
        case STATE_INIT: // mySPIN init
            handlePacketInInitState(packet);
            break;
        case STATE_RUNTIME: // runtime
            handler.onRuntimePacketReceived(packet);
            break;
        default:
            Logger.logWarning(logComponent, "MySpinStateMachineV20x/STATE NOT DEFINED");
            break;
        }
        return packet.getLength();
    }

    private void handlePacketInInitState(PacketCodec packet) {
        // Settings and voice packets are forwarded untouched; only ClientInit and ClientInitDone
        // change this machine's state.
        switch (packet.createHeader().messageType) {
        case 69: // ClientSettings
            Logger.logDebug(logComponent, "MySpinStateMachineV20x/handlePacketInInitState, Received ClientSettings in INIT state");
            handler.onInitPacketReceived(packet);
            break;
        case 61: // ClientVoiceSupportInfo
            Logger.logDebug(logComponent, "MySpinStateMachineV20x/handlePacketInInitState, Received ClientVoiceSupportInfo in INIT state");
            handler.onInitPacketReceived(packet);
            break;
        case 11: // ClientInit
            Logger.logDebug(logComponent, "MySpinStateMachineV20x/handlePacketInInitState, Received ClientInit");
            // The header's message type decides the cast, so a type-11 packet that is not a
            // PacketClientInit throws ClassCastException out of read.
            PacketClientInit clientInit = (PacketClientInit) packet;
            ClientDataV20x clientData = this.clientData;
            if (clientData != null) {
                clientData.name = clientInit.name.getText();
                // Sizes are masked to their unsigned 16-bit value. physicalWidth and
                // physicalHeight are taken from the dpi and displayId fields.
                clientData.screenWidth = clientInit.screenWidth.value & 0xFFFF;
                clientData.screenHeight = clientInit.screenHeight.value & 0xFFFF;
                clientData.physicalWidth = clientInit.dpi.value & 0xFFFF;
                clientData.physicalHeight = clientInit.displayId.value & 0xFFFF;
                clientData.capabilities = clientInit.capabilities;
                clientData.supportedCompressions = clientInit.supportedCompressions;
                FrameProperties frameProperties = clientInit.frameProperties;
                clientData.overrideCompression = frameProperties.offset;
                clientData.pixelFormat = frameProperties.channel;
                clientData.pixelEndianness = frameProperties.rate;
                clientData.colorDepth = frameProperties.count.value;
                clientData.focusControl = clientInit.focusControl;

                // Runs after overrideCompression and supportedCompressions are set. An unsupported
                // mask throws here, before any reply is sent.
                clientData.frameCompression = clientData.resolveCompression();

                // derive the focus control capability from the key codes the client supports
                NonTouchConfiguration focusControl = clientData.focusControl;
                int[] keyCodes;
                int focusCapability;
                // The assignment inside the condition reads the key codes only once focusControl
                // is non-null. A null or empty array yields capability 0.
                if (focusControl != null && (keyCodes = focusControl.values) != null && keyCodes.length > 0) {
                    ArrayList<Integer> keyCodeList = new ArrayList<>(keyCodes.length);
                    for (int i = 0; i < keyCodes.length; i++) {
                        keyCodeList.add(i, keyCodes[i]);
                    }
                    // The four-way set is checked first because it contains both two-way sets. For
                    // example, codes {12,14,30,31,20,21} match two-way set 1 and the knob set,
                    // giving 2 | 1 = 3.
                    if (keyCodeList.containsAll(ClientDataV20x.arrowFourWayKeys)) {
                        Logger.logDebug(ClientDataV20x.logComponent,
                                "ClientDataV20x/generateFocusControlCapability, ARROW_4_WAY found");
                        focusCapability = 4;
                    } else if (keyCodeList.containsAll(ClientDataV20x.arrowTwoWayKeys1)) {
                        Logger.logDebug(ClientDataV20x.logComponent,
                                "ClientDataV20x/generateFocusControlCapability, ARROW_2_WAY_1 found");
                        focusCapability = 2;
                    } else if (keyCodeList.containsAll(ClientDataV20x.arrowTwoWayKeys2)) {
                        Logger.logDebug(ClientDataV20x.logComponent,
                                "ClientDataV20x/generateFocusControlCapability, ARROW_2_WAY_2 found");
                        focusCapability = 2;
                    } else {
                        focusCapability = 0;
                    }
                    if (keyCodeList.containsAll(ClientDataV20x.knobKeys)) {
                        Logger.logDebug(ClientDataV20x.logComponent,
                                "ClientDataV20x/generateFocusControlCapability, KNOB found");
                        focusCapability |= 1;
                    }
                    // The warning is logged only when key codes were sent but neither an arrow set
                    // nor the knob set matched.
                    if (focusCapability == 0) {
                        Logger.logWarning(ClientDataV20x.logComponent,
                                "ClientDataV20x/generateFocusControlCapability, Unhandled Capability found with the supported keyCodes: "
                                + keyCodeList);
                    }
                } else {
                    Logger.logDebug(ClientDataV20x.logComponent,
                            "ClientDataV20x/generateFocusControlCapability, No FocusControl Support");
                    focusCapability = 0;
                }
                clientData.focusCapability = focusCapability;
                Logger.logDebug(logComponent, "ClientDataV20x/frameCompression type: " + ClientDataV20x.compressionName(clientData.frameCompression));
            }

            // The three replies go out in fixed order (acknowledge, init, init done), and
            // serverInitDone is set only after the last send returns.
            PacketServerInitAcknowledge serverInitAck = new PacketServerInitAcknowledge();
            serverInitAck.state = 1;
            handler.sendPacket(serverInitAck);
            Logger.logDebug(logComponent, "MySpinStateMachineV20x/respondToClientInit, Sent ServerInitAcknowledge");
            PacketServerInit serverInit = new PacketServerInit();
            // a single display id with value 1
            serverInit.displayIds.keyCount.value = 1;
            serverInit.displayIds.keys = new int[1];
            serverInit.displayIds.keys[0] = 1;

            // fixed session id
            serverInit.sessionId = 14;
            serverInit.name.setText("Android");
            handler.sendPacket(serverInit);
            Logger.logDebug(logComponent, "MySpinStateMachineV20x/respondToClientInit, Sent ServerInit");
            PacketServerInitDone serverInitDone2 = new PacketServerInitDone();
            serverInitDone2.state = 1;
            handler.sendPacket(serverInitDone2);
            serverInitDone = true;
            Logger.logDebug(logComponent, "MySpinStateMachineV20x/respondToClientInit, Sent ServerInitDone");
            // If ClientInitDone already arrived, runtime begins here; otherwise the ClientInitDone
            // case starts it later.
            if (this.serverInitDone && this.clientInitReceived) {
                changeState(STATE_RUNTIME);
            }
            break;
        case 17: // ClientInitDone
            Logger.logDebug(logComponent, "MySpinStateMachineV20x/handlePacketInInitState, Received ClientInitDone");
            PacketClientInitDone clientInitDone = (PacketClientInitDone) packet;
            // Only state 1 counts as success. Any other value is logged and leaves the machine in
            // init.
            if (clientInitDone.state == 1) {
                clientInitReceived = true;
                if (serverInitDone) {
                    changeState(STATE_RUNTIME);
                }
            } else {
                Logger.logDebug(logComponent, "MySpinStateMachineV20x/handlePacketInInitState, " +
                                              "Received ClientInitDone is invalid (Successful = Flag.FALSE)");
            }
            break;
        default:
            logWrongEventType();
            break;
        }
    }

    private void handlePacketInHandshakeState(PacketCodec packet) {
        switch (packet.createHeader().messageType) {
        case 1: // ClientProtocolVersion
            Logger.logDebug(logComponent, "MySpinStateMachineV20x/handlePacketInHandshakeState, Received ClientProtocolVersion");
            PacketClientProtocolVersion protocolVersion = (PacketClientProtocolVersion) packet;
            boolean isSupported = false;
            Version version = protocolVersion.version;
            // Accepts versions 2.0 and 0.1 without checking the patch part. Any other version
            // reports error code 1 and leaves the state unchanged.
            if ((version.major.value & 0xFFFF) == 2
                && (version.minor.value & 0xFFFF) == 0) {
                isSupported = true;
            } else if ((version.major.value & 0xFFFF) == 0
                       && (version.minor.value & 0xFFFF) == 1) {
                isSupported = true;
            }
            if (isSupported) {
                clientData = new ClientDataV20x(protocolVersion);
                changeState(STATE_INIT);
            } else {
                handler.onStateMachineError(1);
            }
            break;
        default:
            logWrongEventType();
            break;
        }
    }


}
