package com.bosch.myspin.serverimpl.service;

/**
 * Utility task which runs {@link MySpinService#handleStopEvent(MySpinService)}.
 */
public final class MySpinService$21 implements Runnable {
    public MySpinService service;

    public MySpinService$21(final MySpinService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Delegates to the static handler, passing this service.
        MySpinService.handleStopEvent(service);
    }
}
