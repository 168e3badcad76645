package com.bosch.myspin.serverimpl.service.audiofocus.state;

import com.bosch.myspin.serverimpl.util.statemachine.StateMachine;
import com.bosch.myspin.serverimpl.util.statemachine.Target;
import com.bosch.myspin.serverimpl.util.statemachine.action.ActionPair;
import com.bosch.myspin.serverimpl.util.statemachine.state.State;
import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.audio.AudioRequest;
import com.bosch.myspin.serverimpl.service.audio.AudioResponse;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serverimpl.service.mode.DisplayMode;
import com.bosch.myspin.serversdk.audiomanagement.AudioControl;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Abstract Audio focus state
 */
public abstract class AudioFocusState
    implements State<ActionPair<AudioFocusActionType, ?>, List<AudioRequest>, Map<String, Object>> {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.AudioManagement;

    /**
     * list of requests from clients
     */
    public final List<AudioRequest> pendingRequests = new ArrayList<AudioRequest>();
    /**
     * callback for dispatching
     */
    public Target<Map<String, Object>> dispatcherCallback;
    /**
     * callback of {@link StateMachine} to trigger state transition
     */
    public StateMachine transitionCallback;

    /**
     * Method from {@link State} interface which is an entry point of action to the state from state machine and define
     * on which type of {@link AudioResponse} or {@link AudioRequest}
     * current state have to react
     *
     * @param actionPairObject action to be handled
     */
    @Override
    public void handleAction(final ActionPair<AudioFocusActionType, ?> actionPairObject) {
        final ActionPair<AudioFocusActionType, ?> action = actionPairObject;
        final AudioFocusActionType actionType = action.getAction();
        // Any data that is not an AudioRequest is cast to AudioResponse, so other data types throw
        // ClassCastException here.
        if (action.getData() instanceof AudioRequest) {
            handleRequest(actionType, (AudioRequest) action.getData());
        } else {
            handleResponse(actionType, (AudioResponse) action.getData());
        }
    }

    /**
     * Handle audio request
     *
     * @param actionType {@link AudioFocusActionType} describes action type
     * @param request    {@link AudioRequest} message from app
     */
    public abstract void handleRequest(AudioFocusActionType actionType,
                                       AudioRequest request);

    /**
     * Handle audio response
     *
     * @param actionType {@link AudioFocusActionType} describes action type
     * @param response   {@link AudioResponse} message from app
     */
    public abstract void handleResponse(AudioFocusActionType actionType,
                                        AudioResponse response);

    @Override
    public void onEnter(final List<AudioRequest> audioRequests,
                        final Target<Map<String, Object>> dispatchCallback,
                        final StateMachine transitionCallback) {
        // Requests carried over from the previous state are appended to any already held by this
        // instance.
        pendingRequests.addAll(audioRequests);
        this.dispatcherCallback = dispatchCallback;
        this.transitionCallback = transitionCallback;
    }

    @Override
    public void onExit() {
        // Callbacks are dropped on exit, so a state that has been left can no longer dispatch or
        // transition; such calls only log a warning.
        pendingRequests.clear();
        this.dispatcherCallback = null;
        this.transitionCallback = null;
    }

    /**
     * Notify app with AudioFocusResponse
     *
     * @param clientId {@link ClientId} client id
     * @param response {@link AudioResponse} message to app
     */
    public void notifyAppResponse(final ClientId clientId, final AudioResponse response) {
        // Without a dispatcher the response is lost and only a warning is logged.
        if (dispatcherCallback != null) {
            final Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("com.bosch.audiofocus.KEY_CLIENT_ID", clientId);
            dataMap.put("com.bosch.audiofocus.KEY_AUDIO_FOCUS_RESPONSE", response);
            dispatcherCallback.onDispatch(DisplayMode.APP, dataMap);
        } else {
            Logger.logWarning(logComponent,
                getLogPrefix() + "notifyAppAbout: dispatcherCallback == null");
        }
    }

    /**
     * Notify IVI with AudioFocusRequest
     *
     * @param request {@link AudioRequest} message to IVI
     */
    public void notifyAppRequest(final AudioRequest request) {
        // Despite its name, this sends the request to the IVI target.
        if (dispatcherCallback != null) {
            final Map<String, Object> dataMap = new HashMap<String, Object>();
            dataMap.put("com.bosch.audiofocus.KEY_AUDIO_FOCUS_REQUEST", request);
            dispatcherCallback.onDispatch(DisplayMode.IVI, dataMap);
        } else {
            Logger.logWarning(logComponent,
                getLogPrefix() + "notifyAppAbout: dispatcherCallback == null");
        }
    }

    /**
     * Sends a release request on behalf of the IVI
     */
    public final void notifyIviRelease() {
        // The IVI uses a fixed client id with the name "IVI" and number 0 for its own release.
        notifyAppRequest(new AudioRequest(new ClientId("IVI", 0), AudioControl.Release));
    }

    /**
     * Transits to a new state
     *
     * @param stateId {@link AudioState} new state
     * @param params  params to pass to new state
     */
    public void makeTransition(final AudioState stateId, final AudioRequest... params) {
        if (transitionCallback != null) {
            // A null varargs array becomes an empty list, so the next state always receives a
            // non-null list of requests.
            transitionCallback.transitionTo(stateId.createState(), params == null ? new ArrayList<AudioRequest>() : Arrays.asList(params));
        } else {
            // The warning names the dispatcher although it is the transition callback that is
            // missing.
            Logger.logWarning(logComponent, getLogPrefix() + "makeTransition: dispatcherCallback == null");
        }
    }

    public String getLogPrefix() {
        return getClass().getSimpleName() + "/";
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "@" + hashCode();
    }

}
