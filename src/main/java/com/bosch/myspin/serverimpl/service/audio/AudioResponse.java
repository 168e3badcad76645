/*
 * Pairs the audio status with the request result code. AudioDependencies.dispatchApp puts the
 * status code in arg2 and the result code in the data Bundle. Equality compares both fields.
 */
package com.bosch.myspin.serverimpl.service.audio;

import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;

public final class AudioResponse {

    public final AudioStatus status;
    public final AudioRequestResult resultCode;

    public AudioResponse(final AudioStatus status, final AudioRequestResult result) {
        this.status = status;
        this.resultCode = result;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        AudioResponse that = (AudioResponse) o;

        // Two responses are equal only if status and result both match.
        if (!status.equals(that.status)) {
            return false;
        }
        return resultCode.equals(that.resultCode);
    }

    @Override
    public int hashCode() {
        int result = status.hashCode();
        result = 31 * result + resultCode.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "AudioFocusResponse: status = " + status + " resultCode: " + resultCode;
    }
}
