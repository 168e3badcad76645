/*
 * Handles traffic while focus is being released and the RELEASED response is awaited. New REQUESTs
 * are queued without a reply, and a RELEASE answers Close and drops that client's queued entries.
 * When RELEASED arrives, the remaining queue is handed on to IDLE.
 */
package com.bosch.myspin.serverimpl.service.audiofocus.state;

import com.bosch.myspin.serverimpl.service.audio.AudioRequest;
import com.bosch.myspin.serverimpl.service.audio.AudioResponse;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Iterator;

public final class ReleasingState extends AudioFocusState {

    @Override
    public void handleRequest(AudioFocusActionType action, AudioRequest request) {
        switch (action) {
            case REQUEST:
                // No response is sent here; the queued request is passed on to IDLE when RELEASED
                // arrives.
                pendingRequests.add(request);
                break;
            case RELEASE:
                final Iterator<AudioRequest> iterator = pendingRequests.iterator();
                notifyAppResponse(request.clientId, new AudioResponse(AudioStatus.Close,
                        AudioRequestResult.NoError));
                while (iterator.hasNext()) {
                    if (iterator.next().clientId.equals(request.clientId)) {
                        iterator.remove();
                    }
                }
                break;
            default:
                Logger.logWarning(logComponent, "ReleasingState/handleAction(" + action + ") status: unhandled");
                break;
        }
    }


    @Override
    public void handleResponse(AudioFocusActionType action, AudioResponse response) {
        switch (action) {
            case RELEASED:
                // Requests queued during the release are passed on. For example, one queued
                // REQUEST from A reaches IdleState as a single pending request.
                makeTransition(AudioState.IDLE, pendingRequests.toArray(new AudioRequest[0]));
                break;
            case REJECTED:
                // REJECTED is logged as an error, and the state stays RELEASING.
                Logger.logError(logComponent, getLogPrefix() + "handleAction(" + action + ") status: unhandled");
                break;
            default:
                Logger.logWarning(logComponent, getLogPrefix() + "handleAction(" + action + ") status: unhandled");
                break;
        }
    }

    @Override
    public boolean equals(Object object) {
        // Equality and hash depend only on the class, matching AudioState.RELEASING.
        return object instanceof ReleasingState;
    }

    @Override
    public int hashCode() {
        return AudioState.RELEASING.hashCode();
    }
}
