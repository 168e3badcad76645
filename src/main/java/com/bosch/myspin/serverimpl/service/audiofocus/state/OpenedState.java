/*
 * Handles client requests and responses while audio focus is held open. The pending requests
 * arrive through onEnter from RequestingState or SuspendedState and record which clients share the
 * focus. A REQUEST joins them at once, and a RELEASE drops every entry of that client, starting
 * the release once none remain. SUSPENDED and RELEASED responses are relayed once per distinct
 * client. SUSPENDED then moves to SuspendedState with the requests kept, and RELEASED moves to
 * IDLE with them cleared.
 */
package com.bosch.myspin.serverimpl.service.audiofocus.state;

import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.audio.AudioRequest;
import com.bosch.myspin.serverimpl.service.audio.AudioResponse;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serverimpl.util.statemachine.StateMachine;
import com.bosch.myspin.serverimpl.util.statemachine.Target;
import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class OpenedState extends AudioFocusState {

    @Override
    public void handleRequest(AudioFocusActionType action, AudioRequest request) {
        switch (action) {
            case REQUEST:
                // Focus is already open, so the new client is answered Open immediately instead of
                // waiting for a response.
                notifyAppResponse(request.clientId, new AudioResponse(AudioStatus.Open, AudioRequestResult.NoError));
                pendingRequests.add(request);
                break;
            case RELEASE:
                notifyAppResponse(request.clientId, new AudioResponse(AudioStatus.Close, AudioRequestResult.NoError));
                // Close goes out even if the client had no entry. The loop then removes every
                // entry of that client. For example, pending [A, A, B] with A releasing leaves
                // [B], and focus stays open. A later release by B empties the list, which starts
                // the release.
                for (final Iterator<AudioRequest> iterator = pendingRequests.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().clientId.equals(request.clientId)) {
                        iterator.remove();
                    }
                }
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
        // each client is notified once, even with several pending requests
        final Set<ClientId> clients = new HashSet<>();
        switch (action) {
            case SUSPENDED:
                for (final AudioRequest request : pendingRequests) {
                    clients.add(request.clientId);
                }
                for (final ClientId clientId :clients) {
                    notifyAppResponse(clientId, response);
                }
                // The pending requests are carried over so SuspendedState can notify those clients
                // when focus resumes or ends.
                makeTransition(AudioState.SUSPENDED, pendingRequests.toArray(new AudioRequest[0]));
                break;
            case RELEASED:
                for (final AudioRequest request : pendingRequests) {
                    clients.add(request.clientId);
                }
                for (final ClientId clientId :clients) {
                    notifyAppResponse(clientId, response);
                }
                pendingRequests.clear();
                makeTransition(AudioState.IDLE, new AudioRequest[0]);
                break;
            default:
                Logger.logWarning(logComponent, getLogPrefix() + "handleAction(" + action + ") status: unhandled");
        }
    }

    @Override
    public void onEnter(List<AudioRequest> requests, Target<Map<String, Object>> dispatcherCallback,
            StateMachine transitionCallback) {
        // The callbacks are stored before the empty check because that branch notifies and
        // transitions right away. An empty list, as when every request was released during
        // RequestingState, releases focus immediately.
        this.pendingRequests.addAll(requests);
        this.dispatcherCallback = dispatcherCallback;
        this.transitionCallback = transitionCallback;
        if (requests.isEmpty()) {
            notifyIviRelease();
            makeTransition(AudioState.RELEASING, new AudioRequest[0]);
        }
    }

    @Override
    public boolean equals(Object object) {
        // Every OpenedState equals every other, and hashCode follows the enum constant, so
        // instances compare by state kind.
        return object instanceof OpenedState;
    }

    @Override
    public int hashCode() {
        return AudioState.OPENED.hashCode();
    }
}
