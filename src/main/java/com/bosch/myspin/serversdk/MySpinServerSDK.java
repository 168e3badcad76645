package com.bosch.myspin.serversdk;

import android.app.Application;

import com.bosch.myspin.serversdk.service.client.ConnectionStateNotifier;
import com.bosch.myspin.serversdk.service.client.IviInfoReceiver;
import com.bosch.myspin.serversdk.service.client.MySpinServiceClient;
import com.bosch.myspin.serversdk.service.client.capture.ScreenCaptureManager;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Entry of the SDK through which an app is shown on the head unit.
 */
public final class MySpinServerSDK {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.SDKMain;

    /**
     * SDK version 2.7.1, as M * 10000 + m * 100 + p.
     */
    public static final int SDK_VERSION_MAJOR = 2;
    public static final int SDK_VERSION_MINOR = 7;
    public static final int SDK_VERSION_PATCH = 1;

    /**
     * Told when the head unit connects or disconnects.
     */
    public interface ConnectionStateListener {
        void onConnectionStateChanged(boolean connected);
    }

    private static final MySpinServerSDK INSTANCE = new MySpinServerSDK();

    public final ConnectionStateNotifier notifier = new ConnectionStateNotifier();
    public final IviInfoReceiver iviInfoReceiver = new IviInfoReceiver();
    public MySpinServiceClient client;
    public boolean autoScaleCapturingEnabled = true;

    public static MySpinServerSDK sharedInstance() {
        return INSTANCE;
    }

    /**
     * @return the SDK version number that the app registers with: 20701 for 2.7.1.
     */
    public static int buildSdkVersionNumber() {
        return SDK_VERSION_MAJOR * 10000 + SDK_VERSION_MINOR * 100 + SDK_VERSION_PATCH;
    }

    /**
     * Registers the app with the projection service; later calls do nothing.
     */
    public synchronized void registerApplication(final Application application) {
        if (client == null) {
            Logger.logInfo(logComponent, "MySpinServerSDK/registerApplication " + application.getPackageName());
            client = new MySpinServiceClient(application, this);
            client.start();
        }
    }

    /**
     * @return true while the head unit is connected and the app registered.
     */
    public boolean isConnected() {
        return notifier.state == ConnectionStateNotifier.CONNECTED;
    }

    public void registerConnectionStateListener(final ConnectionStateListener listener) {
        notifier.listeners.add(listener);
    }

    /**
     * @param enabled false keeps the frames at the fixed scale {@link ScreenCaptureManager#bufferScale}.
     */
    public void setAutoScaleCapturingEnabled(final boolean enabled) {
        autoScaleCapturingEnabled = enabled;
    }

    /**
     * Sets the listener of the IVI info; it is told at once of the last info known.
     */
    public void registerIviInfoListener(final IviInfoListener listener) {
        iviInfoReceiver.iviInfoListener = listener;
        if (listener != null && iviInfoReceiver.lastIviInfo != null) {
            listener.onIviInfoAvailable(iviInfoReceiver.lastIviInfo);
        }
    }

    public void removeIviInfoListener() {
        iviInfoReceiver.iviInfoListener = null;
    }
}
