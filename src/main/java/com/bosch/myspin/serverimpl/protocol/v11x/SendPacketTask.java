/*
 * Runs on the transmitter thread as a queued job: it serializes one packet and writes it to the
 * stack's connection. If the connection or the packet is null, nothing is sent; a write failure is
 * logged and reported to the stack with notifyEvent(false).
 */
package com.bosch.myspin.serverimpl.protocol.v11x;

import app.net.packet.Packet;

import com.bosch.myspin.serverimpl.connection.connector.ConnectorFactory;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

public final class SendPacketTask implements Runnable {
    public MySpinStackV11x stack;
    public Packet packet;

    public SendPacketTask(MySpinStackV11x mySpinStackV1x, Packet packet) {
        this.stack = mySpinStackV1x;
        this.packet = packet;
    }

    @Override
    public final void run() {
        try {
            if (this.stack.connection != null && this.packet != null) {
                ConnectorFactory.ByteSink connection = this.stack.connection;
                byte[] bytes = Packet.toBytes(this.packet);
                // Only payloadSize() bytes of the serialized array are written, starting at offset
                // 0.
                int size = this.packet.payloadSize();
                connection.writeBytes(bytes, 0, size);
            }
        } catch (IOException e) {
            Logger.logWarning(MySpinStackV11x.LOG_COMPONENT, "MySpinStackV11x/failed to transmit a packet ", e);
            this.stack.notifyEvent(false);
        }
    }
}
