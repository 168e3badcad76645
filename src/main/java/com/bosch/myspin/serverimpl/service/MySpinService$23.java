package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.serverimpl.service.oemdata.OemDataListener;

/**
 * Empty {@link OemDataListener} implementation.
 */
public final class MySpinService$23 implements OemDataListener {
    /**
     * No listener methods are overridden, so the interface's own behaviour applies.
     */
    public MySpinService$23(final MySpinService service) {
    }
}
