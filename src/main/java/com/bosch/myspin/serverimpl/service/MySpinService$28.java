package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.serverimpl.service.phonecall.EndCallDetector;

/**
 * Told by the {@link EndCallDetector} when a phone call took the app away and has ended.
 */
public final class MySpinService$28 implements EndCallDetector.PhoneCallListener {
    public final MySpinService this$0;

    public MySpinService$28(final MySpinService service) {
        this.this$0 = service;
    }
}
