package com.bosch.myspin.serversdk.audiomanagement;

/**
 * What an app asks of the head unit's audio focus.
 */
public enum AudioControl {
    Acquire,
    Release,
    CurrentAudioType
}
