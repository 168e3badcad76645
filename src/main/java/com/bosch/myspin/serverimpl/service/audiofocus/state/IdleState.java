package com.bosch.myspin.serverimpl.service.audiofocus.state;

import com.bosch.myspin.serverimpl.util.statemachine.StateMachine;
import com.bosch.myspin.serverimpl.util.statemachine.Target;
import com.bosch.myspin.serverimpl.util.statemachine.action.ActionPair;
import com.bosch.myspin.serverimpl.util.statemachine.state.State;
import com.bosch.myspin.serverimpl.service.audio.AudioRequest;
import com.bosch.myspin.serverimpl.service.audio.AudioResponse;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.List;
import java.util.Map;

/**
 * Resting state in which no focus is held. A REQUEST is recorded and forwarded to the IVI, and the
 * state then moves to REQUESTING with every pending request. A RELEASE is answered straight away.
 * Responses are only logged.
 */
public final class IdleState extends AudioFocusState {

    @Override
    public boolean equals(final Object o) {
        // All IdleState instances are equal to each other, and hashCode uses AudioState.IDLE so
        // that it matches.
        return this == o || o instanceof IdleState;
    }

    @Override
    public int hashCode() {
        return AudioState.IDLE.hashCode();
    }

    @Override
    public void handleRequest(final AudioFocusActionType actionType,
                              final AudioRequest request) {
        switch (actionType) {
            case REQUEST:
                pendingRequests.add(request);
                notifyAppRequest(request);
                // Example: entered with no requests, then REQUEST r arrives. pendingRequests
                // becomes [r], the IVI receives r, and REQUESTING is entered with [r].
                makeTransition(AudioState.REQUESTING, pendingRequests.toArray(new AudioRequest[pendingRequests.size()]));
                break;
            case RELEASE:
                // Nothing is held while idle, so the client gets Close with NoError and the IVI is
                // not contacted.
                notifyAppResponse(request.clientId, new AudioResponse(AudioStatus.Close, AudioRequestResult.NoError));
                break;
            default:
                Logger.logWarning(logComponent, getLogPrefix() + actionType + " status: unhandled");
                break;
        }
    }

    @Override
    public void handleResponse(final AudioFocusActionType actionType,
                               final AudioResponse response) {
        Logger.logWarning(logComponent, getLogPrefix() + actionType + " status: unhandled");
    }

    @Override
    public void onEnter(final List<AudioRequest> audioRequests,
                        final Target<Map<String, Object>> dispatchCallback,
                        final StateMachine transitionCallback) {
        // Repeats the base bookkeeping instead of calling super. The callbacks must be set before
        // the calls below, because notifyAppRequest and makeTransition only log a warning when
        // their callback is null.
        pendingRequests.addAll(audioRequests);
        this.dispatcherCallback = dispatchCallback;
        this.transitionCallback = transitionCallback;
        if (!audioRequests.isEmpty()) {
            // Only the first request goes to the IVI, but all of them move on. Example: entered
            // with [a, b], the IVI gets a and REQUESTING receives [a, b].
            notifyAppRequest(audioRequests.get(0));
            makeTransition(AudioState.REQUESTING, audioRequests.toArray(new AudioRequest[audioRequests.size()]));
        } else {
            Logger.logInfo(logComponent, getLogPrefix() + "onEnterState waiting for actions");
        }
    }

}
