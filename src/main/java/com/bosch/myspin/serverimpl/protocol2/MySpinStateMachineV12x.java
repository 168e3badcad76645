/*
 * Drives the server side of a 1.2.x connection from handshake through initialization into runtime,
 * reacting to each packet decoded in read. start moves from STATE_NONE to STATE_HANDSHAKE, and a
 * supported ClientProtocolVersion or handleHandshake then creates the ClientDataV12x and enters
 * STATE_INIT, which sends the protocol acknowledgement. In STATE_INIT, a ClientInit fills
 * clientData and triggers the server's three init replies, while ClientInitDone marks the client
 * side as finished. Whichever of the two completes second switches to STATE_RUNTIME, after which
 * every packet is forwarded to the listener. All outgoing packets and lifecycle events go through
 * stackCallbacks.
 */
package com.bosch.myspin.serverimpl.protocol2;

import app.packet.PacketClientInit;
import app.packet.PacketClientInitDone;
import app.packet.PacketClientProtocolVersion;
import app.packet.PacketCodec;
import app.packet.PacketServerInit;
import app.packet.PacketServerInitAcknowledge;
import app.packet.PacketServerInitDone;
import app.packet.PacketServerProtocolAcknowledge;

import com.bosch.myspin.serverimpl.protocol.PacketReader;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serverimpl.protocol.StateMachineBase;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * This class implements the very basic mySPIN lifecycle of a stack version 1.2.x.
 * It is responsible for stack initialization, and to manage the state and runtime.
 * This class relies on the packet library for the parsing of packets content.
 */
public final class MySpinStateMachineV12x extends StateMachineBase implements PacketReader {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;
    /**
     * Created when entering STATE_INIT and cleared by any change to STATE_NONE or STATE_HANDSHAKE.
     * The ClientInit branch fills it, and onRuntimeBegin receives it.
     */
    public ClientDataV12x clientData;
    /**
     * Set only by a ClientInitDone whose state is 1, and reset together with clientData.
     */
    public boolean clientInitReceived;
    /**
     * Set after ServerInitDone has been passed to sendPacket; changeState(STATE_RUNTIME) requires
     * both this flag and clientInitReceived.
     */
    public boolean serverInitSent;
    public StateMachineListener<PacketCodec, ClientDataV12x> stackCallbacks;

    /**
     * Every mySPIN Stack manages it's own underlying StateMachine.
     * This StateMachine class will implement the state-handling during initial connection.
     *
     * @param callbacks The StateMachineListener to act as the MySpinProtocolListener.
     */
    public MySpinStateMachineV12x(final StateMachineListener<PacketCodec, ClientDataV12x> callbacks)
                throws MySpinException {
        super();
        stackCallbacks = callbacks;
        Logger.logDebug(logComponent, "MySpinStateMachineV12x/MySPIN Protocol version: 1.2.0");
    }

    @Override
    public final void handleHandshake(ProtocolVersion version) {
        // Accepts only codes from 120 up to, but not including, 130; a null version or any other
        // code throws before the state is checked.
        if (version == null || (version.toCode() < 120 || version.toCode() >= 130)) {
            throw new IllegalArgumentException("This stack supports only 1.2.x protocol version!");
        }

        Logger.logDebug(logComponent, "MySpinStateMachineV12x/resume");
        // clientData is assigned before changeState(STATE_INIT), which keeps it because only the
        // NONE and HANDSHAKE cases clear it. When the machine is already running, the call only
        // logs and leaves state and data as they are.
        if (state == STATE_NONE) {
            clientData = new ClientDataV12x(version);
            changeState(STATE_INIT);
        } else {
            Logger.logError(logComponent, "MySpinStateMachineV12x/Can't resume the MySpinStateMachine,"
                    + " its already running");
        }
    }

    @Override
    public final void start() {
        Logger.logDebug(logComponent, "MySpinStateMachineV12x/begin");
        // Called from any state other than STATE_NONE, this reports error code 2 to the listener
        // without changing state.
        if (state == STATE_NONE) {
            changeState(STATE_HANDSHAKE);
        } else {
            stackCallbacks.onStateMachineError(2);
        }
    }

    @Override
    public final void stop() {
        Logger.logDebug(logComponent, "MySpinStateMachineV12x/end");
        // Runs from any state, so clientData and both flags are cleared and onRuntimeEnd is called
        // even if runtime never began.
        changeState(STATE_NONE);
        stackCallbacks.onRuntimeEnd();
    }

    public final void changeState(int newState) {
        int oldState = this.state;
        Logger.logDebug(logComponent, "MySpinStateMachineV12x/STATE_CHANGE ["+ stateName(oldState) +"]"
                                                               +" => [" + stateName(newState) + "]");
        // state is assigned before the switch runs its side effects, so the callbacks in the INIT
        // and RUNTIME cases run with the new value already stored.
        state = newState;
        switch (newState) {
            case STATE_NONE: // none
            // Both states start a fresh negotiation by dropping the client data and the two init
            // flags.
            case STATE_HANDSHAKE: // handshake
                clientData = null;
                clientInitReceived = false;
                serverInitSent = false;
                break;
            case STATE_INIT: // init
                PacketServerProtocolAcknowledge protocolAck = new PacketServerProtocolAcknowledge();
                protocolAck.result = 1;
                stackCallbacks.sendPacket(protocolAck);
                stackCallbacks.onInitPhaseBegin();
                Logger.logDebug(logComponent, "MySpinStateMachineV12x/changeToState, "
                                                           + "Sent ServerProtocolAcknowledge");
                break;
            case STATE_RUNTIME: // runtime
                // Entering runtime throws IllegalStateException unless both init halves are done.
                // The message reports the two flags, for example "ClientInitDone (true) ...
                // ServerInitDone (false)" when ClientInitDone has arrived but ServerInitDone has
                // not yet been sent.
                if (this.clientInitReceived && this.serverInitSent) {
                    Logger.logDebug(logComponent, "MySpinStateMachineV12x/changeToState, Runtime begin");
                    stackCallbacks.onRuntimeBegin(clientData);
                } else {
                    final String messageString = "Can't change into runtime state before ClientInitDone (%s) was received and "
                            + "ServerInitDone (%s) has been sent";
                    throw new IllegalStateException(String.format(messageString, this.clientInitReceived, this.serverInitSent));
                }
                break;
            default:
                Logger.logError(logComponent, "MySpinStateMachineV12x/Unknown state!");
                break;
        }
    }

    @Override
    public final int read(byte[] buffer, int offset, int length) throws Exception {
        int result = 0;
        // A null from fromBytes returns 0 without touching state. Otherwise the packet's
        // payloadSize is returned whatever branch handled it, including packets that were only
        // logged as unexpected.
        PacketCodec packet =  PacketCodec.fromBytes(buffer, offset, length);
        if (packet == null) {
            return result;
        }
        switch (state) {
            case STATE_NONE: // none
                // Before start, packets are still decoded, then logged as unexpected and dropped.
                logWrongEventType();
                break;

            case STATE_HANDSHAKE: // handshake
                // The header's version value selects the packet kind; in this state, anything
                // other than 1 is logged and ignored.
                if (packet.newHeader().version == 1) { // ClientProtocolVersion
                    Logger.logDebug(logComponent, "MySpinStateMachineV12x/handlePacket, "
                            + "Received ClientProtocolVersion");

                    final PacketClientProtocolVersion castPacket = (PacketClientProtocolVersion)packet;
                    boolean isVersionSupported = false;
                    // Major and minor are masked to unsigned 16-bit values and the patch is not
                    // checked, so 1.2 with any patch, or 0.1, is accepted. A 1.3 client instead
                    // reports error code 1 and stays in STATE_HANDSHAKE.
                    if (((castPacket.version.major.value & 0xffff) == 1)
                            && (castPacket.version.minor.value & 0xffff) == 2) {
                        isVersionSupported = true;
                    } else if (((castPacket.version.major.value & 0xffff) == 0)
                            && (castPacket.version.minor.value & 0xffff) == 1) {
                        isVersionSupported = true;
                    }

                    if (isVersionSupported) {
                        clientData = new ClientDataV12x(castPacket);
                        changeState(STATE_INIT);
                    } else {
                        stackCallbacks.onStateMachineError(1);
                    }
                } else {
                    logWrongEventType();
                }
                break;

            case STATE_INIT: // init
                switch (packet.newHeader().version) {
                    // ClientVoiceSupportInfo and ClientSettings (69) are only passed to
                    // onInitPacketReceived and never touch the init flags.
                    case 61: // ClientVoiceSupportInfo
                        Logger.logDebug(logComponent, "MySpinStateMachineV12x/handlePacket, "
                                                           + "Received ClientVoiceSupportInfo in INIT state");
                        stackCallbacks.onInitPacketReceived(packet);
                        break;

                    case 11: // ClientInit
                        Logger.logDebug(logComponent, "MySpinStateMachineV12x/handlePacket, Received ClientInit");

                        final PacketClientInit ci = (PacketClientInit)packet;

                        // Fields are copied only when clientData exists; with a null clientData,
                        // the server replies below are still sent.
                        if (clientData != null) {
                            clientData.name = ci.clientVersion.decode();
                            clientData.screenWidth = ci.clientName.value & 0xffff;
                            clientData.screenHeight = ci.clientLocale.value & 0xffff;
                            clientData.physicalWidth = ci.clientPlatform.value & 0xffff;
                            clientData.physicalHeight = ci.clientDevice.value & 0xffff;
                            clientData.capabilities = ci.sessionId;
                            clientData.supportedCompressions = ci.sessionFlag;
                            clientData.overrideCompression = ci.screen.frameCount;
                            clientData.pixelFormat = ci.screen.frameType;
                            clientData.pixelEndianness = ci.screen.frameSubtype;
                            clientData.colorDepth = ci.screen.frameLength.value;

                            clientData.focusControl = ci.flags;
                            // Must follow the copies of supportedCompressions and
                            // overrideCompression, which resolveFrameCompression reads. An
                            // unsupported mask makes it throw, and the exception leaves read
                            // before any server reply is sent.
                            clientData.frameCompression = clientData.resolveFrameCompression();

                            boolean focusControlPresent = false;
                            // A null flags object, a null configurations array or an empty array
                            // all mean no focus control, giving a capability of 0.
                            if (clientData.focusControl != null && clientData.focusControl.configurations != null
                                    && clientData.focusControl.configurations.length > 0) {
                                focusControlPresent = true;
                            }

                            if (focusControlPresent) {

                                int buttonCodesLength = clientData.focusControl.configurations.length;
                                // Calling add(i, ...) with i equal to the current size appends, so
                                // buttonCodes mirrors configurations in order.
                                final List<Integer> buttonCodes = new ArrayList<>(buttonCodesLength);
                                for (int i = 0; i < buttonCodesLength; i++) {
                                    buttonCodes.add(i, clientData.focusControl.configurations[i]);
                                }

                                int focusControlCapability = 0;
                                // The arrow checks are exclusive and add 4 or 2, while the knob
                                // check is independent and adds 1. For example, the codes {12, 14,
                                // 30, 31, 20, 21} fail the four-way list, match the first two-way
                                // list and the knob list, and give 2 | 1 = 3.
                                if (buttonCodes.containsAll(ClientDataV12x.arrow4WayKeys)) {
                                    Logger.logDebug(logComponent, "MySpinStackV12x/generateFocusControlCapability, "
                                                + "ARROW_4_WAY found");
                                    focusControlCapability |= 4;
                                } else if (buttonCodes.containsAll(ClientDataV12x.arrow2WayKeys)) {
                                    Logger.logDebug(logComponent, "MySpinStackV12x/generateFocusControlCapability, "
                                                    + "ARROW_2_WAY found");
                                    focusControlCapability |= 2;
                                } else if (buttonCodes.containsAll(ClientDataV12x.arrow2WayAltKeys)) {
                                    Logger.logDebug(logComponent, "MySpinStackV12x/generateFocusControlCapability, "
                                            + "ARROW_2_WAY found");
                                    focusControlCapability |= 2;
                                }

                                if (buttonCodes.containsAll(ClientDataV12x.knobKeys)) {
                                    Logger.logDebug(logComponent, "MySpinStackV12x/generateFocusControlCapability, "
                                            + "KNOB found");
                                    focusControlCapability |= 1;
                                }

                                // Codes that match none of the lists leave the capability at 0 and
                                // only produce a warning.
                                if (focusControlCapability == 0) {
                                    Logger.logWarning(logComponent, "MySpinStackV12x/generateFocusControlCapability, "
                                            + "Unhandled Capability found with the supported keyCodes: " + buttonCodes);
                                }

                                clientData.focusControlCapability = focusControlCapability;
                            } else {
                                clientData.focusControlCapability = 0;
                                Logger.logDebug(logComponent, "MySpinStackV12x/getFocusControlCapability, "
                                        + "No FocusControl Support");
                            }
                            Logger.logDebug(logComponent, "ClientDataV12x/frameCompression type: "
                                                + ClientDataV12x.compressionTypeName(clientData.frameCompression) );
                        }
                        // The three replies go out in a fixed order, ServerInitAcknowledge,
                        // ServerInit and then ServerInitDone, and serverInitSent is set only after
                        // the last send.
                        final PacketServerInitAcknowledge ia = new PacketServerInitAcknowledge();
                        ia.result = 1;
                        stackCallbacks.sendPacket(ia);
                        Logger.logDebug(logComponent, "MySpinStateMachineV12x/respondToClientInit, "
                                                              + "Sent ServerInitAcknowledge");

                        PacketServerInit serverInit = new PacketServerInit();
                        serverInit.mode = 1;
                        serverInit.serverInfo.setString("mySPIN Android Server");

                        // A single softkey entry
                        serverInit.softkeys.count.value = 0x01;
                        serverInit.softkeys.keys = new int[1];
                        serverInit.softkeys.keys[0] = 0x01;

                        serverInit.timeout = 6;
                        serverInit.capabilities.setString("Android");
                        stackCallbacks.sendPacket(serverInit);
                        Logger.logDebug(logComponent, "MySpinStateMachineV12x/respondToClientInit, "
                                                              + "Sent ServerInit");

                        PacketServerInitDone initDone = new PacketServerInitDone();
                        initDone.result = 1;
                        stackCallbacks.sendPacket(initDone);
                        this.serverInitSent = true;
                        Logger.logDebug(logComponent, "MySpinStateMachineV12x/respondToClientInit, "
                                                              + "Sent ServerInitDone");

                        // serverInitSent was just set, so this enters runtime only if
                        // ClientInitDone had already arrived; otherwise the ClientInitDone branch
                        // does it later.
                        if (this.serverInitSent && this.clientInitReceived) {
                            changeState(STATE_RUNTIME);
                        }
                        break;

                    case 69: // ClientSettings
                        Logger.logDebug(logComponent, "MySpinStateMachineV12x/handlePacket, "
                                                           + "Received ClientSettings in INIT state");
                        stackCallbacks.onInitPacketReceived(packet);
                        break;

                    case 17: // ClientInitDone
                        Logger.logDebug(logComponent, "MySpinStateMachineV12x/handlePacket, "
                                                              + "Received ClientInitDone");

                        final PacketClientInitDone id = (PacketClientInitDone)packet;
                        // A state other than 1 is logged and ignored, leaving clientInitReceived
                        // false so runtime cannot begin from this packet.
                        if (id.state == 1) {
                            this.clientInitReceived = true;
                            // If ClientInit has not been handled yet, runtime waits for the
                            // ClientInit branch, which checks this flag after sending its replies.
                            if (this.serverInitSent) {
                                changeState(STATE_RUNTIME);
                            }
                        } else {
                            Logger.logDebug(logComponent, "MySpinStateMachineV12x/handlePacket, "
                                    + "Received ClientInitDone is invalid (Successful = Flag.FALSE)");
                        }
                        break;
                    default:
                        logWrongEventType();
                        break;
                }
                break;

            case STATE_RUNTIME: // runtime
                // In runtime, every decoded packet goes to the listener whatever its kind.
                stackCallbacks.onRuntimePacketReceived(packet);
                break;

            default:
                Logger.logWarning(logComponent, "MySpinStateMachineV12x/STATE NOT DEFINED");
                break;
        }
        return packet.payloadSize();
    }
}
