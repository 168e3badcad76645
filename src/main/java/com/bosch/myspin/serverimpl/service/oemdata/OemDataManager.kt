/*
 * Tracks which registered app counts as active for OEM data and sends the start event to a client.
 * isAppActive resolves a client id through appManager and compares the result with the app held in
 * registeredApp, so that reference must be set before any client can count as active.
 * forwardStartEvent builds an Android Message with code 9 and hands it to the service as a
 * MySpinService, addressed by the app's client id. The companion helpers tag every log line with
 * the same component and prefix.
 */
package com.bosch.myspin.serverimpl.service.oemdata

import android.os.Message
import com.bosch.myspin.serverimpl.protocol.TransitionObserver
import com.bosch.myspin.serverimpl.service.MySpinService
import com.bosch.myspin.serverimpl.service.ServiceListener
import com.bosch.myspin.serverimpl.service.RemoteExceptionManager
import com.bosch.myspin.serverimpl.service.apps.AppManager
import com.bosch.myspin.serverimpl.service.apps.ClientId
import com.bosch.myspin.serverimpl.service.apps.RegisteredApp
import com.bosch.myspin.serversdk.utils.Logger
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference

/**
 * Class manages sending of the OemData message.
 */
class OemDataManager(
    private val iviProxy: OemDataListener,
    private val service: TransitionObserver?,
    private val appManager: AppManager,
    private val serviceContext: ServiceListener?,
    private val remoteExceptionManager: RemoteExceptionManager
) {

    /**
     * Starts empty, and while it is empty isAppActive returns false for every client, because an
     * unknown id also yields null and null never counts as a match.
     */
    @JvmField val registeredApp = AtomicReference<RegisteredApp>()
    @JvmField val iviStarted = AtomicBoolean()
    @JvmField val startEventSent = AtomicBoolean()

    /**
     * @param clientId - application clientId
     * @return true if an application with the same client id is the active application.
     */
    private fun isAppActive(clientId: ClientId): Boolean {
        val app = appManager.getAppByClientId(clientId)
        return app != null && registeredApp.get() == app
    }

    /**
     * Forwards the on IVI Start data to the myspin client.
     */
    fun forwardStartEvent(oemRegisteredApp: RegisteredApp) {
        log("forwardOnIviStartOemDataEvent to the " + oemRegisteredApp.appPackage)
        // Message.obtain takes a recycled instance from the global pool instead of allocating a
        // new one.
        val message = Message.obtain()
        message.what = 9
        val clientId = oemRegisteredApp.clientId
        (service as MySpinService).sendMessageToClient(clientId, message)
    }

    companion object {

        @JvmStatic
        fun log(msg: String) {
            Logger.logDebug(Logger.LogComponent.OemData, "OemDataManager/$msg")
        }

        private fun logWarning(msg: String) {
            Logger.logWarning(Logger.LogComponent.OemData, "OemDataManager/$msg")
        }
    }
}
