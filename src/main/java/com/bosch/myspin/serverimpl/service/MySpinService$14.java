package com.bosch.myspin.serverimpl.service;

import android.os.Bundle;
import android.os.Message;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

/**
 * Utility task which forwards the given {@link MySpinFocusControlEvent} to the currently active
 * foreground app.
 */
public final class MySpinService$14 implements Runnable {
    /**
     * Task that sends one focus control event to whichever app is in the foreground when it runs.
     */
    public MySpinService service;
    /**
     * The {@link MySpinFocusControlEvent} which should be forwarded to the active foreground
     * app.
     */
    public MySpinFocusControlEvent focusControlEvent;

    /**
     * @param focusControlEvent the {@link MySpinFocusControlEvent} to be forward
     */
    public MySpinService$14(final MySpinService service, final MySpinFocusControlEvent focusControlEvent) {
        this.service = service;
        this.focusControlEvent = focusControlEvent;
    }

    @Override
    public final void run() {
        // With no foreground app the event is dropped, not queued for a later app.
        if (service.appManager.getForegroundApp() == null) {
            // no foreground app registered at the moment
            return;
        }
        Bundle b = new Bundle();
        // The receiving client must read the event back under this same key.
        b.putParcelable("KEY_FOCUS_CONTROL_EVENT", focusControlEvent);
        Message timeMsg = new Message();
        timeMsg.what = 5;
        timeMsg.setData(b);
        // The foreground app is looked up again here, so the target is whichever app holds the
        // foreground when the message is sent.
        service.sendMessageToClient(service.appManager.getForegroundApp().clientId, timeMsg);
    }
}
