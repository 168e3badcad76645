/*
 * Serves as the base for versioned protocol stacks. The constructor records the parent handler and
 * version, stores the version string in clientData, creates a 2000 ms timeout detector and starts
 * a heartbeat thread and a max-priority transmitter thread. connectionListener starts the subclass
 * state machine on a new connection, resumes the handshake on a resumed one, and on close installs
 * a fresh handshake stack and stops the machine. Timeouts and disconnects both pass through
 * notifyEvent, which posts a disconnect broadcast and a DeviceDisconnectedTask to the registered
 * service.
 */
package com.bosch.myspin.serverimpl.protocol;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.bosch.myspin.serverimpl.connection.connector.ConnectorFactory;
import com.bosch.myspin.serverimpl.handshake.MySpinHandshakeStack;
import com.bosch.myspin.serverimpl.service.DeviceDisconnectedTask;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.connection.MySpinConnectionManager;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.service.ICarConnectionClient;
import com.bosch.myspin.serversdk.threading.HandlerThreadApi;
import com.bosch.myspin.serversdk.threading.MySpinHandlerThread;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class StackBase implements TimeoutDetector.TimeoutListener, AppTransitionHandlerBase.TransitionListener, ServiceHost {

    /**
     * Runs HeartbeatHandler; message 1 starts the heartbeat, 0 stops it and 2 is the repeating
     * tick.
     */
    public HandlerThreadApi heartbeatThread;

    public final HandlerThreadApi transmitterThread;

    public MySpinHandshakeStack.ParentStack protocolHandler;

    public static final Logger.LogComponent LOG_COMPONENT = Logger.LogComponent.MySpinProtocol;

    public final TimeoutDetector timeoutDetector;

    /**
     * Assigned by both connect callbacks before the state machine starts or re-enters the
     * handshake.
     */
    public ConnectorFactory.ByteSink connection;

    public AppTransitionHandlerBase appTransitionHandler;

    public boolean connected;

    /**
     * notifyEvent and sendClientData cast this to MySpinService.
     */
    public volatile TransitionObserver eventDelegate;

    public ProtocolVersion version;

    /**
     * Must be set by the subclass before any connection callback runs, because each callback calls
     * start, handleHandshake or stop on it.
     */
    public StateMachineBase stateMachine;

    /**
     * Listener for connection events.
     */
    public final ConnectorFactory connectionListener = new ConnectorFactory() {
        /**
         * Called when the connection is established; returns the receiver for incoming data.
         */
        @Override
        public final ConnectorFactory.DataHandler createDataHandler(
                ConnectorFactory.ByteSink parent,
                boolean shouldKeepAlive
        ) {
            Logger.logDebug(LOG_COMPONENT, "MySpinStackBase/onConnectionEstablished");
            StackBase.this.connection = parent;
            // The sink is stored first, so it is already in place when the state machine starts.
            stateMachine.start();
            // shouldKeepAlive becomes the detector's shouldDisconnect flag; when it is false, a
            // timeout is only logged.
            timeoutDetector.start(shouldKeepAlive);
            return stateListener;
        }

        @Override
        public final ConnectorFactory.DataHandler createDataReceiver(
                ConnectorFactory.ByteSink parent,
                boolean shouldKeepAlive
        ) {
            Logger.logDebug(LOG_COMPONENT, "MySpinStackBase/onConnectionResumed");
            StackBase.this.connection = parent;
            // A resumed connection re-enters the handshake with the stored version instead of
            // calling start.
            stateMachine.handleHandshake(version);
            timeoutDetector.start(shouldKeepAlive);
            return stateListener;
        }

        @Override
        public final void onConnectionClosed() {
            Logger.logDebug(LOG_COMPONENT, "MySpinStackBase/onConnectionClosed");
            // Swaps in a fresh handshake stack, then stops the state machine, so the next
            // connection begins a new handshake instead of reusing old state, and a frame that the
            // app sends meanwhile goes to the handshake stack instead of the stopped threads.
            // Replace the protocol handler's stack with a fresh one and hand it to the listener
            ProtocolHandler protocol = (ProtocolHandler) protocolHandler;
            MySpinHandshakeStack stack = new MySpinHandshakeStack(protocol, protocol.stateHandler);
            protocol.stateMachine = stack;
            stateMachine.stop();
            // The new stack is posted to the connection manager's handler, so NewProtocolStackTask
            // runs on that thread and not inside this callback.
            MySpinConnectionManager manager = (MySpinConnectionManager) protocol.listener;
            manager.handler.post(new MySpinConnectionManager.NewProtocolStackTask(manager, stack));
            timeoutDetector.stop();
        }
    };

    /**
     * Handles the heartbeat messages on the heartbeat thread.
     */
    public final class HeartbeatHandler implements Handler.Callback {

        /**
         * The stack this handler belongs to.
         */
        public StackBase stack = StackBase.this;

        /**
         * {@code true} while heartbeats are running, {@code false} otherwise.
         */
        public boolean connectionActive = false;

        /**
         * {@code true} while a heartbeat message is queued.
         */
        public boolean heartbeatPending = false;

        @Override
        public final boolean handleMessage(final Message msg) {
            switch (msg.what) {
                // start heartbeat
                case 1:
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackBase/MSG_START_HEARTBEAT");
                    connectionActive = true;
                    // The counter restarts at 1 on every start, so the first heartbeat after a
                    // start carries 1.
                    stack.heartbeatCounter.set(1);
                    // A tick is queued only if none is pending, so repeated start messages never
                    // create parallel 500 ms chains.
                    if (!heartbeatPending) {
                        heartbeatThread.sendEmptyMessage(2);
                        heartbeatPending = true;
                    }
                    break;
                // stop heartbeat
                case 0:
                    Logger.logDebug(LOG_COMPONENT, "MySpinStackBase/MSG_STOP_HEARTBEAT");
                    // Only the flag is cleared; a tick that is already queued still runs, but it
                    // sends nothing and does not reschedule.
                    connectionActive = false;
                    break;
                // send the next heartbeat
                case 2:
                    heartbeatPending = false;
                    if (connectionActive) {
                        // Sends the current count and then increments it, so ticks after a start
                        // send 1, 2, 3 and so on at 500 ms intervals.
                        sendHeartbeat(stack.heartbeatCounter.get());

                        onHeartbeatTick();

                        stack.heartbeatCounter.getAndIncrement();
                        heartbeatThread.sendEmptyMessageDelayed(2, 500L);
                        heartbeatPending = true;
                        // Returning true tells the Handler the message is handled; the other paths
                        // return false, which also lets the Handler's own handleMessage run.
                        return true;
                    }
                    break;
                default:
                    break;
            }

            return false;
        }
    }

    /**
     * Shared by the stack and HeartbeatHandler; it is reset on start and advanced after each send.
     */
    public final AtomicInteger heartbeatCounter = new AtomicInteger();
    /**
     * Called on the heartbeat thread with the current count; onHeartbeatTick runs right after it
     * on every tick.
     */
    public abstract void sendHeartbeat(final int heartbeatCounter);
    public abstract void onHeartbeatTick();

    public StackBase(MySpinHandshakeStack.ParentStack handler, ProtocolVersion version) {
        // A null version is not checked here, but reading version.major below throws
        // NullPointerException.
        if (handler == null) {
            throw new IllegalArgumentException("protocolHandler must be not null!");
        }
        protocolHandler = handler;
        this.version = version;
        clientData = new Bundle();
        // Example: version 1.2.0 stores "1.2.0" under the protocol version key.
        String clientVersion = version.major + "." + version.minor + "." + version.build;
        clientData.putString("com.bosch.myspin.EXTRA_IVI_PROTOCOL_VERSION", clientVersion);
        timeoutDetector = new TimeoutDetector(this, TIMEOUT_VALUE);
        HeartbeatHandler callback = new HeartbeatHandler();
        heartbeatThread = new MySpinHandlerThread("mySPIN:HeartBeat", callback);
        // Started in the constructor, so heartbeat messages can be posted as soon as the stack
        // exists.
        heartbeatThread.start();
        transmitterThread = new MySpinHandlerThread("mySPIN:Transmitter");
        ((MySpinHandlerThread) transmitterThread).setPriority(Thread.MAX_PRIORITY);
        transmitterThread.start();
    }

    public static final int TIMEOUT_VALUE = 2000;

    /**
     * The state listener to receive messages.
     */
    public BufferedReceiver stateListener;

    /**
     * Adds the default zone's offset for the current instant, daylight saving included; at UTC+1,
     * for example, the result is 3600 seconds ahead of epoch seconds.
     */
    public static long getTimeInSeconds() {
        // Local time (UTC shifted by the default time zone offset) in seconds
        long within = System.currentTimeMillis();
        long offset = within + java.util.TimeZone.getDefault().getOffset(within);
        return (offset / 1000);
    }

    /**
     * Returns extras carrying the launcher SDK version.
     */
    @Override
    public Bundle getExtras() {
        // A new bundle on every call, holding only the launcher SDK version.
        Bundle extras = new Bundle();
        extras.putInt("com.bosch.myspin.clientdata.KEY_LAUNCHER_SDK_VERSION", MySpinServerSDK.buildSdkVersionNumber());
        return extras;
    }

    @Override
    public final void setAppConnected(boolean connected) {
        appTransitionHandler.setAppConnected(connected);
    }

    @Override
    public final void disconnect(boolean isIntendedByUser) {
        Logger.logDebug(LOG_COMPONENT, "MySpinStackBase/disconnect, isIntendedByUser=" + isIntendedByUser);
        appTransitionHandler.setAppInactive();
        // isIntendedByUser is passed on as notifyEvent's flag and from there to
        // DeviceDisconnectedTask.
        notifyEvent(isIntendedByUser);
    }

    @Override
    public final void setMySpinConnected(boolean connected) {
        appTransitionHandler.setMySpinConnected(connected);
    }

    @Override
    public ConnectorFactory getConnection() {
        return connectionListener;
    }

    @Override
    public final void registerForEvents(TransitionObserver observer) {
        // Uses the same monitor as the synchronized notifyEvent, so registration and notification
        // never interleave.
        synchronized (this) {
            // Registering the same observer again only logs a warning; passing null clears a set
            // delegate, after which notifyEvent does nothing.
            if (this.eventDelegate == observer) {
                Logger.logWarning(LOG_COMPONENT, "MySpinStackBase/setEventDelegate Listening for this EventDelegate already started! [" +
                        observer + "]");
                return;
            }
            this.eventDelegate = observer;
            if (this.eventDelegate != null) {
                Logger.logDebug(LOG_COMPONENT,
                        "MySpinStackBase/setEventDelegate RegisterForEvents [hash=" + observer.hashCode() + "]");
            }
        }
    }

    public final void stopThreads() {
        transmitterThread.dispose();
        heartbeatThread.sendEmptyMessage(0);
        heartbeatThread.dispose();
    }

    @Override
    public final void onTimeout() {
        // Runs on the detector's timer thread while it holds the detector lock, and always reports
        // false.
        notifyEvent(false);
    }

    /**
     * Does nothing when no delegate is set; otherwise the event is posted to the service handler
     * rather than called directly, after the disconnect message to the registered apps.
     */
    public final synchronized void notifyEvent(boolean connected) {
        if (eventDelegate != null) {
            MySpinService service = (MySpinService) eventDelegate;
            Message message = Message.obtain();
            message.what = ICarConnectionClient.MSG_DISCONNECTED;
            service.handler.post(new MySpinService.BroadcastMessageTask(service, message));
            service.handler.post(new DeviceDisconnectedTask(service, connected));
        }
    }

    public final Bundle clientData;

    public final void sendClientData() {
        // Requires a registered delegate; hands the service the version bundle built in the
        // constructor and signals the change.
        MySpinService service = (MySpinService) eventDelegate;
        service.clientData = clientData;
        service.onClientDataChanged();
    }

    public final void resetTimeoutValue() {
        TimeoutDetector detector = this.timeoutDetector;
        // Locks the same monitor that checkForTimeout holds, so the value never changes during a
        // check; the old value is logged, then 2000 ms is restored.
        synchronized (detector) {
            Logger.logDebug(TimeoutDetector.LOG_COMPONENT, "TimeoutDetector/setTimeoutValue: " + detector.timeoutValue);
            detector.timeoutValue = TIMEOUT_VALUE;
        }
    }
}
