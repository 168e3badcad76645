package com.bosch.softtec.cloud.client.service.transport.connection;

import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.exception.CloudException;
import com.bosch.softtec.cloud.client.exception.MessageException;
import com.bosch.softtec.cloud.client.service.CloudClientMarker;
import com.bosch.softtec.cloud.client.service.transport.spi.ConnectionService;
import com.bosch.softtec.cloud.client.transport.Host;
import com.bosch.softtec.cloud.client.transport.Payload;
import com.bosch.softtec.cloud.client.transport.ResponseHandler;
import com.bosch.softtec.cloud.client.transport.channel.ChannelPool;
import com.bosch.softtec.cloud.client.transport.channel.frame.Frame;
import com.bosch.softtec.cloud.client.transport.channel.frame.PayloadType;
import com.bosch.softtec.cloud.client.transport.credentials.CredentialsHandler;
import com.bosch.softtec.cloud.client.transport2.NamedThreadFactory;
import com.bosch.softtec.cloud.client.transport2.Request2;
import com.bosch.softtec.cloud.client.transport2.RequestResponseHandler;
import com.bosch.softtec.cloud.client.transport2.ResponseDelivery;
import com.bosch.softtec.cloud.client.transport2.ResponseQueue;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Connection to the cloud gateways: sends each payload as a frame through a pooled channel and
 * hands the answers to their callbacks on one delivery thread. A host whose socket fails counts a
 * failure, and the next request goes to the host with the fewest failures.
 */
public final class Connection implements com.bosch.softtec.cloud.client.transport.Connection {

    private static final Logger log = LoggerFactory.getLogger("NConnection");

    /**
     * How long a blocking request waits for its answer, in seconds.
     */
    public static final long REQUEST_TIMEOUT = 60;

    public final CloudClientMarker store;
    public final boolean keepAlive;
    public CredentialsHandler credentialsHandler;
    public Host[] addresses;
    public boolean clustered;
    public ConnectionService serviceListener;
    public volatile ClientException authenticationError;
    public ChannelPool pool;
    public ExecutorService delivery;

    public Connection(final CloudClientMarker store, final boolean keepAlive) {
        this.store = store;
        this.keepAlive = keepAlive;
    }

    @Override
    public ByteBuffer request(final Payload payload) throws ClientException {
        final ResponseQueue queue = new ResponseQueue();
        requestAsync(payload, queue);
        final Object result;
        try {
            result = queue.queue.poll(REQUEST_TIMEOUT, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new CloudException(e);
        }
        if (result == null) {
            throw new CloudException("No response within " + REQUEST_TIMEOUT + " s.");
        }
        if (result instanceof ClientException) {
            throw (ClientException) result;
        }
        return (ByteBuffer) result;
    }

    @Override
    public void requestAsync(final Payload payload, final ResponseHandler<ByteBuffer> callback) {
        final Frame frame = new Frame();
        frame.payloadType = PayloadType.LS_GATEWAY_001;
        frame.extra = payload.encode();
        try {
            pool.acquire().enqueue(frame, new RequestResponseHandler(new Request2<>(frame, callback), this));
        } catch (CloudException e) {
            countFailure(e);
            callback.onError(e);
        }
    }

    /**
     * Runs the delivery of a response or error on the delivery thread.
     */
    public void deliver(final ResponseDelivery responseDelivery) {
        if (responseDelivery.request.error != null) {
            countFailure(responseDelivery.request.error);
        }
        delivery.execute(responseDelivery);
    }

    /**
     * The stored credentials were refused: they are dropped and the channels use the configured
     * ones.
     */
    public void handleMessageError(final MessageException error) {
        log.warn("Credentials of {} were refused.", error.getMessage());
        credentialsHandler.clearStoredCredentials();
        pool.setSettings(credentialsHandler.getCredentials());
    }

    public void countFailure(final ClientException error) {
        if (error.getCause() instanceof IOException) {
            synchronized (this) {
                pool.host.failures++;
                selectHost();
            }
        }
    }

    public synchronized void selectHost() {
        final Host[] hosts = Arrays.copyOf(addresses, addresses.length);
        Arrays.sort(hosts, new Host.FailuresComparator());
        pool.setHost(hosts[0]);
    }

    @Override
    public void open() {
        selectHost();
        pool.setSettings(credentialsHandler.getCredentials());
    }

    @Override
    public void close() {
        synchronized (pool.channels) {
            pool.closeChannels();
        }
    }

    @Override
    public void start() {
        pool = new ChannelPool();
        delivery = Executors.newSingleThreadExecutor(new NamedThreadFactory("NDelivery"));
        open();
    }

    @Override
    public void stop() {
        close();
    }

    @Override
    public void shutdown() {
        close();
        pool.shutdown();
        delivery.shutdown();
    }
}
