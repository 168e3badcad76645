package com.bosch.myspin.serverimpl.service.audio;

import android.os.Bundle;
import android.os.Message;

import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.protocol.TransitionObserver;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serversdk.audiomanagement.AudioControl;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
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

    /**
     * Sends a request or release of the audio type to the IVI: source is the type's code, channel
     * the status asked for (Open for Acquire, Close for Release).
     */
    public void dispatchIVI(final AudioType type, final int requestId, final AudioRequest request) {
        Logger.logInfo(logComponent, "Dispatcher/dispatch to IVI: " + request + " id: " + requestId);
        dispatcher.stateMachine.sendAudioFocusRequest(requestId, type.id,
                request.control == AudioControl.Acquire ? AudioStatus.Open.code : AudioStatus.Close.code);
    }

    /**
     * Sends the response to the app: what 3, arg1 the type's code, arg2 the status code, the
     * result code under KEY_AUDIO_REQUEST_RESULT.
     */
    public void dispatchApp(final AudioType type, final ClientId clientId, final AudioResponse response) {
        Logger.logInfo(logComponent, "Dispatcher/dispatch to App: " + clientId + " " + response);
        final Message message = Message.obtain();
        message.what = 3;
        message.arg1 = type.id;
        message.arg2 = response.status.code;
        final Bundle data = new Bundle();
        data.putInt("com.bosch.myspin.KEY_AUDIO_REQUEST_RESULT", response.resultCode.code);
        message.setData(data);
        ((MySpinService) serviceHost).sendMessageToClient(clientId, message);
    }

}
