package com.bosch.myspin.serverimpl.connection.connector;

import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;
import java.net.Socket;

/**
 * Wraps a TCP socket; the read buffer size follows the socket's receive buffer size.
 */
public final class NetworkConnector extends DeviceConnector {

    public Socket socket;
    public volatile int receiveBufferSize;

    /**
     * Prepare and run bi-directional network connection to accessory.
     * The stop method can be used to stop the connection.
     *
     * @param connectionSocket socket instance
     */
    public NetworkConnector(final Socket connectionSocket) {
        socket = connectionSocket;

        if (connectionSocket != null) {
            try {
                connectionSocket.setKeepAlive(true);
                // A read blocked for 30 seconds throws SocketTimeoutException, an IOException,
                // which ends the reader loop and closes the connection.
                socket.setSoTimeout(30000);
                // Disables Nagle so small packets go out at once.
                socket.setTcpNoDelay(true);

                inputStream = socket.getInputStream();
                outputStream = socket.getOutputStream();
                // Read last, after the streams; if anything above throws it stays 0, but then the
                // streams or thread are null and start() refuses.
                receiveBufferSize = socket.getReceiveBufferSize();
                readerThread = new Thread(this, "mySPIN:NetworkConnector");
            } catch (final IOException caught) {
                Logger.logWarning(logComponent, "NetworkConnector/openConnection, failed to open connection");
            }
        } else {
            Logger.logWarning(logComponent, "NetworkConnector/openConnection, socket is null");
        }
    }

    /**
     * Close the connection streams and then the socket.
     *
     * @param isDisconnectRequested if user clicked the disconnect button thanks to the mySPIN framework
     */
    @Override
    public final void stop(boolean isDisconnectRequested) {
        // Streams are closed first, then the socket; the socket is closed even when
        // closeConnection returns early.
        closeConnection(isDisconnectRequested);

        try {
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (IOException e) {
            Logger.logWarning(logComponent, "NetworkConnector/stop() connectionSocket error", e);
        }
    }

    @Override
    public final int getBufferSize() {
        return receiveBufferSize;
    }

    @Override
    public final String getTransportName() {
        return "NET";
    }
}
