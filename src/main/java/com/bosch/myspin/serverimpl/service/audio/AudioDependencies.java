package com.bosch.myspin.serverimpl.service.audio;

import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.protocol.TransitionObserver;
import com.bosch.myspin.serversdk.utils.Logger;

public final class AudioDependencies {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.AudioManagement;

    public final TransitionObserver serviceHost;
    public final ProtocolHandler dispatcher;

    public AudioDependencies(final TransitionObserver serviceHost,
                             final ProtocolHandler dispatcher) {
        this.serviceHost = serviceHost;
        this.dispatcher = dispatcher;
    }

}
