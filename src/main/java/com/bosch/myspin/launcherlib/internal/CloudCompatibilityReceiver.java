package com.bosch.myspin.launcherlib.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.bosch.myspin.launcherlib.MySpinController;

/**
 * Triggers a callback on the UI Thread when the cloud service version is not compatible.
 */
public final class CloudCompatibilityReceiver extends BroadcastReceiver {
    /**
     * The controller whose callback is notified.
     */
	public MySpinControllerImpl owner;

    /**
     * @param controller The {@link MySpinController} whose callback will be notified.
     */
    public CloudCompatibilityReceiver(final MySpinControllerImpl controller) {
        // The callback is read from the owner at delivery time, so a callback set later is still
        // used.
        this.owner = controller;
    }

    /**
     * Will call the {@link MySpinController.MySpinCallback#onUnsupportedLauncherVersion(MySpinController.MySpinCallback.MySpinUnsupportedReason)}
     * with the reason of cloud service compatibility.
     */
    private void notifyUnsupportedVersion() {
        if (owner.callback != null) {
            owner.callback.onUnsupportedLauncherVersion(MySpinController.MySpinCallback.MySpinUnsupportedReason.CLOUD_SERVICE_COMPATIBILITY);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Posted to the main thread, since broadcasts can arrive while the callback is not ready.
        new Handler(Looper.getMainLooper()).post(this::notifyUnsupportedVersion);
    }
}
