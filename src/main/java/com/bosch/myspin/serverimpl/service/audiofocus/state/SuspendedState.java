/*
 * Handles traffic while open focus is suspended, keeping the requests inherited from OpenedState.
 * New REQUESTs are rejected without being queued. A RELEASE removes that client's entries and
 * starts releasing when none remain. RELEASED ends focus and goes to IDLE, while OPENED resumes
 * focus by returning to OpenedState with the kept requests. Both responses notify each distinct
 * client once.
 */
package com.bosch.myspin.serverimpl.service.audiofocus.state;

import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.audio.AudioRequest;
import com.bosch.myspin.serverimpl.service.audio.AudioResponse;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public final class SuspendedState extends AudioFocusState {

    @Override
    public void handleRequest(AudioFocusActionType action, AudioRequest request) {
        switch (action) {
            case REQUEST:
                // new requests are rejected while the audio focus is suspended
                notifyAppResponse(request.clientId, new AudioResponse(AudioStatus.Reject, AudioRequestResult.NoError));
                break;
            case RELEASE:
                // Close is sent before the removal, so a client with no entry is answered too. For
                // example, entries [A, B] with B releasing leaves [A], and the suspension
                // continues.
                notifyAppResponse(request.clientId, new AudioResponse(AudioStatus.Close, AudioRequestResult.NoError));
                for (final Iterator<AudioRequest> iterator = pendingRequests.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().clientId.equals(request.clientId)) {
                        iterator.remove();
                    }
                }
                // The last release calls notifyIviRelease and moves to RELEASING with no requests,
                // the same as in OpenedState.
                if (pendingRequests.isEmpty()) {
                    notifyIviRelease();
                    makeTransition(AudioState.RELEASING, new AudioRequest[0]);
                }
                break;
            default:
                Logger.logWarning(logComponent, getLogPrefix() + "handleAction(" + action + ") status: unhandled");
        }
    }

    @Override
    public void handleResponse(AudioFocusActionType action, AudioResponse response) {
        // The set collapses duplicates, so a client with several entries is notified only once.
        final Set<ClientId> clients = new HashSet<>();
        switch (action) {
            case RELEASED:
                for (final AudioRequest pendingRequest : pendingRequests) {
                    clients.add(pendingRequest.clientId);
                }
                for (final ClientId clientId : clients) {
                    notifyAppResponse(clientId, response);
                }
                // The list is cleared after notifying, since IDLE is entered with no requests.
                pendingRequests.clear();
                makeTransition(AudioState.IDLE, new AudioRequest[0]);
                break;
            case OPENED:
                for (final AudioRequest pendingRequest : pendingRequests) {
                    clients.add(pendingRequest.clientId);
                }
                for (final ClientId clientId : clients) {
                    notifyAppResponse(clientId, response);
                }
                // The kept requests go back to OpenedState, which adds them again in onEnter.
                makeTransition(AudioState.OPENED, pendingRequests.toArray(new AudioRequest[0]));
                break;
            default:
                Logger.logWarning(logComponent, getLogPrefix() + "handleAction(" + action + ") status: unhandled");
        }
    }

    @Override
    public boolean equals(Object object) {
        // Equality depends only on the class, and the hash comes from AudioState.SUSPENDED.
        return object instanceof SuspendedState;
    }

    @Override
    public int hashCode() {
        return AudioState.SUSPENDED.hashCode();
    }
}
