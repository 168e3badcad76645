package com.bosch.myspin.serverimpl.service;

import android.os.Bundle;
import android.os.Message;

/**
 * Utility task which sends the current connected screen connection text to all registered
 * apps.
 */
public final class MySpinService$6 implements Runnable {
    public MySpinService service;

    public MySpinService$6(final MySpinService service) {
        this.service = service;
    }

    @Override
    public final void run() {
        // Builds a message with the current connection text, which may be null.
        Message message = Message.obtain();
        message.what = 6;
        Bundle data = new Bundle();
        data.putString("com.bosch.myspin.KEY_CONNECTED_WINDOW_CONNECTION_TEXT", this.service.connectionText);
        message.setData(data);
        // Broadcasting is posted as a separate task, so it runs after this task returns.
        this.service.handler.post(new MySpinService$19(service, message));
    }
}
