package com.bosch.myspin.serverimpl.protocol.v10x;

import protocol.packet.Packet;
import protocol.packet.PacketClientInit;
import protocol.packet.PacketClientProtocolVersion;
import protocol.packet.PacketServerInit;
import protocol.packet.PacketServerInitAcknowledge;
import protocol.packet.PacketServerProtocolAcknowledge;

import android.graphics.Point;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serverimpl.protocol.PacketReader;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serverimpl.protocol.StateMachineBase;
import com.bosch.myspin.serversdk.MySpinException;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * This class defines a simple state machine to communicate with the IVI system.
 * It models the preparation for establishing the mySPIN connection based on the
 * initialization data sent by the IVI system.
 */
public final class MySpinStateMachineV10x extends StateMachineBase implements PacketReader {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;

    /**
     * StateMachine listener reacting on possible state changes.
     */
    public StateMachineListener<Packet, ClientData> listener;
    public ClientData clientData;

    /**
     * State Machine class constructor.
     * @param listener reacting on possible state changes.
     * @throws MySpinException if an error occurs.
     */
    public MySpinStateMachineV10x(StateMachineListener<Packet, ClientData> listener) throws MySpinException {
        this.listener = listener;
        Logger.logDebug(logComponent, "MySpinStateMachineV10x/MySPIN Protocol version: 1.0.3");
    }

    /**
     * Resumes the protocol with the specified version.
     * @param version the protocol {@link ProtocolVersion} currently active on the IVI system.
     * @throws IllegalArgumentException thrown if version is not supported by the stack.
     */
    @Override
    public final void handleHandshake(ProtocolVersion version) {
        // toCode must fall from 100 up to but not including 110 to pass, which the exception text
        // takes to mean 1.0.x only.
        if (version == null || version.toCode() < 100 || version.toCode() >= 110) {
            throw new IllegalArgumentException("This stack supports only 1.0.x protocol version!");
        }
        Logger.logDebug(logComponent, "MySpinStateMachineV10x/resume");
        // Resuming skips the version packet: it goes straight to state 2 and sends the
        // acknowledge.
        if (this.state == STATE_NONE) {
            this.clientData = new ClientData(version);
            changeState(STATE_INIT);
        } else {
            Logger.logError(logComponent, "MySpinStateMachineV10x/Can't resume the MySpinStateMachine, its already running");
        }
    }

    @Override
    public final void start() {
        Logger.logDebug(logComponent, "MySpinStateMachineV10x/begin");
        if (state == STATE_NONE) {
            changeState(STATE_HANDSHAKE);
        } else {
            // Error code 2 signals a start while already running; the state is not changed.
            listener.onStateMachineError(2);
        }
    }

    @Override
    public final void stop() {
        Logger.logDebug(logComponent, "MySpinStateMachineV10x/end");
        // Always notifies onStopped, even when already stopped.
        changeState(STATE_NONE);
        listener.onRuntimeEnd();
    }

    /**
     * Changes the state machine to specified state.
     * @param state is the target state the state machine will be changed to.
     */
    public final void changeState(final int state) {
        int prev = this.state;
        Logger.logDebug(logComponent, "MySpinStateMachineV10x/STATE_CHANGE [" + stateName(prev) + "] => [" + stateName(state) + "]");
        this.state = state;
        switch (state) {
            case STATE_NONE:
                // Both idle and waiting states drop any stored client data.
                this.clientData = null; // fall-through
            case STATE_HANDSHAKE:
                this.clientData = null;
                break;
            case STATE_INIT: {
                PacketServerProtocolAcknowledge ack = new PacketServerProtocolAcknowledge();
                ack.status = 1;
                // The acknowledge is sent before listeners learn the protocol was accepted.
                listener.sendPacket(ack);
                listener.onInitPhaseBegin();
                break;
            }
            case STATE_RUNTIME: {
                PacketServerInitAcknowledge packageAck = new PacketServerInitAcknowledge();
                packageAck.status = 1;
                // The init acknowledge must precede the server init, and both must go out before
                // client data is reported.
                listener.sendPacket(packageAck);

                PacketServerInit serverInit = new PacketServerInit();
                serverInit.flags = 1;
                serverInit.info.setText("mySPIN Android Server");
                serverInit.table.count.value = (byte) 0x01;
                serverInit.table.keyCodes = new int[1];
                serverInit.table.keyCodes[0] = 1;
                serverInit.options.value = 1;

                listener.sendPacket(serverInit);
                listener.onRuntimeBegin(clientData);
                break;
            }
            default:
                Logger.logError(logComponent, "MySpinStateMachineV10x/Unknown state!");
                break;
        }
    }

    /**
     * Handles the specified data according to the state machine's state.
     * @param data is the input data, that has to be handled by the state machine.
     * @param offset is the amount of bytes from the start from where data will read.
     * @param length specifies the amount of byts that will be read from given input buffer.
     * @throws Exception if an error occurs.
     * @return returns the amount of bytes consumed or 0 if no packet could be created.
     */
    @Override
    public final int read(byte[] data, int offset, int length) throws Exception {
        Packet packet = Packet.fromBytes(data, offset, length);
        if (packet == null) {
            return 0;
        }
        switch (this.state) {
            case STATE_NONE: {
                logWrongEventType();
                break;
            }
            case STATE_HANDSHAKE: {
                if (packet.getHeader().type != 1) {
                    logWrongEventType();
                    break;
                }
                PacketClientProtocolVersion pkt = (PacketClientProtocolVersion) packet;
                // Accepts 1.0.x and 0.1.x only; any other version reports error code 1 and stays
                // in state 1.
                boolean versionSupported = ((pkt.versions.major.value & 0xFFFF) == 1 && (pkt.versions.minor.value & 0xFFFF) == 0) ||
                                            (pkt.versions.major.value & 0xFFFF) == 0 && (pkt.versions.minor.value & 0xFFFF) == 1;
                if (versionSupported) {
                    clientData = new ClientData(pkt);
                    changeState(STATE_INIT);
                } else {
                    listener.onStateMachineError(1);
                }
                break;
            }
            case STATE_INIT: {
                if (packet.getHeader().type != 11) {
                    logWrongEventType();
                    break;
                }
                PacketClientInit pkt = (PacketClientInit) packet;
                // Without client data from the version step the machine drops back to idle.
                if (clientData != null) {
                    clientData.name = pkt.name.getText();
                    clientData.screenWidth = pkt.screenWidth.value & 0xFFFF;
                    clientData.screenHeight = pkt.screenHeight.value & 0xFFFF;
                    clientData.compressionType = pkt.mode;
                    // Raw packet fields are mapped to client data in order; toString decodes them
                    // as compression, pixel format and endianness.
                    clientData.pixelFormat = pkt.quality;
                    clientData.pixelEndianness = pkt.flags;
                    clientData.capabilities = pkt.sessionId.value;
                    Point screenOffset;
                    screenOffset = CoordinateUtils.toPoint(ConnectionHolder.instance.getConnectionState(), 0, 0);
                    clientData.physicalWidth = screenOffset.x;
                    clientData.physicalHeight = screenOffset.y;
                    changeState(STATE_RUNTIME);
                } else {
                    changeState(STATE_NONE);
                }
                break;
            }
            case STATE_RUNTIME: {
                // After init, every packet is forwarded as it is to the listener.
                this.listener.onRuntimePacketReceived(packet);
                break;
            }
            default: {
                Logger.logWarning(logComponent, "MySpinStateMachineV10x/STATE NOT DEFINED");
                break;
            }
        }
        return packet.getSize();
    }
}
