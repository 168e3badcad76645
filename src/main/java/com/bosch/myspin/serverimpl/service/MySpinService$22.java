package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;

/**
 * Sets the given protocol encryption flag.
 */
public final class MySpinService$22 implements Runnable {
    public int mode;

    public MySpinService$22(final MySpinService service, final int mode) {
        // The service argument is not kept. The mode goes straight to the protocol state machine
        // singleton.
        this.mode = mode;
    }

    @Override
    public final void run() {
        // The mode is passed through as an int without range checks here.
        ProtocolHandler.getInstance().stateMachine.sendLauncherAppState(this.mode);
    }
}
