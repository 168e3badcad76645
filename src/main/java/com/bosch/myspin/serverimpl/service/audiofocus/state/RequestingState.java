/*
 * Collects client requests while focus has been asked for and no answer has arrived yet. REQUESTs
 * are queued without a reply. An OPENED or REJECTED response is relayed to every queued request.
 * OPENED carries the queue into OpenedState, while REJECTED clears it and returns to IDLE.
 */
package com.bosch.myspin.serverimpl.service.audiofocus.state;

import com.bosch.myspin.serverimpl.service.audio.AudioRequest;
import com.bosch.myspin.serverimpl.service.audio.AudioResponse;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Iterator;

public final class RequestingState extends AudioFocusState {

    @Override
    public void handleRequest(AudioFocusActionType action, AudioRequest request) {
        switch (action) {
            case REQUEST:
                pendingRequests.add(request);
                break;
            case RELEASE:
                // Close is sent once per matching entry here, not once per client. A client with
                // two queued requests gets two Close responses, and a client with none gets no
                // reply.
                for (final Iterator<AudioRequest> iterator = pendingRequests.iterator(); iterator.hasNext(); ) {
                    final AudioRequest audioRequest = iterator.next();
                    if (audioRequest.clientId.equals(request.clientId)) {
                        notifyAppResponse(audioRequest.clientId, new AudioResponse(AudioStatus.Close,
                                AudioRequestResult.NoError));
                        iterator.remove();
                    }
                }
                break;
            default:
                Logger.logWarning(logComponent, getLogPrefix() + "handleAction(" + action + ") status: unhandled");
        }
    }

    @Override
    public void handleResponse(AudioFocusActionType action, AudioResponse response) {
        switch (action) {
            case REJECTED:
                // Notification is per request, so a client queued twice is told twice, unlike the
                // per-client set in OpenedState.
                for (final AudioRequest pendingRequest : pendingRequests) {
                    notifyAppResponse(pendingRequest.clientId, response);
                }
                pendingRequests.clear();
                makeTransition(AudioState.IDLE, new AudioRequest[0]);
                break;
            case OPENED:
                for (final AudioRequest pendingRequest : pendingRequests) {
                    notifyAppResponse(pendingRequest.clientId, response);
                }
                // If every request was released in the meantime, the array is empty and
                // OpenedState.onEnter releases focus at once.
                makeTransition(AudioState.OPENED, pendingRequests.toArray(new AudioRequest[0]));
                break;
            default:
                Logger.logWarning(logComponent, getLogPrefix() + "handleAction(" + action + ") status: unhandled");
        }
    }

    @Override
    public boolean equals(Object object) {
        // Equality depends only on the class, and the hash comes from AudioState.REQUESTING, so
        // all instances are interchangeable.
        return object instanceof RequestingState;
    }

    @Override
    public int hashCode() {
        return AudioState.REQUESTING.hashCode();
    }
}
