package com.bosch.myspin.serverimpl.service.voicecontrol;

import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Messenger class for Voice Control feature.
 * Used by the Voice Control feature to inform clients about VL state changes.
 */
public final class VoiceControlMessenger {
    /**
     * The {@link Messenger} which delivers the message to the client.
     */
    public final Messenger messenger;
    /**
     * Logging component.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.VoiceControl;

    /**
     * Constructor.
     * @param messenger The {@link Messenger} which delivers the message to the client.
     */
    public VoiceControlMessenger(final Messenger messenger) {
        // The messenger is kept as given; a null value fails only when a message is sent.
        this.messenger = messenger;
    }

    /**
     * Sends a message to the client.
     * @param message the message to be send
     * @throws RemoteException if the messaging fails
     */
    public void sendMessage(final Message message) throws RemoteException {
        // The thread id is logged because messages may be forwarded from different threads.
        Logger.logDebug(logComponent, "logDebug/forward message on thread: "
                + Thread.currentThread().getId());
        // Messenger.send throws RemoteException when the client process is gone, and the caller
        // must handle it.
        messenger.send(message);
    }

    /**
     * Sends the voice support info message to the client.
     * @param supportState the support state
     * @param supportConstraint the constraint
     * @throws RemoteException if the messaging fails
     */
    public void sendSupportInfo(final int supportState, final int supportConstraint)
            throws RemoteException {
        Message msg = new Message();
        // Message code 67 marks a support info update; the client tells it from session status
        // (66) by this value.
        msg.what = 67;
        msg.arg1 = supportState;
        msg.arg2 = supportConstraint;
        sendMessage(msg);
    }

    /**
     * Sends the voice session status message to the client.
     * @param voiceSessionState the Voice Control session state
     * @param sessionConstraint the constraint
     * @throws RemoteException if the messaging fails
     */
    public void sendSessionStatus(final int voiceSessionState, final int sessionConstraint)
            throws RemoteException {
        Message msg = new Message();
        // Message code 66 marks a session status update, with the state in arg1 and the constraint
        // in arg2.
        msg.what = 66;
        msg.arg1 = voiceSessionState;
        msg.arg2 = sessionConstraint;
        sendMessage(msg);
    }
}
