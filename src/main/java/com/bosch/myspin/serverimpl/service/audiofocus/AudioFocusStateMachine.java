/*
 * Connects one audio type's focus states to the audio dependencies, in both directions. Actions
 * come in through handleAction, and the base state machine passes them to its current state.
 * States send their results back as maps to onDispatch. For the IVI target, onDispatch reads a
 * request from the map and sends it to the IVI with an id derived from the request's control. For
 * the APP target, it reads a response and a client id and sends them to that app. isActive reports
 * whether the current state is OPENED.
 */
package com.bosch.myspin.serverimpl.service.audiofocus;

import com.bosch.myspin.serverimpl.util.statemachine.Identifiable;
import com.bosch.myspin.serverimpl.util.statemachine.StateMachineBase;
import com.bosch.myspin.serverimpl.util.statemachine.Target;
import com.bosch.myspin.serverimpl.util.statemachine.action.ActionPair;
import com.bosch.myspin.serverimpl.util.statemachine.state.State;
import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.audio.AudioDependencies;
import com.bosch.myspin.serverimpl.service.audio.AudioRequest;
import com.bosch.myspin.serverimpl.service.audio.AudioResponse;
import com.bosch.myspin.serverimpl.service.audio.AudioTypeIdProvider;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serverimpl.service.audiofocus.state.AudioState;
import com.bosch.myspin.serverimpl.service.mode.DisplayMode;
import com.bosch.myspin.serverimpl.service.audio.AudioFocusManager.AudioStatusProvider;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Map;

public final class AudioFocusStateMachine extends StateMachineBase
    implements Target<Map<String, Object>>, AudioStatusProvider {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.AudioManagement;

    public final AudioTypeIdProvider audioTypeIdProvider;

    public final AudioDependencies dispatcher;
    public String name;

    public AudioFocusStateMachine(final AudioType type, final AudioDependencies audioDependencies) {
        // Makes this instance the base class's target, so dispatches sent through that target
        // reach onDispatch below.
        super.target = this;
        dispatcher = audioDependencies;
        audioTypeIdProvider = new AudioTypeIdProvider(type);
        Logger.logDebug(logComponent, "AudioFocusStateMachine/" + audioTypeIdProvider + "/created");
    }

    @Override
    public void onDispatch(final Identifiable targetId, final Map<String, Object> dispatchData) {
        Logger.logDebug(logComponent, "AudioFocusStateMachine/" + audioTypeIdProvider + "/onDispatch to: " + targetId + " data: "
            + dispatchData);
        // The target id selects the direction: DisplayMode.IVI carries an outgoing request, and
        // DisplayMode.APP carries a response for one client.
        switch (DisplayMode.getByValue(targetId.getId())) {
            case IVI:
                final AudioRequest request = (AudioRequest) dispatchData.get("com.bosch.audiofocus.KEY_AUDIO_FOCUS_REQUEST");
                // If the map has no request, the error is logged and nothing is sent to the IVI.
                if (request == null) {
                    Logger.logError(logComponent, "AudioFocusStateMachine/onDispatch: KEY_AUDIO_FOCUS_REQUEST is null");
                    break;
                }
                // The audio type comes from the provider's current id. The id for this message
                // comes from the request's control, so a request and a release can map to
                // different ids.
                dispatcher.dispatchIVI(getAudioType(),
                    audioTypeIdProvider.provideIdForAudioControl(request.control), request);
                break;
            case APP:
                final AudioResponse response = (AudioResponse) dispatchData.get("com.bosch.audiofocus.KEY_AUDIO_FOCUS_RESPONSE");
                final ClientId clientId = (ClientId) dispatchData.get("com.bosch.audiofocus.KEY_CLIENT_ID");
                // The response is checked before the client id, and both must be present. If
                // either is missing, the error is logged and nothing is sent to the app.
                if (response == null) {
                    Logger.logError(logComponent, "AudioFocusStateMachine/onDispatch: KEY_AUDIO_FOCUS_RESPONSE is null");
                    break;
                }
                if (clientId == null) {
                    Logger.logError(logComponent, "AudioFocusStateMachine/onDispatch: KEY_CLIENT_ID is null");
                    break;
                }
                dispatcher.dispatchApp(getAudioType(), clientId, response);
                break;
            default:
                Logger.logDebug(logComponent, "Unhandled target: " + targetId);
                break;
        }
    }

    /**
     * @return {@link AudioType} current {@link AudioType}
     */
    public AudioType getAudioType() {
        Logger.logDebug(logComponent, "AudioFocusStateMachine/" + audioTypeIdProvider + "/getAudioType");
        // The type is derived from the provider's current id on every call, not read from a stored
        // copy of the constructor argument.
        return AudioTypeIdProvider.typeFromId(audioTypeIdProvider.getCurrentId());
    }

    @Override
    public boolean isActive() {
        // Returns true only when the current state maps to AudioState.OPENED. Every other state,
        // such as IDLE or REQUESTING, gives false.
        final boolean isOpened = AudioState.fromState(currentState) == AudioState.OPENED;
        Logger.logDebug(logComponent, "AudioFocusStateMachine/" + audioTypeIdProvider + "/isOpened: "
            + isOpened);
        return isOpened;
    }

    /**
     * Method which maps {@link ActionPair} to call of {@code handleAction} method of current
     * {@link State} class implementation of the state machine
     *
     * @param actionPair dispatched action to be handled by current {@link State}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void handleAction(final Object actionPair) {
        // The cast is unchecked. Whether the pair is treated as a request or a response is decided
        // later by the state, from the type of the pair's data.
        final ActionPair<AudioFocusActionType, ?> pair = (ActionPair<AudioFocusActionType, ?>) actionPair;
        Logger.logDebug(logComponent, "AudioFocusStateMachine/" + audioTypeIdProvider + "/handleAction: " + pair);
        super.handleAction(pair);
    }

}
