package com.bosch.myspin.serverimpl.service;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.apps.RegisteredApp;
import com.bosch.myspin.serverimpl.service.remote.ClientMessenger;
import com.bosch.myspin.serversdk.service.ICarConnectionClient;
import com.bosch.myspin.serversdk.service.RemoteAppBinder;
import com.bosch.myspin.serversdk.service.connection.SharedMemoryController;
import com.bosch.myspin.serversdk.service.connection.SharedMemoryManager;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

/**
 * The binder that the apps get for {@code ACTION_BIND_MYSPIN_SERVICE}: they register here, send
 * their requests and report their frames.
 */
public final class ClientBinder extends ICarConnectionClient.Stub {
    public final MySpinService service;
    public final SharedMemoryManager sharedMemory = new SharedMemoryManager();

    public ClientBinder(final MySpinService service) {
        this.service = service;
    }

    @Override
    public SharedMemoryController getSharedMemory() {
        return sharedMemory;
    }

    @Override
    public void registerApplication(final RemoteAppBinder app, final IBinder messenger, final int sdkVersionCode,
                                    final Bundle attributes, final boolean foreground) throws RemoteException {
        final int uid = Binder.getCallingUid();
        if (!service.isAppAuthorized(uid)) {
            Logger.logError(MySpinService.logComponent, "MySpinService/registerApplication/App with uid = " + uid
                    + " is not on the whitelist.");
            return;
        }
        final ClientId clientId = service.getClientId(uid, Binder.getCallingPid());
        final RegisteredApp registeredApp = new RegisteredApp(app, clientId, sdkVersionCode);
        final ClientMessenger clientMessenger = new ClientMessenger(clientId, messenger);
        final ClientDeathRecipient deathRecipient = new ClientDeathRecipient(service.remoteExceptionManager, registeredApp);
        app.asBinder().linkToDeath(deathRecipient, 0);
        service.handler.post(new Runnable() {
            @Override
            public void run() {
                Logger.logDebug(MySpinService.logComponent, "MySpinService/registerApplication " + registeredApp);
                service.remoteExceptionManager.deathRecipients.put(clientId, deathRecipient);
                service.clientConnections.clients.add(clientMessenger);
                synchronized (service.appManager) {
                    service.appManager.addApp(registeredApp, attributes, foreground);
                }
                service.endCallDetector.setAppConnected(foreground);
                if (MySpinService.state == 5) {
                    service.sendConnected(clientId);
                }
                // The launcher names the app that gets the head unit's OEM data.
                if (registeredApp.appPackage.packageName.equals(service.oemDataApp)) {
                    service.oemDataManager.registeredApp.set(registeredApp);
                    if (service.oemDataManager.iviStarted.get()) {
                        service.oemDataManager.forwardStartEvent(registeredApp);
                    }
                }
            }
        });
    }

    @Override
    public void unregisterApplication() {
        final ClientId clientId = service.getClientId(Binder.getCallingUid(), Binder.getCallingPid());
        service.handler.post(new Runnable() {
            @Override
            public void run() {
                service.onRemoteException(clientId);
            }
        });
    }

    @Override
    public void sendMessage(final int what, final Bundle data) {
        final ClientId clientId = service.getClientId(Binder.getCallingUid(), Binder.getCallingPid());
        final Message message = Message.obtain();
        message.what = what;
        message.setData(data);
        service.handler.post(new Runnable() {
            @Override
            public void run() {
                service.clientConnections.handleClientMessage(clientId, message);
            }
        });
    }

    @Override
    public void onFrameReady(final int size, final int offset, final int compressionFormat) {
        final int uid = Binder.getCallingUid();
        if (!service.isAppAuthorized(uid)) {
            Logger.logError(MySpinService.logComponent, "MySpinService/onFrameReady/App with uid = " + uid
                    + " is not on the whitelist.");
            return;
        }
        if (size < 0 || offset < 0) {
            Logger.logError(MySpinService.logComponent, "MySpinService/onFrameReady/invalid frame size or offset");
            return;
        }
        service.handler.post(new Runnable() {
            @Override
            public void run() {
                if (!sharedMemory.hasMemory() || size > sharedMemory.getSize()) {
                    return;
                }
                final byte[] frame = new byte[size];
                try {
                    sharedMemory.getReader().read(frame, offset, size);
                } catch (IOException e) {
                    Logger.logError(MySpinService.logComponent, "MySpinService/onFrameReady", e);
                    return;
                }
                service.frameProvider.frameBuffer = frame;
                service.frameProvider.frameCompression = compressionFormat;
                service.frameProvider.frameReady = true;
                if (service.frameProvider.frameRequested) {
                    service.frameProvider.sendFrame(false);
                }
            }
        });
    }
}
