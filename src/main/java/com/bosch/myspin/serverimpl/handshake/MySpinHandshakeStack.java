/*
 * Acts as the service host while the handshake with the IVI runs, so the connection has a handler
 * before a protocol version is known. On connect, the connector callbacks in connectionListener
 * arm the state machine and start the timeout, which is created with the value 5000. A receiver
 * request restarts the timeout, and on close the callbacks end the machine, report disconnection
 * and stop the timer. Incoming bytes go through the shared BufferedReceiver to the
 * HandshakeStateMachine, which stops this timer and calls the parent once the version arrives. A
 * timeout reports the connection as lost to the registered observer, and every session service
 * request only logs and does nothing.
 */
package com.bosch.myspin.serverimpl.handshake;

import android.os.Bundle;

import com.bosch.myspin.serverimpl.connection.connector.ConnectorFactory;
import com.bosch.myspin.serverimpl.protocol.BufferedReceiver;
import com.bosch.myspin.serverimpl.protocol.NavigationTarget;
import com.bosch.myspin.serverimpl.protocol.ServiceHost;
import com.bosch.myspin.serverimpl.protocol.TimeoutDetector;
import com.bosch.myspin.serverimpl.protocol.TransitionObserver;
import com.bosch.myspin.serverimpl.service.appinfo.DisplayInfo;
import com.bosch.myspin.serverimpl.service.appinfo.InstallStatus;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import java.util.ArrayList;
import java.util.List;

public final class MySpinHandshakeStack implements ServiceHost, TimeoutDetector.TimeoutListener, HandshakeStateMachine.HandshakeHost {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.MySpinProtocol;
    /**
     * HandshakeStateMachine casts this to ProtocolHandler to deliver the received version, so the
     * object passed in must implement that interface as well.
     */
    public final ParentStack parent;
    public final HandshakeStateMachine stateMachine;
    /**
     * Started with true on every connect and receiver request, and stopped on close or by the
     * state machine after a version arrives; onTimeout below is its listener.
     */
    public final TimeoutDetector timer;
    /**
     * Holds at most one observer and is read and written only under this object's lock; while it
     * is null, connection state changes are dropped.
     */
    public TransitionObserver eventDelegate;
    /**
     * Returned as the data handler from both connector callbacks, so the same receiver serves
     * every connection made through this stack.
     */
    public final BufferedReceiver connection;
    public final ConnectorFactory connectionListener;

    public MySpinHandshakeStack(ParentStack parent, BufferedReceiver connection) {
        this.parent = parent;
        // The callbacks read self.connection only when they are invoked, so they would return null
        // if run before connection is assigned below.
        final MySpinHandshakeStack self = this;
        // The timer and state machine are built before connectionListener, whose callbacks use
        // both.
        this.timer = new TimeoutDetector(this, 5000);
        this.stateMachine = new HandshakeStateMachine(this);
        this.connectionListener = new ConnectorFactory() {
            @Override
            public final ConnectorFactory.DataHandler createDataHandler(ConnectorFactory.ByteSink sink, boolean header) {
                Logger.logDebug(MySpinHandshakeStack.logComponent, "MySpinHandshakeStack/onConnectionEstablished");
                // The machine is armed before the timeout starts, so a version can be accepted as
                // soon as bytes arrive; if it is already armed, begin() only logs.
                self.stateMachine.begin();
                self.timer.start(true);
                return self.connection;
            }

            @Override
            public final ConnectorFactory.DataHandler createDataReceiver(ConnectorFactory.ByteSink sink, boolean errorOccurred) {
                // Unlike the connect callback, this restarts the timeout without calling begin(),
                // so the machine's state is left as it is.
                self.timer.start(true);
                return self.connection;
            }

            @Override
            public final void onConnectionClosed() {
                Logger.logDebug(MySpinHandshakeStack.logComponent, "MySpinHandshakeStack/onConnectionClosed");
                // On close, the machine goes back to idle first, then the observer is told false,
                // and only then is the timer stopped.
                self.stateMachine.end();
                self.postConnectionState(false);
                self.timer.stop();
            }
        };
        this.connection = connection;
        // Receive buffer of 8192 bytes; a handshake packet larger than this cannot be read.
        // Incoming bytes go to the handshake state machine until the protocol handler takes over.
        connection.init(this.stateMachine, this.timer);
    }

    @Override
    public synchronized void registerForEvents(TransitionObserver observer) {
        // Registering the same observer again, including null while none is set, only logs a
        // warning; a different observer replaces the previous one, and null clears it.
        if (this.eventDelegate == observer) {
            Logger.logWarning(logComponent, "MySpinHandshakeStack/Listening for this EventDelegate already started! [" + observer + "]");
            return;
        }
        this.eventDelegate = observer;
        if (observer != null) {
            Logger.logDebug(logComponent, "MySpinHandshakeStack/registerForEvents [hash=" + observer.hashCode() + "]");
        }
    }

    /**
     * Synchronized with registerForEvents, so the observer cannot be swapped between the null
     * check and the notification.
     */
    public synchronized void postConnectionState(boolean connected) {
        if (this.eventDelegate == null) {
            return;
        }

        this.eventDelegate.notifyConnectionState(connected);
    }

    @Override
    public void onTimeout() {
        // A timeout is reported to the observer the same way as a closed connection, but the
        // machine state and timer are not touched here.
        this.postConnectionState(false);
    }

    /**
     * From here on, each ServiceHost operation only logs at warning or error level and sends
     * nothing to the IVI.
     */
    @Override
    public void sendLauncherAppState(int state) {
        Logger.logWarning(logComponent, "MySpinHandshakeStack/sendLauncherAppState is not supported during handshake");
    }

    @Override
    public void sendFrame(byte[] frame, int compression) {
        Logger.logError(logComponent, "MySpinHandshakeStack/sendFrame is not supported during the handshake is performed!");
    }

    @Override
    public void sendVoiceControlRequest(int state) {
        Logger.logError(logComponent, "MySpinHandshakeStack/sendVoiceControlRequest is called while handshake is running!");
    }

    @Override
    public void sendVoiceControlResign(int state) {
        Logger.logError(logComponent, "MySpinHandshakeStack/sendVoiceControlResign is called while handshake is running!");
    }

    @Override
    public void initiatePhoneCall(String number, String name) {
        Logger.logError(logComponent, "MySpinHandshakeStack/initiatePhoneCall is not supported during the handshake is performed!");
    }

    @Override
    public void sendAudioFocusRequest(int requestId, int source, int channel) {
        Logger.logWarning(logComponent, "MySpinHandshakeStack/sendAudioFocusRequest is not supported during handshake");
    }

    @Override
    public void sendBluetoothInformation(String information) {
        Logger.logError(logComponent, "MySpinHandshakeStack/sendBluetoothInformation is not supported during the handshake is performed!");
    }

    @Override
    public void setAppConnected(boolean connected) {
        Logger.logError(logComponent, "MySpinHandshakeStack/setAppConnected is not supported during the handshake is performed!");
    }

    @Override
    public void setPttAvailability(boolean active) {
        Logger.logError(logComponent, "MySpinHandshakeStack/setPttAvailability is not supported during the handshake is performed!");
    }

    @Override
    public void sendStartStopOemData(boolean start) {
        Logger.logWarning(logComponent, "MySpinHandshakeStack/sendStartStopOemData is not supported during handshake");
    }

    @Override
    public void setMySpinConnected(boolean connected) {
        Logger.logError(logComponent, "MySpinHandshakeStack/setMySpinConnected is not supported during the handshake is performed!");
    }

    @Override
    public Bundle getExtras() {
        Logger.logError(logComponent, "MySpinHandshakeStack/getMySpinClientDataBundle is called while handshake is running!");
        // Callers get null instead of extras while the handshake runs, so they must handle a null
        // bundle.
        return null;
    }

    @Override
    public void sendVehicleDataFilter(ArrayList<VehicleDataContainer> vehicleData) {
        Logger.logWarning(logComponent, "MySpinHandshakeStack/sendVehicleDataFilter is not supported during handshake");
    }

    @Override
    public boolean hasNavigationCapability() {
        Logger.logError(logComponent, "MySpinHandshakeStack/hasNavigationCapability is not supported during the handshake is performed!");
        // Navigation is reported as unavailable until the handshake completes.
        return false;
    }

    @Override
    public int handleKeyEvent(int keyDeviceType, int keyCode) {
        Logger.logError(logComponent, "MySpinHandshakeStack/handleKeyEvent is not supported during the handshake is performed!");
        // Callers receive -1 as the key handling result during the handshake.
        return -1;
    }

    @Override
    public void handlePhoneCallEnds() {
        Logger.logError(logComponent, "MySpinHandshakeStack/handlePhoneCallEnds is not supported during the handshake is performed!");
    }

    @Override
    public void handlePhoneCallBegins() {
        Logger.logError(logComponent, "MySpinHandshakeStack/handlePhoneCallBegins is not supported during the handshake is performed!");
    }

    @Override
    public void sendWhitelist(List<PackageInfo> appwhitelists, String identifier) {
        Logger.logWarning(logComponent, "MySpinHandshakeStack/sendWhitelist is not supported during handshake");
    }

    @Override
    public void sendAppLaunchStatus(String packageName, InstallStatus status) {
        Logger.logWarning(logComponent, "MySpinHandshakeStack/sendAppLaunchStatus is not supported during handshake");
    }

    @Override
    public void sendOemData(int dataType, byte[] data) {
        Logger.logWarning(logComponent, "MySpinHandshakeStack/sendOemData is not supported during handshake");
    }

    @Override
    public void initiateNavigation(double longitude, double latitude, String info) {
        Logger.logError(logComponent, "MySpinHandshakeStack/initiateNavigation is not supported during the handshake is performed!");
    }

    @Override
    public void initiateNavigation(NavigationTarget target, String info) {
        Logger.logError(logComponent, "MySpinHandshakeStack/initiateNavigation is not supported during the handshake is performed!");
    }

    @Override
    public void sendIcon(DisplayInfo displayInfo, PackageInfo app) {
        Logger.logWarning(logComponent, "MySpinHandshakeStack/sendIcon is not supported during handshake");
    }

    @Override
    public void disconnect(boolean isIntendedByUser) {
        Logger.logError(logComponent, "MySpinHandshakeStack/disconnect is not supported during the handshake is performed!");
    }

    @Override
    public String getEventTypeString(int eventType) {
        Logger.logError(logComponent, "MySpinHandshakeStack/getEventTypeString is not supported during the handshake is performed!");
        // An empty string is returned for any event type during the handshake.
        return "";
    }

    /**
     * Has no members; the parent is used only through the ProtocolHandler cast in
     * HandshakeStateMachine.
     */
    public interface ParentStack {
    }

    @Override
    public ConnectorFactory getConnection() {
        // Returns the one factory built in the constructor, so every caller shares the same
        // callbacks and state machine.
        return connectionListener;
    }
}
