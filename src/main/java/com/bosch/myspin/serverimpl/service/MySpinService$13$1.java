package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.service.bluetooth.BluetoothPcvQueryHandler;

/**
 * Sends the Bluetooth query's result to the IVI.
 */
public final class MySpinService$13$1 implements BluetoothPcvQueryHandler.ResultListener {
    public final MySpinService$13 outer;

    public MySpinService$13$1(final MySpinService$13 outer) {
        this.outer = outer;
    }

    @Override
    public final void onResultReady(final String message) {
        ProtocolHandler.getInstance().stateMachine.sendBluetoothInformation(message);
    }
}
