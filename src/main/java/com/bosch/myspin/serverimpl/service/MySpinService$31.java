package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.serversdk.eventlistener.cardata.CarDataListenerStub;

/**
 * The stub through which apps of SDK 1.1 register their car data listener.
 */
public final class MySpinService$31 extends CarDataListenerStub {
    public final MySpinService service;

    public MySpinService$31(final MySpinService service) {
        this.service = service;
    }
}
