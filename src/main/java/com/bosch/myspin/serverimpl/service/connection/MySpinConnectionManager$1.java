package com.bosch.myspin.serverimpl.service.connection;

import com.bosch.myspin.serverimpl.protocol.ServiceHost;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Attaches the service to a new protocol stack and hands its connection
 * to the pending connection request.
 */
public final class MySpinConnectionManager$1 implements Runnable {
    public MySpinConnectionManager connectionManager;
    public ServiceHost host;

    /**
     * Create a new instance of the runnable.
     *
     * @param connectionManager The connection manager owning the pending launch.
     * @param host              The ServiceHost of the new protocol stack.
     */
    public MySpinConnectionManager$1 (final MySpinConnectionManager connectionManager, final ServiceHost host) {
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
