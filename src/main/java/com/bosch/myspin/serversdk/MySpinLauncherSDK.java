package com.bosch.myspin.serversdk;

import com.bosch.myspin.serversdk.service.client.capture.ScreenCaptureManager;

/**
 * Entry of the SDK for the launcher, which stops the capture while its own screens must not reach the head unit.
 */
public final class MySpinLauncherSDK {

    private static final MySpinLauncherSDK INSTANCE = new MySpinLauncherSDK();

    public static MySpinLauncherSDK sharedInstance() {
        return INSTANCE;
    }

    public void enableCapturing() {
        ScreenCaptureManager.setCaptureEnabled(true);
    }

    public void disableCapturing() {
        ScreenCaptureManager.setCaptureEnabled(false);
    }
}
