package com.bosch.myspin.serverimpl.protocol.v10x;

import protocol.packet.Packet;

import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

/**
 * Writes a packet to the stack's output channel. When writing fails, the stack
 * is notified so that the current runtime phase stops.
 */
public final class PacketSender implements Runnable {
    public MySpinStackV10x stack;
    public Packet packet;
    /**
     * The packet is kept by reference, so shared static packets hold the values they have when run
     * executes.
     */
    public PacketSender(MySpinStackV10x controller, Packet packet) {
        stack = controller;
        this.packet = packet;
    }

    @Override
    public void run() {
        try {
            if (stack.connection != null && packet != null) {
                // Packets are dropped when no output channel exists; only an IOException ends the
                // runtime phase.
                stack.connection.writeBytes(Packet.toBytes(packet), 0, packet.getSize());
            }
        } catch (IOException e) {
            Logger.logWarning(MySpinStackV10x.logComponent, "MySpinStackV10x/failed to transmit a packet ", e);
            stack.notifyEvent(false);
        }
    }
}
