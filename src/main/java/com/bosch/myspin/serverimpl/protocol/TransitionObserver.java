package com.bosch.myspin.serverimpl.protocol;

import com.bosch.myspin.serverimpl.service.appinfo.DisplayInfo;
import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;

/**
 * Receives the protocol events of a session; registered by {@link ServiceHost#registerForEvents(TransitionObserver)}.
 */
public interface TransitionObserver {
    void onRuntimeBegins();

    void onFrameRequest(boolean incremental);

    /**
     * @param actions the pointer actions (0-based), per touch
     * @param x the x positions
     * @param y the y positions
     * @param pointerIds the pointer ids
     * @param count the number of valid entries in the arrays
     */
    void onTouchEvent(int[] actions, int[] x, int[] y, int[] pointerIds, int count);

    void onKeyEvent(int keyCode, int eventType);

    void onPhoneCallStatusChanged(int status);

    void handleVoiceSupportInfo(int supportInfo, int constraints);

    void handleVoiceSessionStatus(int status, int constraints);

    void onBluetoothInfoRequest(String request);

    void onOverrideCompression(int compression);

    void handleClientAudioMessage(int requestId, AudioStatus status, AudioRequestResult result);

    void onAudioTypeRequest(AudioType audioType);

    void onWhitelistRequest();

    void onFocusControlEvent(MySpinFocusControlEvent event);

    void onPushToTalk();

    void onAppStartRequest(String appId);

    void onAppIconRequest(DisplayInfo displayInfo);

    void handleOemData(int dataType, byte[] data);

    void onIviStartOemData();

    void notifyConnectionState(boolean connected);
}
