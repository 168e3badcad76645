package com.bosch.myspin.serverimpl.connection.connector;

import android.os.ParcelFileDescriptor;

import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

/**
 * Opens both streams on the one descriptor given, so reading and writing share it; if the
 * descriptor is null, not positive or in error, the streams and reader thread stay null and
 * start() refuses to run.
 */
public final class AccessoryConnector extends DeviceConnector implements Runnable {

    /**
     * Prepare and run bi-directional data connection to AOAP accessory.
     * The stop method can be used to stop the connection.
     *
     * @param fileDescriptor ParcalFileDescriptor instance
     */
    public AccessoryConnector(final ParcelFileDescriptor fileDescriptor) {

        Logger.logDebug(logComponent, "AccessoryConnector/Create a new AccessoryConnector");

        // Open a file descriptor
        try {
            Logger.logDebug(logComponent, "AccessoryConnector/openStreams, " + fileDescriptor);

            // Check if the paramter ParcelFileDescriptor instance hold a valid file
            // descriptor
            if ((fileDescriptor != null) && (fileDescriptor.getFd() > 0)) {

                // Throws IOException if the other side reported an error on the descriptor, so no
                // streams are built on a broken descriptor.
                fileDescriptor.checkError();

                // Create file input stream
                inputStream = new ParcelFileDescriptor.AutoCloseInputStream(fileDescriptor);

                // Create file output stream
                outputStream = new ParcelFileDescriptor.AutoCloseOutputStream(fileDescriptor);

                // Create a new thread
                readerThread = new Thread(this, "mySPIN:AccessoryThread");
            }
        } catch (final SecurityException e) {
            Logger.logError(logComponent,
                    "AccessoryConnector/openStreams, User denied permission for our app to use the aoap connection", e);
        } catch (final IOException e) {
            Logger.logError(logComponent, "AccessoryConnector/openStreams, An error ", e);
        }
    }

    @Override
    public final void stop(final boolean isDisconnectRequested) {
        Logger.logDebug(logComponent, "AccessoryConnector/stop()");
        closeConnection(isDisconnectRequested);
    }

    @Override
    public final int getBufferSize() {
        // 4 * 4096 gives a fixed 16384-byte read buffer for each read call on the accessory
        // stream.
        return 4 * 4096;
    }

    @Override
    public final String getTransportName() {
        return "AOAP";
    }
}
