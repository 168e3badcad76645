package com.bosch.myspin.serverimpl.service;

import android.content.Intent;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Starts the given activity if no mySPIN app is in the foreground.
 */
public final class MySpinService$28$1 implements Runnable {
    public MySpinService$28 outer;
    public Intent intent;

    public MySpinService$28$1(final MySpinService$28 outer, final Intent intent) {
        this.outer = outer;
        this.intent = intent;
    }

    @Override
    public final void run() {
        // The activity is started only when no mySPIN app holds the foreground, so a foreground
        // mySPIN app is not covered.
        if (this.outer.this$0.appManager.getForegroundApp() == null) {
            Logger.logDebug(MySpinService.logComponent, "MySpinService/onPhoneCallAccepted startActivity " + this.intent);
            this.outer.this$0.startActivity(this.intent);
        } else {
            Logger.logDebug(MySpinService.logComponent, "MySpinService/onPhoneCallAccepted not required, mySPIN app is in foreground");
        }
    }
}
