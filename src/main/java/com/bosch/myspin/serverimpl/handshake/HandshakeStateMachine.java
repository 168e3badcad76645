/*
 * Waits for the IVI's protocol version packet during the handshake and passes that version to the
 * protocol handler. begin() arms the machine by moving state from 0 to 1, and end() returns it to
 * 0. read() parses one packet per call and skips any packet that is not a client protocol version.
 * Only in state 1 does it convert the version, stop the host's timer, end the machine and hand the
 * version to the host's parent. The host must be a MySpinHandshakeStack whose parent is a
 * ProtocolHandler, because both casts would otherwise throw ClassCastException.
 */
package com.bosch.myspin.serverimpl.handshake;

import protocol.packet.Packet;
import protocol.packet.PacketClientProtocolVersion;

import com.bosch.myspin.serverimpl.protocol.PacketReader;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.protocol.ProtocolVersion;
import com.bosch.myspin.serversdk.utils.Logger;

public final class HandshakeStateMachine implements PacketReader {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;
    public HandshakeHost stack;
    /**
     * Shared with the host through its stateMachine field: 0 is idle and 1 is waiting for the
     * client's version. An accepted version resets it to 0 through the host's stateMachine.end().
     */
    public int state = 0;

    public HandshakeStateMachine(HandshakeHost newStack) {
        stack = newStack;
    }
    @Override
    public int read(byte[] data, int offset, int length) throws Exception {
        Packet packet = Packet.fromBytes(data, offset, length);
        // Returning 0 tells the caller that no bytes were consumed, while any parsed packet
        // returns its own size so the caller can advance past it.
        if (packet == null) {
            Logger.logError(logComponent, "HandshakeStateMachine/Can't create packet, bytes converted to null object");
            return 0;
        }
        if (!(packet instanceof PacketClientProtocolVersion)) {
            // Any other packet (such as the answer to the connect ping) is passed over.
            Logger.logWarning(logComponent, "HandshakeStateMachine/Packet is no protocol version, skipped");
            return packet.getSize();
        }
        PacketClientProtocolVersion clientProtocol = (PacketClientProtocolVersion) packet;
        // Only state 1 acts, so a version that arrives before begin() or after an earlier version
        // is logged and its bytes are still consumed.
        switch (state) {
            default:
                Logger.logError(logComponent, "HandshakeStateMachine/Received in incorrect phase");
                break;
            case 1:
                // Masking keeps each field's low 16 bits as unsigned, so a field value of -1
                // becomes 65535.
                ProtocolVersion version = new ProtocolVersion(
                        clientProtocol.versions.major.value & 0xffff,
                        clientProtocol.versions.minor.value & 0xffff,
                        clientProtocol.versions.patch.value & 0xffff);
                MySpinHandshakeStack parent = (MySpinHandshakeStack) this.stack;
                Logger.logDebug(MySpinHandshakeStack.logComponent, "MySpinHandshakeStack/Received protocol version from IVI :" + version);
                // The timer is stopped and the machine ended before the handler is told, so a late
                // timeout or a repeated version packet is not acted on once a version is accepted.
                parent.timer.stop();
                parent.stateMachine.end();
                ((ProtocolHandler) parent.parent).handleNewProtocolVersion(version);
                break;
        }
        return packet.getSize();
    }
    void begin() {
        Logger.logDebug(logComponent, "HandshakeStateMachine/begin");
        // A second begin() while running is only logged and leaves the state at 1.
        if (this.state == 0) {
            this.state = 1;
        } else {
            Logger.logError(logComponent, "HandshakeStateMachine/Handshake is already running.");
        }
    }
    void end() {
        Logger.logDebug(logComponent, "HandshakeStateMachine/end");
        this.state = 0;
    }
    public interface HandshakeHost {
    }
}
