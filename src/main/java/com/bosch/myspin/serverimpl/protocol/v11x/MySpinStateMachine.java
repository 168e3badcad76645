/*
 * Drives a 1.1.x session through the NONE, HANDSHAKE, INIT and RUNTIME states. start moves to
 * HANDSHAKE, and read parses one packet at a time from a byte range and acts on it for the current
 * state. A version packet in HANDSHAKE creates clientData and enters INIT. An init packet in INIT
 * fills clientData and enters RUNTIME, where later packets go to the listener. handleHandshake
 * instead jumps from NONE straight to INIT with a known version. changeState sends the
 * acknowledgement packets and listener notifications, and clears the shared clientData on entering
 * NONE or HANDSHAKE.
 */
package com.bosch.myspin.serverimpl.protocol.v11x;

import app.net.packet.Packet;
import app.net.packet.PacketClientInit;
import app.net.packet.PacketClientProtocolVersion;
import app.net.packet.PacketServerInit;
import app.net.packet.PacketServerInitAcknowledge;
import app.net.packet.PacketServerProtocolAcknowledge;

import android.graphics.Point;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serverimpl.protocol.PacketReader;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serverimpl.protocol.StateMachineBase;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * MySPIN 1.1.x version state machine
 */
public final class MySpinStateMachine extends StateMachineBase implements PacketReader {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;
    /**
     * Null outside INIT and RUNTIME, because changeState clears it on entering NONE or HANDSHAKE.
     */
    public ClientData clientData;
    public StateMachineListener<Packet, ClientData> listener;

    public MySpinStateMachine(StateMachineListener<Packet, ClientData> listener) throws MySpinException {
        this.listener = listener;
        Logger.logDebug(logComponent, "MySpinStateMachineV11x/MySPIN Protocol version: 1.1.3");
    }

    @Override
    public final void handleHandshake(ProtocolVersion version) {
        // Accepts only version codes from 110 through 119; a null version also throws.
        if (version == null || version.toCode() < 110 || version.toCode() >= 120) {
            throw new IllegalArgumentException("This stack supports only 1.1.x protocol version!");
        }
        Logger.logDebug(logComponent, "MySpinStateMachineV11x/resume");
        // Works only from NONE; in any other state it logs an error and leaves state and
        // clientData unchanged.
        if (state == STATE_NONE) {
            clientData = new ClientData(version);
            changeState(STATE_INIT);
            return;
        }
        Logger.logError(logComponent, "MySpinStateMachineV11x/Can't resume the MySpinStateMachine, its already running");
    }

    @Override
    public final void start() {
        Logger.logDebug(logComponent, "MySpinStateMachineV11x/begin");
        if (state == STATE_NONE) {
            changeState(STATE_HANDSHAKE);
            return;
        }
        // Calling start in any state other than NONE reports error code 2 instead of restarting.
        listener.onStateMachineError(2);
    }

    @Override
    public final void stop() {
        Logger.logDebug(logComponent, "MySpinStateMachineV11x/end");
        // Works from any state: it resets to NONE, which clears clientData, and then reports
        // onRuntimeEnd.
        changeState(STATE_NONE);
        listener.onRuntimeEnd();
    }

    /**
     * state is assigned before the switch, so it already holds the new value when packets are sent
     * and listeners are called. Entering INIT sends the protocol acknowledgement, then
     * onInitPhaseBegin. Entering RUNTIME sends the init acknowledgement, then the server init
     * packet, then onRuntimeBegin. Entering the same state again repeats these steps.
     */
    public final void changeState(int newState) {
        int oldState = state;
        Logger.logDebug(logComponent, "MySpinStateMachineV11x/STATE_CHANGE [" + StateMachineBase.stateName(oldState) + "] => [" + StateMachineBase.stateName(newState) + "]");
        state = newState;
        switch (state) {
            case STATE_NONE:
                clientData = null;
                return;
            case STATE_HANDSHAKE:
                clientData = null;
                return;
            case STATE_INIT:
                PacketServerProtocolAcknowledge serverProtocolAcknowledge = new PacketServerProtocolAcknowledge();
                serverProtocolAcknowledge.value = 1;
                listener.sendPacket(serverProtocolAcknowledge);
                listener.onInitPhaseBegin();
                return;
            case STATE_RUNTIME:
                PacketServerInitAcknowledge serverInitAcknowledge = new PacketServerInitAcknowledge();
                serverInitAcknowledge.value = 1;
                listener.sendPacket(serverInitAcknowledge);
                PacketServerInit serverInit = new PacketServerInit();
                serverInit.mode = 1;
                serverInit.info.setString("mySPIN Android Server");
                serverInit.list.count.value = 1;
                serverInit.list.values = new int[1];
                serverInit.list.values[0] = 1;
                serverInit.count = 2;
                serverInit.tail.setString("Android");
                listener.sendPacket(serverInit);
                listener.onRuntimeBegin(clientData);
                return;
            default:
                Logger.logError(logComponent, "MySpinStateMachineV11x/Unknown state!");
                return;
        }
    }

    @Override
    public final int read(byte[] byteArr, int offset, int limit) throws Exception {
        // When no packet can be parsed, read returns 0 and the state is left as is.
        Packet packet = Packet.fromBytes(byteArr, offset, limit);
        if (packet == null) {
            return 0;
        }
        switch (state) {
            case STATE_NONE:
                logWrongEventType();
                break;
            case STATE_HANDSHAKE:
                // A header version of 1 is taken to be the client protocol-version packet, and the
                // cast below depends on that.
                if (packet.newHeader().version != 1) {
                    logWrongEventType();
                    break;
                } else {
                    PacketClientProtocolVersion clientProtocolVersion = (PacketClientProtocolVersion) packet;
                    // Accepts major.minor of 1.1 or 0.1 with any build. Any other version reports
                    // error 1 and stays in HANDSHAKE.
                    if ((clientProtocolVersion.versionTriple.major.value & 0xFFFF) == 1 && (clientProtocolVersion.versionTriple.minor.value & 0xFFFF) == 1 || (clientProtocolVersion.versionTriple.major.value & 0xFFFF) == 0 && (clientProtocolVersion.versionTriple.minor.value & 0xFFFF) == 1) {
                        clientData = new ClientData(clientProtocolVersion);
                        changeState(STATE_INIT);
                        break;
                    }
                    listener.onStateMachineError(1);
                }
                break;
            case STATE_INIT:
                if (packet.newHeader().version != 11) {
                    logWrongEventType();
                } else {
                    PacketClientInit packetClientInit = (PacketClientInit) packet;
                    // Without clientData the init packet cannot be recorded, so the machine drops
                    // back to NONE.
                    if (clientData == null) {
                        changeState(STATE_NONE);
                    } else {
                        ClientData clientData = this.clientData;
                        clientData.name = packetClientInit.deviceInfo.decode();
                        clientData.screenWidth = packetClientInit.screenWidth.value & 0xFFFF;
                        clientData.screenHeight = packetClientInit.screenHeight.value & 0xFFFF;
                        int displayDimension = packetClientInit.frameRate.value & 0xFFFF;
                        int displayResolution = packetClientInit.capabilities.value & 0xFFFF;
                        // The packet's frameRate and capabilities fields, together with the
                        // current connection state, are converted by CoordinateUtils.toPoint into
                        // the physical width and height.
                        Point dimension = CoordinateUtils.toPoint(ConnectionHolder.instance.getConnectionState(), displayDimension , displayResolution);
                        clientData.physicalWidth = dimension.x;
                        clientData.physicalHeight = dimension.y;
                        clientData.capabilities = packetClientInit.mode;
                        // Adds bit 8, which toString names PositionInformation, on top of the
                        // capabilities the client sent.
                        if (ConnectionHolder.instance.isNli()) {
                            clientData.capabilities = clientData.capabilities | 8;
                        }
                        clientData.supportedCompressions = packetClientInit.flags;
                        clientData.overrideCompression = packetClientInit.timestamp.frameIndex;
                        clientData.pixelFormat = packetClientInit.timestamp.frameType;
                        clientData.pixelEndianness = packetClientInit.timestamp.frameRate;
                        clientData.pixelAlignment = packetClientInit.timestamp.frameFlags.value;
                        // Can throw when the client advertises no usable compression; the
                        // exception leaves read before RUNTIME is entered.
                        clientData.frameCompression = clientData.selectFrameCompression();
                        Logger.logDebug(Logger.LogComponent.MySpinProtocol, "ClientDataV11x/frameCompression type: " + ClientData.compressionName(clientData.frameCompression));
                        changeState(STATE_RUNTIME);
                    }
                }
                break;
            case STATE_RUNTIME:
                listener.onRuntimePacketReceived(packet);
                break;
            default:
                Logger.logWarning(logComponent, "MySpinStateMachineV11x/STATE NOT DEFINED");
                break;
        }
        // Returns the parsed packet's payload size in every state, including packets that were
        // only logged as unexpected.
        return packet.payloadSize();
    }
}
