/*
 * Base class for a two-way head-unit link. Subclasses open inputStream, outputStream and
 * readerThread in their constructors, and start() launches the thread. Its run() marks the
 * connector running, builds a Transmitter, asks the listener for a DataHandler, sends the ping
 * packet, and passes each chunk read to the handler until end of stream, an error or a close.
 * Every exit of run() calls stop(false), and both subclasses route stop into closeConnection,
 * which closes the streams, clears the shared file descriptor and broadcasts a disconnect intent.
 */
package com.bosch.myspin.serverimpl.connection.connector;

import android.content.Intent;

import com.bosch.myspin.serverimpl.service.ServiceHolder;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class DeviceConnector implements Runnable {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.Connection;

    public Thread readerThread;
    public OutputStream outputStream;
    public InputStream inputStream;

    /**
     * Set true only in run() once both streams exist; closeConnection clears it with a
     * compare-and-set so its work is done once.
     */
    public final AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Set by each new Transmitter and cleared in closeConnection; writeBytes refuses to send while
     * it is false.
     */
    public final AtomicBoolean transmitterActive = new AtomicBoolean(false);
    public Transmitter transmitter;
    public ConnectorFactory listener;
    public ConnectorFactory.DataHandler dataHandler;
    public byte[] readBuffer;

    // Verification ping packet sent right after the connection is established
    public static final byte[] PING_PACKET = new byte[]{
            (byte) 0x80,
            (byte) 0x00, 0x0
            , 0x0, 0x0,
            (byte) 0x04, 0x0, 0x0, 0x0
            , 0x0, 0x0, 0x0, 0x0,
    };

    /**
     * run() calls this with false on every exit; user-requested disconnects pass true, which goes
     * into the broadcast extra.
     */
    public abstract void stop(boolean isDisconnectRequested);

    /**
     * Size of the read buffer made in run(), and the largest chunk handed to the DataHandler per
     * read.
     */
    public abstract int getBufferSize();

    public abstract String getTransportName();

    /**
     * Start a new interchange thread to listen data from the Head-Unit.
     */
    public final boolean start(final ConnectorFactory listener) {
        // The listener is stored before the checks, so even a failed start keeps it.
        setListener(listener);

        Logger.logInfo(logComponent, "DeviceConnector/start()");
        // Fails if the subclass constructor could not open streams or create the thread, or if
        // already running; after closeConnection the streams are null, so a closed connector
        // cannot be started again.
        if (readerThread == null || inputStream == null || outputStream == null || isRunning()) {
            Logger.logError(logComponent, "DeviceConnector/start(): failed to start the connector");
            return false;
        }

        Logger.logDebug(logComponent, "DeviceConnector/start(), start connection thread");
        readerThread.start();
        return true;
    }

    public final void setListener(final ConnectorFactory listener) {
        // A null or unchanged listener is ignored, so repeated calls do not rebuild the handler.
        if (listener == null || listener == this.listener) {
            return;
        }

        this.listener = listener;

        // Before run() has set running, storing the listener is enough, because run() builds its
        // own handler from it.
        if (!isRunning()) {
            return;
        }

        if (transmitter == null) {
            Logger.logError(logComponent, "DeviceConnector/dataTransmitter is null");
            return;
        }

        // While running, the new listener gets a receiver bound to the existing transmitter, and
        // later reads go to it.
        this.dataHandler = listener.createDataReceiver(transmitter, getTransportName().equals("AOAP"));
    }

    /**
     * Return the current running state of DeviceConnector.
     *
     * @return boolean is running
     */
    public final boolean isRunning() {
        if (!running.get()) {
            Logger.logDebug(logComponent, "DeviceConnector/isRunning: " + running);
        }
        return running.get();
    }

    @Override
    public void run() {
        try {
            // Create a new IO data read buffer
            final int bufferSize = getBufferSize();

            Logger.logDebug(logComponent, "DeviceConnector/establishConnection and sendVerificationPacket");

            // With a missing stream running stays false, the loop is skipped and the finally block
            // still calls stop.
            if (outputStream != null && inputStream != null) {
                running.set(true);
                readBuffer = new byte[bufferSize];
                transmitter = new Transmitter();
                Logger.logInfo(logComponent, "DeviceConnector/connectionEstablished()");
                dataHandler = listener.createDataHandler(transmitter, getTransportName().equals("AOAP"));
            } else {
                running.set(false);
                Logger.logWarning(logComponent, "DeviceConnector/OutputStream is null!");
            }
            if (running.get()) {
                Logger.logDebug(logComponent, "DeviceConnector/sendVerificationPacket, write a verification PingPacket in order to check if the connection is still alive.");
                if(transmitter != null){
                  // The ping goes out before any read, through the transmitter so it obeys the
                  // transmitterActive check.
                  transmitter.writeBytes(PING_PACKET, 0, PING_PACKET.length);
                }
            }

            Logger.logDebug(logComponent, "DeviceConnector/Runnable, will start reading loop : " + isRunning());
            // Enter the normally processing loop
            int bytesRead;
            // A closeConnection from another thread ends the loop at the next check, or sooner if
            // closing the stream makes the pending read fail.
            while (isRunning()) {
                // A read of -1 at end of stream (the head unit closed the link) leaves the loop.
                bytesRead = inputStream.read(readBuffer, 0, bufferSize);
                if (bytesRead < 0) {
                    break;
                }
                // Zero-byte reads are skipped, and nothing is delivered while no handler is set.
                if (bytesRead > 0 && dataHandler != null) {
                    dataHandler.receiveBytes(readBuffer, bytesRead);
                }
            }
            // Close data connection here
            Logger.logDebug(logComponent, "DeviceConnector/Runnable, Stop reading loop");
        } catch (final IOException | NullPointerException ioE) {
            Logger.logWarning(logComponent, "DeviceConnector/IOException Thread{Runnable}:", ioE);
        } finally {
            // Cleanup runs on every exit path: end of stream, IOException, NullPointerException or
            // a cleared running flag.
            stop(false);
        }
    }

    /**
     * Close connection streams.
     *
     * @param isDisconnectRequested if user clicked the disconnect button thanks to the mySPIN framework
     */
    public final void closeConnection(boolean isDisconnectRequested) {
        Logger.logDebug(logComponent, String.format("%s closeConnection() called with: isDisconnectRequested = [%s]", "DeviceConnector/", isDisconnectRequested));

        // Returns early only when running was already false and no transmitter is active, so a
        // second call does nothing; a connector whose run() never started returns here without
        // notifying anyone.
        if(!running.compareAndSet(true,false) && !transmitterActive.get() ){
            return;
        }

        if(transmitter != null){
            // Writing is disabled before the listener is told, so sends made from
            // onConnectionClosed are dropped.
            transmitterActive.set(false);
        }

        if(listener != null){
            Logger.logInfo(Logger.LogComponent.ConnLifecycle, "DeviceConnector/onConnectionClosed()");
            listener.onConnectionClosed();
        }

        // Close the input stream
        if (inputStream != null) {
            try {
                inputStream.close();
            } catch (final IOException e) {
                Logger.logWarning(logComponent, "DeviceConnector/closeConnection() InputStream error!", e);
            } finally {
                inputStream = null;
            }
        }

        // Close the output stream
        if (outputStream != null) {
            try {
                outputStream.flush();
                outputStream.close();
            } catch (final IOException e) {
                Logger.logWarning(logComponent, "DeviceConnector/closeConnection() OutputStream error!", e);
            } finally {
                outputStream = null;
            }
        }


        // The shared descriptor is cleared for both transports.
        ConnectionHolder.instance.setFileDescriptor(null);
        dataHandler = null;

        // Broadcast that the connection was closed
        final Intent intent = new Intent("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED");
        intent.putExtra("com.bosch.myspin.KEY_USER_REQUESTED_DISCONNECT", isDisconnectRequested);
        final ServiceHolder serviceHolder = ServiceHolder.getInstance();
        // The check comes after the streams are closed, so a missing service throws only after the
        // link is already shut; the broadcast needs the service context.
        if (!serviceHolder.serviceCreated) {
            throw new RuntimeException(ServiceHolder.class.getSimpleName() + " not initialized yet!");
        }
        serviceHolder.context.sendBroadcast(intent);
    }

    /**
     * Transmitter task implementation for transmitting data via the output stream.
     */
    public final class Transmitter implements ConnectorFactory.ByteSink {

        public Transmitter() {
            // Creating a transmitter turns writing back on.
            transmitterActive.set(true);
        }

        /**
         * Send given count of bytes to the connected server.
         *
         * @param buf    data buffer
         * @param offset buffer offset
         * @param count  count of bytes to be send
         */
        public final void writeBytes(final byte[] buf,
                         final int offset,
                         final int count) throws IOException {
            // After close, writes are dropped with a log instead of throwing; an IOException from
            // write reaches the caller, which in run() ends the loop.
            if (!transmitterActive.get() || outputStream == null) {
                Logger.logError(logComponent, "DeviceConnector/transmitBytes not able to transmit data, isTransmitterActive="
                        + transmitterActive + ", outputStream != null=" + (outputStream != null));
                return;
            }

            outputStream.write(buf,offset,count);
        }
    }
}
