/*
 * Sends one request over a connected socket and reads back exactly one reply frame. The
 * constructor builds the socket through the given factory and connects it to the host's address
 * and port. process then writes the request bytes and keeps reading until the frame length
 * announced in the reply header has arrived, returning everything read as a ByteBuffer. onClose
 * closes the socket.
 */
package com.bosch.softtec.cloud.client.internal.transport.channel.socket;

import com.bosch.softtec.cloud.client.transport.Host;
import com.bosch.softtec.cloud.client.transport.channel.Processor;
import com.bosch.softtec.cloud.client.transport.channel.frame.MessageCode;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.exception.CloudException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Writes all data to the socket and reads the expected length and returns from the socket.
 */
public final class SocketHandler extends Processor {

    public static final Logger logger = LoggerFactory.getLogger("SocketHandler");

    public Host settings;

    public Socket socket;

    /**
     * Scratch buffer reused for every read; each read returns at most 4096 bytes, which are copied
     * into the accumulating stream.
     */
    public final byte[] buffer = new byte[4096];


    /**
     * Creates a socket to transport all data to the host customized by the socket factory.
     *
     * @param host to use for establishing the connection.
     * @param factory to create the socket with.
     * @throws CloudException if the transport layer could not be initialised.
     */
    public SocketHandler(final Host host, final SocketFactory factory) throws CloudException {
        settings = host;
        try {
            this.socket = factory.createSocket(host);
            final InetSocketAddress address = new InetSocketAddress(settings.address, settings.port);
            // The connection attempt times out after 20 seconds; any failure, including one from
            // the factory, is rethrown as CloudException.
            socket.connect(address, 20000);
        } catch(Exception e) {
            throw new CloudException("Socket could not be initialised: " + e.getLocalizedMessage(), e);
        }
    }


    @Override
    public Object process(final Object data) throws ClientException {
        if(!(data instanceof ByteBuffer)) {
            throw new CloudException("Input must be of type Bytebuffer!");
        }
        final ByteBuffer output = (ByteBuffer)data;
        
        try {
            // The whole backing array is written, regardless of the buffer's position or limit.
            socket.getOutputStream().write(output.array());
        } catch(IOException e) {
            throw new CloudException("Socket could not write to output stream: " + e.getLocalizedMessage(), e);
        }
        
        try {
            final ByteArrayOutputStream targetArray = new ByteArrayOutputStream();
            // target stays at Integer.MAX_VALUE until enough header bytes arrive to compute the
            // frame length, so the loop keeps reading until then.
            int length, target = Integer.MAX_VALUE;
            while ( (length = socket.getInputStream().read(buffer)) != -1) {
                targetArray.write(buffer, 0, length);

                // determine the expected frame length: 6 bytes for a version error, else header plus payload lengths.
                if(target == Integer.MAX_VALUE) {
                    final byte[] arrayData = targetArray.toByteArray();
                    if(arrayData.length >= 6) {
                        final ByteBuffer framedData = ByteBuffer.wrap(arrayData);
                        // Bytes 4 and 5 hold the message code; a version error reply is just the
                        // 6-byte header, so its length is fixed.
                        final short code = framedData.getShort(4);
                        final MessageCode messageCode = MessageCode.fromCode(code);

                        if( messageCode != MessageCode.UNKNOWN_VERSION && messageCode != MessageCode.UNSUPPORTED_VERSION ) {
                            if(arrayData.length >= 22) {
                                final ByteBuffer lengths = ByteBuffer.wrap(arrayData, 8, 8);
                                // Two ints at offsets 8 and 12 give the lengths that follow the
                                // 22-byte header; for example 100 and 50 give a target of 172
                                // bytes.
                                final int messageLength = lengths.getInt() + lengths.getInt();
                                target = 22 + messageLength;
                                target = Math.min(10000000, target); //do not read everything!!!
                            }

                        }else {
                            target = 6;
                        }
                    }
                }

                // Bytes beyond target that arrived in the same read are kept and returned with the
                // frame.
                if(targetArray.size() >= target) {
                    break;
                }
            }
            // Also reached when the stream ends first; fewer than 22 bytes, or fewer than the
            // announced length, ends here with an exception.
            if(targetArray.size() >= target) {
                return ByteBuffer.wrap(targetArray.toByteArray());
            }else {
                throw new CloudException("Could not read the full frame from the socket.");
            }
        }catch(IOException e) {
            throw new CloudException("Could not read from socket: ", e);
        }
    }


    @Override
    public void onClose() {
        try {
            // Close failures are only logged, so onClose never throws.
            socket.close();
        } catch(Exception e) {
            logger.warn("TLS socket could not be closed: {}", e.getLocalizedMessage());
        }
    }
}
