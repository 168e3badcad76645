package com.bosch.myspin.serversdk.service.client.keyboard;

import android.app.Activity;
import android.app.Dialog;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Keeps where the projection keyboard is to be shown: the resumed activity or a dialog over it. No projection
 * keyboard is built into this project, so attaching only records the window.
 */
public final class KeyboardHandler {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.Keyboard;

    public Activity resumedActivity;
    public Dialog shownDialog;

    public void attachDialog() {
        Logger.logDebug(logComponent, "KeyboardHandler/attachDialog " + shownDialog);
    }
}
