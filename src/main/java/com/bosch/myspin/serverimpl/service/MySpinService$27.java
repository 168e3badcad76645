package com.bosch.myspin.serverimpl.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Used to receive intents that are targeted at the {@link MySpinService}.
 */
public final class MySpinService$27 extends BroadcastReceiver {
    public MySpinService service;

    public MySpinService$27(final MySpinService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        // Any other action is ignored, as is a null intent.
        if (null != intent && "com.bosch.myspin.intent.action.DIAL".equals(intent.getAction())) {
            Logger.logDebug(MySpinService.logComponent, "MySpinService/receive ACTION_DIAL");
            // The extras can be null when the intent carries none.
            service.onInitiatePhoneCallRequest(intent.getExtras());
        }
    }
}
