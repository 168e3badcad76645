package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.serverimpl.service.audio.AudioFocusManager;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Task which logs an error for an audio type request that should not reach this point.
 */
public final class MySpinService$17 implements Runnable {
    /** The audio type which focus was requested previously. */
    public AudioType audioType;

    /**
     * @param audioType the audio type which focus was requested previously
     */
    public MySpinService$17(final MySpinService service, AudioType audioType) {
        // The service argument is not kept. This task only needs the audio type for its log line.
        this.audioType = audioType;
    }

    @Override
    public final void run() {
        // Nothing is requested or changed here; running this task only writes the error log.
        AudioType audioType = this.audioType;
        Logger.logError(AudioFocusManager.logComponent,
            String.format("%s handleAudioTypeRequest [%s] should never be invoked", "AudioFocusManager/", audioType));
    }
}
