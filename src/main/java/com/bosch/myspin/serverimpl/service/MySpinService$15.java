package com.bosch.myspin.serverimpl.service;

import android.os.Message;

import com.bosch.myspin.serverimpl.service.ptt.PttManager;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Task to handle Push-to-Talk events.
 */
public final class MySpinService$15 implements Runnable {
    /**
     * Task that forwards a push-to-talk event to the active voice control client.
     */
    public MySpinService service;

    /**
     * Default constructor.
     *
     * @param service as parent MySpinService object.
     */
    public MySpinService$15(final MySpinService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        PttManager pttManager = service.pttManager;
        Logger.logDebug(Logger.LogComponent.PushToTalk, "PttManager/onPushToTalkEvent()");
        // The event is sent only when voiceControlState is 1 and the active client is still in the
        // registered clients. Otherwise it is dropped.
        if (pttManager.voiceControlState != 1
            || pttManager.activeClient == null || !pttManager.clients.contains(pttManager.activeClient)) {
            // Only forward the event to an active client that is still registered.
            return;
        }
        // Obtained from the Message pool. No data bundle is attached; the what code alone carries
        // the event.
        Message message = Message.obtain();
        message.what = 8;
        ((MySpinService) pttManager.bridgeConfig).sendMessageToClient(pttManager.activeClient, message);
        Logger.logDebug(Logger.LogComponent.PushToTalk,
            "PttManager/onPushToTalkEvent send to client: " + pttManager.activeClient.clientKey);
    }
}
