/*
 * Makes request ids for one audio type as counter * 160 + offset, with an offset from 1 to 4 for
 * each type. Because the offset is below 160, id % 160 gives the type back. The counter starts
 * again at 0 at a threshold so the product stays within int.
 */
package com.bosch.myspin.serverimpl.service.audio;

import android.annotation.SuppressLint;

import com.bosch.myspin.serversdk.audiomanagement.AudioControl;

import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.utils.Logger;

public final class AudioTypeIdProvider {

    /**
     * 13421772 * 160 = 2147483520, and adding the largest offset 4 gives 2147483524, still below
     * 2147483647.
     */
    static final int ROLL_BACK_THRESHOLD = 13421772; // keeps counter * 160 a bit below INT_MAX
    public int counter;
    public int typeOffset;
    public int currentId;

    public AudioTypeIdProvider(final AudioType type) {
        switch (type) {
            case Main:
                typeOffset = 1;
                break;
            case Chime:
                typeOffset = 2;
                break;
            case Announcement:
                typeOffset = 3;
                break;
            case CriticalAnnouncement:
                typeOffset = 4;
                break;
            default:
                throw new IllegalStateException("Invalid AudioType.");
        }
        // With counter 0 the first id equals the offset, e.g. 3 for Announcement.
        currentId = computeId();
    }


     public static AudioType typeFromId(final int id) {
        // Example: Chime at counter 5 has id 5 * 160 + 2 = 802, and 802 % 160 = 2 maps back to
        // Chime.
        switch (id % 160) {
            case 1:
                return AudioType.Main;
            case 2:
                return AudioType.Chime;
            case 3:
                return AudioType.Announcement;
            case 4:
                return AudioType.CriticalAnnouncement;
            default:
                throw new IllegalStateException("Invalid ID.");
        }
    }

    public int getCurrentId() {
        return currentId;
    }

    /**
     * Advances the counter and gives the id of the next request or release sent to the IVI.
     */
    public int provideIdForAudioControl(final AudioControl control) {
        // The control is not used; Acquire and Release both advance the same counter.
        counter++;
        currentId = computeId();
        return currentId;
    }

    public int computeId() {
        // Once the counter reaches the threshold it drops to 0, so ids begin again at the bare
        // offset and repeat earlier values.
        if (counter >= ROLL_BACK_THRESHOLD) {
            Logger.logDebug(Logger.LogComponent.AudioManagement, "AudioTypeIdProvider/computeId, resetting the counter");
            counter = 0;
        }
        return counter * 160 + typeOffset;
    }

    @Override
    @SuppressLint("DefaultLocale")
    public String toString() {
        // typeFromId throws on an id that does not decode, but any id built by computeId decodes.
        return String.format("AudioTypeIdProvider: { id: %d  type: %s }" , currentId, typeFromId(currentId));
    }
}
