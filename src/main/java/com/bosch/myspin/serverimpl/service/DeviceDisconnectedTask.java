/*
 * Resets the per-connection state of MySpinService after a device disconnect, mostly by writing
 * directly into the fields of the service's collaborators. run follows a fixed order: it records
 * who triggered the disconnect, disposes the worker thread and unregisters the phone-state
 * receiver. It then drops clients and filters the vehicle-data messengers, and clears
 * push-to-talk, OEM, voice, app, auto-start, display, audio-focus and frame state. Last it
 * releases the screen lock, sets the global connection state to UNKNOWN and clears the device.
 * notifyDisconnected is called as the final step, so anything it reaches sees the service already
 * reset.
 */
package com.bosch.myspin.serverimpl.service;

import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionState;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventDataClient;
import com.bosch.myspin.serverimpl.service.analytics.EventAction;
import com.bosch.myspin.serverimpl.service.analytics.EventGroup;
import com.bosch.myspin.serverimpl.service.apps.AppManager;
import com.bosch.myspin.serverimpl.service.audio.AudioActionAdapter;
import com.bosch.myspin.serverimpl.service.audio.AudioFocusManager;
import com.bosch.myspin.serverimpl.service.audiofocus.AudioFocusStateMachine;
import com.bosch.myspin.serverimpl.service.autostart.AppAutoStartManager;
import com.bosch.myspin.serverimpl.service.frame.FrameProvider;
import com.bosch.myspin.serverimpl.service.remote.ClientMessenger;
import com.bosch.myspin.serverimpl.service.oemdata.OemDataManager;
import com.bosch.myspin.serverimpl.service.phonecall.EndCallDetector;
import com.bosch.myspin.serverimpl.service.ptt.PttManager;
import com.bosch.myspin.serverimpl.service.vehicledata.VehicleDataManager;
import com.bosch.myspin.serverimpl.service.voicecontrol.VoiceControlResponseHandler;
import com.bosch.myspin.serverimpl.service.voicecontrol.handler.AbstractVoiceControlHandler;
import com.bosch.myspin.serverimpl.util.statemachine.StateMachine;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Resets the state of the {@link MySpinService} after the device got disconnected.
 */
public final class DeviceDisconnectedTask implements Runnable {
    public MySpinService service;
    /** Whether the disconnect was triggered by the user. */
    public boolean triggeredByUser;

    public DeviceDisconnectedTask(final MySpinService service, boolean triggeredByUser) {
        this.service = service;
        this.triggeredByUser = triggeredByUser;
    }

    @Override
    public final void run() {
        Logger.logDebug(MySpinService.logComponent,
            "MySpinService/onDeviceDisconnected, triggered by user: " + this.triggeredByUser);
        // Copied onto the service first, so the flag is already in place when notifyDisconnected
        // runs at the end.
        service.disconnectTriggeredByUser = this.triggeredByUser;

        Logger.logDebug(MySpinService.logComponent, "MySpinService/resetAndQuitWorkerThreads");
        // The worker thread is disposed and both it and its handler are nulled, so the service
        // keeps no reference to the old thread or its handler.
        if (null != service.workerThread) {
            service.workerThread.dispose();
            service.workerThread = null;
        }
        service.workerHandler = null;

        EndCallDetector endCallDetector = service.endCallDetector;
        if (null != endCallDetector) {
            Logger.logDebug(EndCallDetector.logComponent,
                "EndCallDetector/unregisterPhoneCallReceiver, Flag: " + endCallDetector.receiverRegistered);
            // The flag is cleared before unregistering, and unregistering happens only while the
            // flag is set, so a second disconnect does not unregister the receiver twice.
            if (endCallDetector.receiverRegistered) {
                endCallDetector.receiverRegistered = false;
                service.unregisterReceiver(endCallDetector.phoneStateReceiver);
            }
        }

        service.customMtuEnabled = false;

        // Drops all tracked client connections in one step, without a per-client removal.
        service.clientConnections.clients.clear();

        VehicleDataManager vehicleDataManager = service.vehicleDataManager;
        Logger.logDebug(VehicleDataManager.logComponent, "VehicleDataManager/onDeviceDisconnected");
        // The map stays locked while the sets are rebuilt and while bundles, containers and the
        // enabled flag are cleared. Code that synchronizes on the same map therefore sees either
        // the old state or the fully reset one.
        synchronized (vehicleDataManager.handlersByVersion) {
            for (VehicleDataManager.MessengerVersion version : VehicleDataManager.MessengerVersion.values()) {
                Set<ClientMessenger> messengers = vehicleDataManager.handlersByVersion.get(version);
                if (messengers != null) {
                    // keep only the messengers that are not bound to the closed session
                    Set<ClientMessenger> remainingMessengers = new CopyOnWriteArraySet<>();
                    for (ClientMessenger messenger : messengers) {
                        // Messengers not bound to the session survive the disconnect. The set of
                        // every messenger version is filtered.
                        if (!messenger.isActive()) {
                            remainingMessengers.add(messenger);
                        }
                    }
                    vehicleDataManager.handlersByVersion.put(version, remainingMessengers);
                }
            }
            vehicleDataManager.vehicleDataBundles.bundles.clear();
            vehicleDataManager.activeDataContainers.clear();
            vehicleDataManager.enabled = false;
        }

        PttManager pttManager = service.pttManager;
        Logger.logDebug(Logger.LogComponent.PushToTalk, "PttManager/onDisconnected()");
        pttManager.clients.clear();
        // Zero is written as the reset value of the voice control state.
        pttManager.voiceControlState = 0;

        OemDataManager oemDataManager = service.oemDataManager;
        OemDataManager.log("onDeviceDisconnected");
        // The three atomics are reset, so the next connection starts with no IVI start, no start
        // event sent and no registered app.
        oemDataManager.iviStarted.set(false);
        oemDataManager.startEventSent.set(false);
        oemDataManager.registeredApp.set(null);

        VoiceControlResponseHandler voiceControlHandler = service.voiceControlHandler;
        // The listener is cleared only when a handler exists; the cast throws ClassCastException
        // if that handler is not an AbstractVoiceControlHandler.
        if (voiceControlHandler != null) {
            ((AbstractVoiceControlHandler) voiceControlHandler).listener = null;
        }
        service.inputManager.focusedClient = null;

        // Runs before the analytics STOP event is sent and before the end-call detector and the
        // protocol state machine are told the connection is gone.
        service.resetConnectionState();

        AnalyticsEventDataClient analyticsClient = service.analyticsClient;
        // The STOP event is sent only once an analytics client exists, which
        // ServiceInitBinder.startMySpinService creates on the first start.
        if (null != analyticsClient) {
            Logger.logDebug(AnalyticsEventDataClient.log,
                "AnalyticsEventDataClient/"
                    + String.format("onProtocolDisconnect, mySPIN PROTOCOL_CONNECTION %s", "b"));
            analyticsClient.onAnalyticsEvent(new AnalyticsEvent(EventGroup.PROTOCOL_CONNECTION, EventAction.STOP,
                analyticsClient.sdkVersion));
        }

        endCallDetector = service.endCallDetector;
        Logger.logDebug(EndCallDetector.logComponent, "EndCallDetector/mySPINConnected false");
        endCallDetector.mySpinConnected = false;
        // The end-call detector flag and the protocol state machine are both set to not connected.
        ProtocolHandler.getInstance().stateMachine.setMySpinConnected(false);

        AppManager appManager = service.appManager;
        // The foreground app and the app cache are cleared together under the AppManager monitor,
        // so a reader locking it never sees one cleared without the other.
        synchronized (appManager) {
            Logger.logDebug(AppManager.logComponent, "AppManager/clear() called");
            appManager.foregroundApp = null;
            appManager.appCache.clear();
        }

        AppAutoStartManager appAutoStartManager = service.appAutoStartManager;
        AppAutoStartManager.log("onDeviceDisconnected");
        // Undoes the auto-start intent and condition that startMySpinService stored; 0 is also the
        // lowest condition that method accepts.
        appAutoStartManager.intent = null;
        appAutoStartManager.startFlags = 0;

        service.displayManager.reset();

        AudioFocusManager audioFocusManager = service.audioFocusManager;
        Logger.logDebug(AudioFocusManager.logComponent, "AudioFocusManager/onDeviceDisconnected");
        // Each audio focus state machine is removed from the action adapter by its audio type and
        // then marked stopped by nulling currentState. If a machine was never started, the
        // IllegalStateException leaves run, and the steps after it do not run, notifyDisconnected
        // included.
        for (AudioFocusStateMachine audioFocusStateMachine : audioFocusManager.adapters.values()) {
            AudioActionAdapter audioActionAdapter = audioFocusManager.actionAdapter;
            AudioType audioType = audioFocusStateMachine.getAudioType();
            StateMachine removedStateMachine = audioActionAdapter.adapters.remove(audioType);
            if (audioFocusStateMachine.currentState == null) {
                throw new IllegalStateException("State machine should be started");
            }
            audioFocusStateMachine.currentState = null;
            Logger.logDebug(AudioFocusStateMachine.logComponent,
                "AudioFocusStateMachine/" + audioFocusStateMachine.name + "/stopped");
        }
        // The map is cleared after the loop rather than inside it, so the iteration over values()
        // is not disturbed.
        audioFocusManager.adapters.clear();

        // Released only while held.
        if (service.screenLock.isHeld()) {
            service.screenLock.release();
        }

        FrameProvider frameProvider = service.frameProvider;
        Logger.logDebug(FrameProvider.logComponent,
            "FrameProvider/resetState, will reset current frame buffer and internal state");
        // The buffer becomes empty and the sizes, timestamps, counters and flags go to zero, so no
        // frame from the old session stays marked ready.
        frameProvider.frameReady = false;
        frameProvider.frameBuffer = new byte[0];
        frameProvider.frameTimestamp = 0L;
        frameProvider.frameCompression = 0;
        frameProvider.lastFrameTime = 0L;
        frameProvider.frameRequested = false;
        frameProvider.requestTime = 0L;
        frameProvider.screenWidth = 0;
        frameProvider.screenHeight = 0;
        frameProvider.frameCount = 0;

        //reset to default value
        ConnectionHolder.instance.connectionState.set(ConnectionState.UNKNOWN);

        // Device and capabilities are cleared just before notifyDisconnected, so whatever it
        // notifies sees no connected device.
        service.connectedDevice = null;
        service.deviceCapabilities = null;
        service.notifyDisconnected();
    }
}
