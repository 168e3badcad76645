package com.bosch.myspin.serverimpl.service;

import android.bluetooth.BluetoothAdapter;

import com.bosch.myspin.serverimpl.service.bluetooth.BluetoothPcvQueryHandler;
import com.bosch.myspin.serverimpl.service.bluetooth.BluetoothQuery;
import com.bosch.myspin.serverimpl.service.validation.MacAddressValidator;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Starts the Bluetooth query that the IVI asked for with its own address.
 */
public final class MySpinService$13 implements Runnable {
    public final MySpinService service;
    public final String address;

    public MySpinService$13(final MySpinService service, final String address) {
        this.service = service;
        this.address = address;
    }

    @Override
    public final void run() {
        Logger.logDebug(MySpinService.logComponent, "MySpinService/onBluetoothInfoRequest " + address);
        new BluetoothQuery(service).startObserving(BluetoothAdapter.getDefaultAdapter(),
                new BluetoothPcvQueryHandler(address, new MacAddressValidator(), new MySpinService$13$1(this)));
    }
}
