/*
 * Serves as the entry point for client audio requests. init must run first: it builds one
 * AudioFocusStateMachine for each of four audio types and registers each in both its own map and
 * the action adapter's. After that, onRequestFromClient answers CurrentAudioType queries directly
 * by checking each type's activity in priority order. It forwards Acquire or Release on a playable
 * type to the adapter and drops requests that arrive before init or name a pseudo-type.
 */
package com.bosch.myspin.serverimpl.service.audio;

import android.os.Bundle;
import android.os.Message;

import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.audiofocus.AudioFocusStateMachine;
import com.bosch.myspin.serverimpl.service.audiofocus.state.IdleState;
import com.bosch.myspin.serversdk.audiomanagement.AudioControl;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Locale;
import java.util.Map;

public final class AudioFocusManager {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.AudioManagement;

    /**
     * Allows to ask for current audio activity.
     */
    public interface AudioStatusProvider {
        boolean isActive();
    }

    /**
     * The EnumMap is empty until init and is used only as the "was initialised" check.
     */
    public final Map<AudioType, AudioFocusStateMachine> adapters = new EnumMap<>(AudioType.class);
    public final AudioDependencies dependencies; //NOPMD
    public final AudioActionAdapter actionAdapter; //NOPMD

    public AudioFocusManager(AudioActionAdapter actionAdapter, AudioDependencies dependencies) {
        this.dependencies = dependencies;
        this.actionAdapter = actionAdapter;
    }

    /**
     * Creates and starts the state machines of the four audio types, each in its idle state.
     */
    public void init() {
        // Only these four types get machines; every other AudioType has no entry in either map.
        for (final AudioType type : new AudioType[]{AudioType.Main, AudioType.Chime,
                AudioType.Announcement, AudioType.CriticalAnnouncement}) {
            final AudioFocusStateMachine stateMachine = new AudioFocusStateMachine(type, dependencies);
            stateMachine.name = type.name();
            // Each machine starts idle with an empty list of pending requests.
            stateMachine.start(new IdleState(), new ArrayList<AudioRequest>());
            adapters.put(type, stateMachine);
            // Both maps point to the same machine instances, so adapter lookups act on the
            // machines created here.
            actionAdapter.adapters.put(type, stateMachine);
        }
    }

    public void onRequestFromClient(final ClientId clientId, final AudioControl control, final AudioType type) {
        // Requests before init are logged and dropped.
        if (adapters.isEmpty()) {
            Logger.logWarning(logComponent, "AudioFocusManager/" + String.format("onRequestFromClient: %s skipped! Wasn't inited!", clientId));
            return;
        }

        Logger.logDebug(logComponent,
                        String.format(Locale.getDefault(),
                                      "AudioFocusManager/onRequestFromClient clientId: %s, control: %s, type: %s, ",
                                      clientId, control, type));

        // For this control the type argument is ignored.
        if (control.equals(AudioControl.CurrentAudioType)) {
            AudioType answerType;
            // Priority is Main, CriticalAnnouncement, Announcement, Chime. For example, if Main
            // and Chime are both active the answer is Main, and if none is active it is Silent.
            if (actionAdapter.getCurrentAudioStatus(AudioType.Main)) {
                answerType = AudioType.Main;
            } else if (actionAdapter.getCurrentAudioStatus(AudioType.CriticalAnnouncement)) {
                answerType = AudioType.CriticalAnnouncement;
            } else if (actionAdapter.getCurrentAudioStatus(AudioType.Announcement)) {
                answerType = AudioType.Announcement;
            } else if (actionAdapter.getCurrentAudioStatus(AudioType.Chime)) {
                answerType = AudioType.Chime;
            } else {
                answerType = AudioType.Silent;
            }
            Logger.logInfo(logComponent, String.format("AudioFocusManager/handleCurrentAudioType(%s): -> type: %s", clientId,  answerType));

            // Send the current audio type back to the requesting app.
            Logger.logInfo(AudioDependencies.logComponent, "Dispatcher/dispatch CurrentAudioType to App: " + clientId + "; AudioType: " + answerType);
            Bundle bundle = new Bundle();
            bundle.putInt("KEY_AUDIO_TYPE_RESPONSE", answerType.id);
            final Message message = Message.obtain();
            // Uses 4 to set this reply apart from audio request results, which AudioDependencies
            // sends with 3.
            message.what = 4;
            message.setData(bundle);
            final MySpinService service = (MySpinService) dependencies.serviceHost;
            // The send is posted to the service handler, so it runs on that handler's thread
            // rather than the caller's.
            service.handler.post(new Runnable() {
                @Override
                public void run() {
                    service.sendMessageToClient(clientId, message);
                }
            });
            Logger.logDebug(logComponent, "AudioFocusManager/onRequestFromClient CurrentAudioType!");
        } else {
            // These types have no state machine, so addRequest could not find one.
            if (type == AudioType.Ignore || type == AudioType.Undefined || type == AudioType.Silent) {
                Logger.logError(logComponent, "AudioFocusManager/" + String.format("onRequestFromClient() unsupported audio type: %s", type));
                return;
            }

            actionAdapter.addRequest(clientId, control, type);
        }
    }
}
