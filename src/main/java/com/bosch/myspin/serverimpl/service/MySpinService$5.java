package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.serverimpl.service.frame.FrameListener;

/**
 * Gives the {@link com.bosch.myspin.serverimpl.service.frame.FrameProvider} access to the
 * service's apps.
 */
public final class MySpinService$5 implements FrameListener {
    public final MySpinService service;

    public MySpinService$5(final MySpinService service) {
        this.service = service;
    }
}
