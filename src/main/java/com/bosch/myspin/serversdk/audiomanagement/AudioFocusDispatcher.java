package com.bosch.myspin.serversdk.audiomanagement;

import com.bosch.myspin.serversdk.AudioFocusListener;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Dispatches audio focus events to the registered listeners.
 */
public final class AudioFocusDispatcher {

    /** LogTag for logging. */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.AudioManagement;

    /**
     * Registered listeners for audio focus changes.
     */
    public final Set<AudioFocusListener> listeners = new CopyOnWriteArraySet<>();

    /**
     * Dispatch audio focus event to all registered listeners.
     *
     * @param audioType the "AudioType" of the dispatched event.
     * @param audioStatus the "AudioStatus" of the dispatched event.
     * @param audioRequestResult the "AudioRequestResult" of the dispatched event.
     */
    public final void dispatch(final AudioType audioType, final AudioStatus audioStatus, final AudioRequestResult audioRequestResult) {
        // The copy-on-write set iterates a snapshot, so a listener may unregister itself during
        // dispatch without a ConcurrentModificationException. An exception thrown by one listener
        // stops delivery to the ones after it.
        for (AudioFocusListener listener : listeners) {
            listener.onAudioFocusChanged(audioType, audioStatus, audioRequestResult);
        }
    }
}
