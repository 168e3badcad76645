package com.bosch.myspin.serversdk.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnShowListener;
import android.os.Build;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.view.Window;

import com.bosch.myspin.serversdk.service.client.MySpinServiceClient;
import com.bosch.myspin.serversdk.service.client.TouchTargetHolder;
import com.bosch.myspin.serversdk.service.client.keyboard.KeyboardHandler;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;
import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.window.WindowHelper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Handles all created dialogs and notifies the service about it.
 */
public final class DialogManager implements OnDismissListener, OnShowListener {
    /**
     * The {@link com.bosch.myspin.serversdk.utils.Logger.LogComponent} to describe log messages from this class.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.UI;

    /** The client handler. */
    public ClientHandle clientHandler;

    /** The window helper. */
    public WindowHelper windowHelper;

    /** The service client. */
    public TouchTargetHolder serviceClient;

    /** Flag which indicates whether keyboard is enabled. */
    public boolean keyboardEnabled;

    /**
     * An {@link ArrayList} keeping track of currently shown dialogs.
     */
    public final ArrayList<Dialog> shownDialogs = new ArrayList<>();

    /**
     * An {@link ArrayList} keeping track of {@link OnDismissListener}s and {@link OnShowListener}s added on dialogs.
     */
    public final ArrayList<DialogListenerEntry> dialogListeners = new ArrayList<>();

    /**
     * The handler.
     */
    public final Handler handler;

    /**
     * Creates a new instance of the {@link DialogManager}.
     */
    public DialogManager() {
        // The handler binds to the looper of the constructing thread, so the instance must be
        // created on a looper thread.
        handler = new Handler(new Callback() {

            @Override
            public boolean handleMessage(final Message message) {
                // What 1 is the only message handled: obj holds a Dialog whose decor view becomes
                // a touch target with value 3.
                if (message.what == 1) {
                    Window dialogWindow = ((Dialog) message.obj).getWindow();
                    if (null != dialogWindow) {
                        View dialogWindowDecorView = dialogWindow.getDecorView();
                        serviceClient.addTouchTarget(dialogWindowDecorView, 3);
                        return true;
                    }
                }
                // Returning false lets the Handler fall back to its own handleMessage for other
                // messages or windowless dialogs.
                return false;
            }
        });
    }

    /**
     * Prepares a dialog to be shown on an external display by setting
     * some non interference flags and transforming the dialog's window.
     *
     * @param dialog The created dialog.
     */
    public final void prepareDialog(final Dialog dialog) {
        // Dialogs are only made non-cancelable and transformed while the keyboard is enabled; a
        // null dialog is ignored.
        if (null != dialog && keyboardEnabled) {
            dialog.setCancelable(false);
            // Only on API levels above 28 is the decor view forced visible before the transform.
            if (Build.VERSION.SDK_INT > 28) {
                Window window = dialog.getWindow();
                if (null != window) {
                    // Make sure the dialog's decor view is visible.
                    window.getDecorView().setVisibility(View.VISIBLE);
                }
            }
            // The window is stored under the dialog's hash code; onDismiss removes it with the
            // same key, so both places must keep using hashCode().
            windowHelper.transformWindow(dialog.getWindow(), dialog.hashCode());
            // Registering the touch target is deferred to a later message, not done inline during
            // show.
            Message message = handler.obtainMessage(1);
            message.obj = dialog;
            // The decor view is registered asynchronously on the handler.
            handler.sendMessage(message);
        }
    }

    /**
     * @param listenedDialog The {@link Dialog} for which {@link OnShowListener}s and {@link OnDismissListener}s are recorded in this instance
     * @return A list with {@link DialogListenerEntry} containing listeners for a given {@link Dialog}
     */
    public final ArrayList<DialogListenerEntry> getListenersFor(final Dialog listenedDialog) {
        ArrayList<DialogListenerEntry> listeners = new ArrayList<>();
        for (DialogListenerEntry entry : dialogListeners) {
            WeakReference<Dialog> listenedDialogReference = entry.dialog;
            // Entries whose dialog was collected are skipped, but they stay in dialogListeners.
            if (listenedDialogReference.get() != null && listenedDialogReference.get().equals(listenedDialog)) {
                listeners.add(entry);
            }
        }
        return listeners;
    }

    //region DialogInterface.OnDismissListener implementation
    @Override
    public final void onDismiss(final DialogInterface dialog) {
        if (dialog instanceof Dialog) {
            Dialog dismissedDialog = (Dialog) dialog;
            // The dialog is removed before listeners run, so a listener already sees it as no
            // longer shown.
            shownDialogs.remove(dismissedDialog);
            ArrayList<DialogListenerEntry> listeners = getListenersFor(dismissedDialog);
            for (DialogListenerEntry listener : listeners) {
                OnDismissListener dismissListener = listener.dismissListener.get();
                if (null != dismissListener) {
                    dismissListener.onDismiss(dismissedDialog);
                }
            }
            // The client handle cast assumes a DialogClientHandle whenever the keyboard is
            // enabled.
            if (keyboardEnabled) {
                ((MySpinServiceClient.DialogClientHandle) clientHandler).onDialogDismissed();
                Window dismissedWindow = dismissedDialog.getWindow();
                if (null != dismissedWindow) {
                    View dismissedDialogView = dismissedWindow.getDecorView();
                    serviceClient.removeTouchTarget(dismissedDialogView.getRootView());
                }
                // The key here must match the hash code used in prepareDialog.
                windowHelper.transformedWindows.remove(dialog.hashCode());
            }
        }
    }
    //endregion

    //region DialogInterface.OnShowListener implementation
    @Override
    public final void onShow(final DialogInterface dialog) {
        if (dialog instanceof Dialog) {
            Dialog showedDialog = (Dialog) dialog;
            // The dialog is prepared on every show, so showing it again sends another touch-target
            // registration message.
            prepareDialog(showedDialog);
            // The contains check keeps the list free of duplicates when the same dialog is shown
            // more than once.
            if (!shownDialogs.contains(showedDialog)) {
                shownDialogs.add(showedDialog);
            }
            if (keyboardEnabled) {
                MySpinServiceClient.DialogClientHandle handle = (MySpinServiceClient.DialogClientHandle) clientHandler;
                if (handle.client.connectionState.equals(MySpinServiceClient.ConnectionState.MYSPIN_CONNECTED)) {
                    KeyboardHandler keyboardHandler = handle.client.keyboardManager.getKeyboardHandler();
                    Logger.logDebug(KeyboardHandler.logComponent,
                            String.format("KeyboardHandler/onDialogShow(%s)", showedDialog));
                    // A dialog shown with no resumed activity is not attached to the keyboard and
                    // is only logged.
                    if (keyboardHandler.resumedActivity != null) {
                        keyboardHandler.shownDialog = showedDialog;
                        keyboardHandler.attachDialog();
                    } else {
                        Logger.logWarning(KeyboardHandler.logComponent,
                                "onDialogShow/ dialog not added cause activity wasn't resumed");
                    }
                }
                // Any keyboard is asked to hide whenever a dialog is shown, even when the service
                // is not connected.
                KeyboardRegister.getInstance().onHideRequest();
            }
            // User show listeners run after preparation and keyboard handling.
            ArrayList<DialogListenerEntry> listeners = getListenersFor(showedDialog);
            for (DialogListenerEntry listener : listeners) {
                OnShowListener showListener = listener.showListener.get();
                if (null != showListener) {
                    showListener.onShow(showedDialog);
                }
            }
        }
    }
    //endregion

    /**
     * {@link OnDismissListener} and {@link OnShowListener} instances for {@link Dialog}s
     */
    public final class DialogListenerEntry {

        //region LOCAL PROPERTIES
        /**
         * The listened {@link Dialog}.
         */
        public WeakReference<Dialog> dialog;

        /**
         * The registered {@link OnDismissListener} for the {@link #dialog}.
         */
        public WeakReference<OnDismissListener> dismissListener;

        /**
         * The registered {@link OnShowListener} for the {@link #dialog}.
         */
        public WeakReference<OnShowListener> showListener;
        //endregion
    }

    /**
     * Handle for callbacks from the {@link DialogManager}.
     */
    public interface ClientHandle {}
}
