package com.bosch.myspin.serverimpl.service;

/**
 * Utility task which clears the frame provider.
 */
public final class MySpinService$26 implements Runnable {
    public MySpinService service;

    public MySpinService$26(final MySpinService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Runs on whatever thread the task is posted to.
        this.service.frameProvider.clear();
    }
}
