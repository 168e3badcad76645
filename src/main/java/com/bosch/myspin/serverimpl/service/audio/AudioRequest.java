/*
 * Pairs a client with the control it asked for and compares by value on both fields. The audio
 * focus state machines start with a list of these objects.
 */
package com.bosch.myspin.serverimpl.service.audio;

import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serversdk.audiomanagement.AudioControl;

public final class AudioRequest {

    public final ClientId clientId;
    public final AudioControl control;

    public AudioRequest(final ClientId clientId, final AudioControl control) {
        this.clientId = clientId;
        this.control = control;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AudioRequest that = (AudioRequest) o;

        // The client is compared by its "package:pid" key.
        if (!clientId.equals(that.clientId)) {
            return false;
        }
        return control.equals(that.control);
    }

    @Override
    public int hashCode() {
        int result = clientId.hashCode();
        // Combines the two field hashes with the usual factor of 31, so equal requests hash alike.
        result = 31 * result + control.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return String.format("{ clientId: %s, control: %s", clientId, control.name());
    }
}
