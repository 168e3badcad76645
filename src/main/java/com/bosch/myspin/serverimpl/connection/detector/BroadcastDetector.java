package com.bosch.myspin.serverimpl.connection.detector;

import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serversdk.utils.Logger;

import org.json.JSONException;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;
import java.util.Map;

/**
 * Listens on the UDP port for the announcement of a head unit on the network and, for a
 * whitelisted head unit, opens the TCP connection that the announcement offers.
 */
public final class BroadcastDetector implements Detector {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.ConnectionDetector;

    public final ConnectionDetectorController controller;
    public final Integer port;
    public final AccessoryWhitelist whitelist;
    /** Guarded by this detector; set by the controller. */
    public boolean running;
    public DetectorThread thread;

    public BroadcastDetector(final ConnectionDetectorController controller, final Integer port,
                             final AccessoryWhitelist whitelist) {
        this.controller = controller;
        this.port = port;
        this.whitelist = whitelist;
    }

    /**
     * @return true if every filter of one whitelist entry lists the head unit's value
     */
    public final boolean isWhitelisted(final BroadcastInfo.Identification identification) {
        if (whitelist == null) {
            return false;
        }
        for (final Map<AccessoryWhitelist.AccessoryProperty, List<String>> accessory : whitelist.accessories) {
            boolean matches = true;
            for (final Map.Entry<AccessoryWhitelist.AccessoryProperty, List<String>> filter : accessory.entrySet()) {
                if (!filter.getValue().contains(identification.get(filter.getKey()))) {
                    matches = false;
                    break;
                }
            }
            if (matches) {
                return true;
            }
        }
        return false;
    }

    public final class DetectorThread extends Thread {
        public volatile DatagramSocket socket;
        public volatile boolean stopped;

        public DetectorThread() {
            super("mySPIN:BroadcastDetector");
        }

        @Override
        public final void run() {
            try {
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.setBroadcast(true);
                socket.bind(new InetSocketAddress(port));
                final byte[] buffer = new byte[4096];
                while (!stopped) {
                    final DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    socket.receive(packet);
                    final BroadcastInfo info;
                    try {
                        info = new BroadcastInfo(new String(packet.getData(), 0, packet.getLength(), "UTF-8"));
                    } catch (final JSONException e) {
                        Logger.logWarning(logComponent, "BroadcastDetector/invalid broadcast", e);
                        continue;
                    }
                    if (!isWhitelisted(info.identification)) {
                        Logger.logDebug(logComponent, "BroadcastDetector/accessory not whitelisted");
                        continue;
                    }
                    ConnectionHolder.instance.updateFromDetection(info);
                    final Socket connection;
                    try {
                        connection = new Socket(info.hostname != null ? info.hostname : info.hostnameV6, info.port);
                    } catch (final IOException e) {
                        Logger.logWarning(logComponent, "BroadcastDetector/connection failed", e);
                        continue;
                    }
                    Logger.logInfo(logComponent, "BroadcastDetector/connected to " + connection.getRemoteSocketAddress());
                    controller.onNetworkDetected(connection);
                    return;
                }
            } catch (final IOException e) {
                if (!stopped) {
                    Logger.logWarning(logComponent, "BroadcastDetector/detection failed", e);
                }
            } finally {
                if (socket != null) {
                    socket.close();
                }
            }
        }

        public final void shutdown() {
            stopped = true;
            if (socket != null) {
                socket.close();
            }
        }
    }
}
