package com.bosch.myspin.serverimpl.service.remote;

import android.os.IBinder;
import android.os.Messenger;

import com.bosch.myspin.serverimpl.service.apps.AppPackage;
import com.bosch.myspin.serverimpl.service.apps.ClientId;

import java.util.Objects;

/**
 * Pairs a client with the Messenger that reaches it; two instances are equal when their clients
 * are equal.
 */
public final class ClientMessenger {
    /**
     * The client this messenger belongs to.
     */
    public final ClientId client;

    /**
     * The {@link Messenger} to send messages to the client.
     */
    public final Messenger messenger;

    /**
     * The app package of the client.
     */
    public final AppPackage clientSettings;

    /**
     * A null binder is rejected; a null client throws NullPointerException when its appPackage is
     * read.
     */
    public ClientMessenger(final ClientId client, final IBinder messenger) {
        if (messenger == null) {
            throw new IllegalArgumentException("messenger cannot be null!");
        }
        this.client = client;
        // Wraps the binder in a Messenger to send messages to the client.
        this.messenger = new Messenger(messenger);
        this.clientSettings = client.appPackage;
    }

    /**
     * A client counts as active only while it has a positive process id.
     */
    public final boolean isActive() {
        return client.pid > 0;
    }

    @Override
    public final boolean equals(final Object other) {
        return other instanceof ClientMessenger && Objects.equals(client, ((ClientMessenger) other).client);
    }

    @Override
    public final int hashCode() {
        return Objects.hash(client);
    }
}
