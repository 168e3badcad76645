package com.bosch.myspin.serverimpl.service.connection;

import android.os.Handler;

import com.bosch.myspin.serverimpl.connection.connector.DeviceConnector;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.protocol.ServiceHost;
import com.bosch.myspin.serverimpl.protocol.TransitionObserver;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * This is the main connection handling class.
 * It controls the mySPIN connection requests.
 */
public final class MySpinConnectionManager implements ProtocolHandler.Listener {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.ConnLifecycle;

    /**
     * Reference to the running {@link MySpinService}.
     */
    public MySpinService service;

    /**
     * The handler to use for these operations.
     */
    public Handler handler;

    /**
     * Holds the request to be establish a connection.
     */
    public PendingLaunch pendingLaunch;

    /**
     * Create a new instance of the {@link MySpinConnectionManager}.
     *
     * @param service The current service.
     * @param handler The handler to use for these operations.
     */
    public MySpinConnectionManager(final MySpinService service, final Handler handler) {
        this.service = service;
        this.handler = handler;

        // Registers this instance as the single protocol listener. A newer manager replaces the
        // older one.
        ProtocolHandler.getInstance().listener = this;
    }

    /** @return true if there is a valid pending launch.*/
    public final boolean hasValidConnectionRequest() {
        return null != pendingLaunch && null != pendingLaunch.connectionRequest;
    }

    /**
     * Stops the current connection.
     *
     * @param useTimeout passed on to the connection request when stopping it.
     */
    public final void stopConnection(final boolean useTimeout) {
        Logger.logDebug(logComponent, "MySpinConnectionManager/stopConnection()");
        // The state machine is notified before the transport is stopped, and no observer is
        // passed.
        ProtocolHandler.getInstance().stateMachine.registerForEvents(null);

        if (hasValidConnectionRequest()) {
            Logger.logDebug(logComponent, "MySpinConnectionManager/stopConnection [ "
                    + pendingLaunch.connectionRequest.getTransportName() + " ]");
            pendingLaunch.connectionRequest.stop(useTimeout);
            // The connector reference is cleared before the whole launch is dropped, so any other
            // holder of this PendingLaunch sees no valid request.
            pendingLaunch.connectionRequest = null;
        }
        pendingLaunch = null;
    }

    /**
     * Creates new connection request.
     *
     * @param connectionRequest {@link DeviceConnector} instance which controls the connection.
     */
    public final void createConnectionRequest(final DeviceConnector connectionRequest) {
        if (hasValidConnectionRequest()) {
            Logger.logDebug(logComponent, "MySpinConnectionManager/createConnectionRequest, "
                    + "hasValidConnectionRequest !");
            // Only one connection request is allowed at a time. The old one is stopped without a
            // timeout before it is replaced.
            pendingLaunch.connectionRequest.stop(false);
        }
        // The new PendingLaunch always starts without packageId or launchIntent, even when a
        // previous launch had them.
        pendingLaunch = new PendingLaunch(connectionRequest);
    }

    /**
     * Triggered when a new ProtocolHandler state machine instance has been created.
     *
     * @param serviceHost The new ServiceHost for the new state machine instance.
     */
    @Override
    public void handleNewProtocolStack(final ServiceHost serviceHost) {
        // Posted to the handler so that binding happens on the manager's thread rather than the
        // protocol thread.
        handler.post(new NewProtocolStackTask(this, serviceHost));
    }

    /**
     * Attaches the service to a new protocol stack and hands its connection
     * to the pending connection request.
     */
    public static final class NewProtocolStackTask implements Runnable {
        public MySpinConnectionManager connectionManager;
        public ServiceHost host;

        /**
         * Create a new instance of the runnable.
         *
         * @param connectionManager The connection manager owning the pending launch.
         * @param host              The ServiceHost of the new protocol stack.
         */
        public NewProtocolStackTask (final MySpinConnectionManager connectionManager, final ServiceHost host) {
            this.connectionManager = connectionManager;
            this.host = host;
        }

        /**
         * Triggered when a new ProtocolHandler state machine instance has been created.
         */
        @Override
        public void run() {
            Logger.logDebug(MySpinConnectionManager.logComponent, "MySpinConnectionManager/handleNewProtocolStack");
            // The service is attached even when no connection request is pending.
            host.registerForEvents(connectionManager.service);

            // The pending request is checked at run time, not at post time, because it may have been
            // stopped in between.
            if (connectionManager.hasValidConnectionRequest()) {
                // Hand the transport connection of the new stack to the connection request
                connectionManager.pendingLaunch.connectionRequest.setListener(host.getConnection());
            }
        }
    }
}
