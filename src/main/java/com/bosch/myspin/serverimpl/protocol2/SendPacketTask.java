/*
 * Runnable run on the transmitter thread that encodes one packet and writes payloadSize() bytes of
 * the encoding to the stack's connection. A null connection or packet makes it do nothing, and an
 * IOException is logged and reported to the stack with notifyEvent(false).
 */
package com.bosch.myspin.serverimpl.protocol2;

import app.packet.PacketCodec;

import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

public final class SendPacketTask implements Runnable {

    public MySpinStackV12x stack;
    public PacketCodec packet;

    public SendPacketTask(final MySpinStackV12x stack, final PacketCodec packet) {
        this.stack = stack;
        this.packet = packet;
    }

    @Override
    public final void run() {
        try {
            if (stack.connection != null && packet != null) {
                stack.connection.writeBytes(PacketCodec.encode(packet), 0, packet.payloadSize());
            }
        } catch (IOException e) {
            Logger.logWarning(MySpinStackV12x.logComponent, "MySpinStackV12x/"
                    + "failed to transmit a packet ", e);
            stack.notifyEvent(false);
        }
    }

}
