package com.bosch.myspin.serversdk;

import android.os.Bundle;

/**
 * Receives the versions and capabilities of the connected head unit.
 */
public interface IviInfoListener {

    /**
     * @param iviInfo the IVI info, String values under the keys com.bosch.myspin.EXTRA_IVI_*.
     */
    void onIviInfoAvailable(Bundle iviInfo);
}
