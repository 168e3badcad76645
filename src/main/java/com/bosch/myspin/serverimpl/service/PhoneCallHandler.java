package com.bosch.myspin.serverimpl.service;

import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Listens to all phone call events and forwards them to the protocol handler.
 */
public final class PhoneCallHandler extends PhoneStateListener {

    /**
     * Callback implemented by someone who wants to be notified about call state changes.
     */
    public interface Callback
    {
    }

    public static final Logger.LogComponent logComponent = Logger.LogComponent.PhoneCall;

    /** The callback instance. */
    public final Callback callback;

    /**
     * The default constructor.
     * @param context the context to access the telephony service.
     * @param callback the callback which should be called if something happens related to the call state.
     */
    public PhoneCallHandler(final Context context, final Callback callback) {
        this.callback = callback;

        final TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        if(telephonyManager != null) {
            // The current state is handled first so the handler is updated before the first change
            // event arrives.
            int state = telephonyManager.getCallState();
            handleCallState(state);
            // Registration happens only when the telephony service exists; otherwise no call
            // events are ever received.
            telephonyManager.listen(this, PhoneStateListener.LISTEN_CALL_STATE);
        } else {
            Logger.logError(logComponent, "PhoneCallHandler/TelephonyManager is null!");
        }
    }

    @Override
    public final void onCallStateChanged(final int state, final String incomingNumber) {
        handleCallState(state);
    }

    public final void handleCallState(final int state) {
        switch (state) {
            // Idle is reported as call idle.
            case TelephonyManager.CALL_STATE_IDLE:
                ProtocolHandler.getInstance().stateMachine.handlePhoneCallEnds();
                break;
            // Ringing is reported as an active call.
            case TelephonyManager.CALL_STATE_RINGING:
                ProtocolHandler.getInstance().stateMachine.handlePhoneCallBegins();
                break;
            // Off-hook is deliberately ignored and reports nothing.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                break;
            default:
                Logger.logWarning(logComponent, "PhoneCallHandler/Unknown call state: " + state);
                break;
        }
    }
}
