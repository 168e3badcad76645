/*
 * Callbacks a connector needs: build a DataHandler around a ByteSink for incoming bytes, and learn
 * of closing; the flag is true only for the AOAP transport.
 */
package com.bosch.myspin.serverimpl.connection.connector;

public interface ConnectorFactory {
    public interface ByteSink {
        void writeBytes(byte[] buffer, int offset, int count) throws java.io.IOException;
    }

    public interface DataHandler {
        void receiveBytes(byte[] data, int length);
    }

    // callbacks
    void onConnectionClosed();

    DataHandler createDataHandler(ByteSink sink,
                                  boolean isLongProtocol);

    DataHandler createDataReceiver(ByteSink sink,
                                   boolean isLongProtocol);
}
