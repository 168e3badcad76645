package com.bosch.myspin.serverimpl.service;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.telephony.TelephonyManager;

import com.bosch.myspin.serverimpl.connection.connector.AccessoryConnector;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serverimpl.connection.connector.DeviceConnector;
import com.bosch.myspin.serverimpl.connection.connector.NetworkConnector;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.protocol.ServiceHost;
import com.bosch.myspin.serverimpl.protocol.TransitionObserver;
import com.bosch.myspin.serverimpl.lockscreen.WakeLockHolder;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventDataClient;
import com.bosch.myspin.serverimpl.service.analytics.EventAction;
import com.bosch.myspin.serverimpl.service.analytics.EventGroup;
import com.bosch.myspin.serverimpl.service.appinfo.DisplayInfo;
import com.bosch.myspin.serverimpl.service.appinfo.InstallStatus;
import com.bosch.myspin.serverimpl.service.apps.AppManager;
import com.bosch.myspin.serverimpl.service.apps.AppPackage;
import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.apps.RegisteredApp;
import com.bosch.myspin.serverimpl.service.audio.AudioActionAdapter;
import com.bosch.myspin.serverimpl.service.audio.AudioDependencies;
import com.bosch.myspin.serverimpl.service.audio.AudioFocusManager;
import com.bosch.myspin.serverimpl.service.audio.AudioRequest;
import com.bosch.myspin.serverimpl.service.audio.AudioResponse;
import com.bosch.myspin.serverimpl.service.audio.AudioTypeIdProvider;
import com.bosch.myspin.serverimpl.service.audiofocus.AudioFocusStateMachine;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusActionType;
import com.bosch.myspin.serverimpl.service.audiofocus.action.AudioFocusResponseAction;
import com.bosch.myspin.serverimpl.service.autostart.AppAutoStartManager;
import com.bosch.myspin.serverimpl.service.bluetooth.BluetoothPcvQueryHandler;
import com.bosch.myspin.serverimpl.service.connection.MySpinConnectionManager;
import com.bosch.myspin.serverimpl.service.frame.ConnectionFrameTransport;
import com.bosch.myspin.serverimpl.service.frame.FrameProvider;
import com.bosch.myspin.serverimpl.service.launcher.LauncherController;
import com.bosch.myspin.serverimpl.service.navigation.NavigateToHandler;
import com.bosch.myspin.serverimpl.service.navigation.NavigationController;
import com.bosch.myspin.serverimpl.service.oemdata.OemDataManager;
import com.bosch.myspin.serverimpl.service.phonecall.EndCallDetector;
import com.bosch.myspin.serverimpl.service.ptt.PttManager;
import com.bosch.myspin.serverimpl.service.remote.RemoteMethodManager;
import com.bosch.myspin.serverimpl.service.touch.TouchEventBuilder;
import com.bosch.myspin.serverimpl.service.vehicledata.VehicleDataManager;
import com.bosch.myspin.serverimpl.service.voicecontrol.VoiceControlFeature;
import com.bosch.myspin.serverimpl.service.voicecontrol.VoiceControlResponseHandler;
import com.bosch.myspin.serverimpl.service.voicecontrol.handler.AbstractVoiceControlHandler;
import com.bosch.myspin.serverimpl.service.voicecontrol.handler.DefaultVoiceControlHandler;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serverimpl.whitelist.PackageManagerExtension;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.service.ICarConnectionClient;
import com.bosch.myspin.serversdk.threading.HandlerThreadApi;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The projection service: it runs the connection to the head unit (IVI) and serves the apps
 * that are shown on it. The launcher starts it as a foreground service, configures it through
 * {@link com.bosch.myspin.serverimpl.ServiceInit} and stops it.
 */
public class MySpinService extends Service implements TransitionObserver, ServiceListener, CallStateCallback,
        PhoneCallHandler.Callback, VehicleDataManager.VehicleDataCallback, EndCallDetector.EndCallHost,
        PttManager.PttCallback, RemoteExceptionListener {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.ConnLifecycle;

    /**
     * State of the service: 0 idle, 3 connecting, 5 connected.
     */
    public static volatile int state;

    /** Id of the foreground notification. */
    static final int NOTIFICATION_ID = 4711;

    public final Handler handler = new Handler(Looper.getMainLooper());
    public HandlerThreadApi workerThread;
    public Handler workerHandler;

    public final RemoteExceptionManager remoteExceptionManager = new RemoteExceptionManager();
    public final AppManager appManager = new AppManager();
    public VehicleDataManager vehicleDataManager;
    public AudioFocusManager audioFocusManager;
    public PttManager pttManager;
    public OemDataManager oemDataManager;
    public VoiceControlFeature voiceControlFeature;
    public VoiceControlResponseHandler voiceControlHandler;
    public NavigationController navigationController;
    public RemoteMethodManager clientConnections;
    public EndCallDetector endCallDetector;
    public PhoneCallHandler phoneCallHandler;
    public FrameProvider frameProvider;
    public boolean frameRequestsEnabled = true;
    public TouchEventBuilder touchEventBuilder = new TouchEventBuilder(1.0f);
    public final TouchEventBuilder.TouchListener touchListener = new MySpinService$30(this);
    public final InputManager inputManager = new InputManager();
    public final DisplayManager displayManager = new DisplayManager();
    public final LauncherController launcherController = new LauncherController();
    public final NavigationSettings navigationSettings = new NavigationSettings();
    public PackageManagerExtension appLauncher;
    public final AppAutoStartManager appAutoStartManager = new AppAutoStartManager();
    public MySpinConnectionManager connectionManager;
    public AnalyticsEventDataClient analyticsClient;
    public WakeLockHolder wakeLockHolder;
    public PowerManager.WakeLock screenLock;

    public final List<PackageInfo> whitelistedApps = new ArrayList<>();
    public ArrayList<String> allowedKeyboards;
    public int keyboardFocusColor;
    public String htmlContainerClassName;
    public String oemDataApp;
    public ConnectedScreenConfiguration connectedScreenConfiguration;
    public String connectionText;
    public Bundle clientData;
    public Bundle connectedDevice;
    public Bundle deviceCapabilities;
    public boolean customMtuEnabled;
    public boolean disconnectTriggeredByUser;

    public final MySpinService$29 initBinder = new MySpinService$29(this);
    public final MySpinService$1 clientBinder = new MySpinService$1(this);
    public final MySpinService$2 vehicleDataRegistration = new MySpinService$2(this);
    public final MySpinService$27 dialReceiver = new MySpinService$27(this);

    /**
     * The app that holds the keyboard focus.
     */
    public static final class InputManager {
        public ClientId focusedClient;
    }

    /**
     * The IVI's screen as the connection data give it.
     */
    public static final class DisplayManager {
        public int screenWidth;
        public int screenHeight;

        public void reset() {
            screenWidth = 0;
            screenHeight = 0;
        }
    }

    /**
     * Navigation options that the launcher sets.
     */
    public static final class NavigationSettings {
        public boolean embeddedNavigationDisabled;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.logDebug(logComponent, "MySpinService/onCreate");
        final ServiceHolder serviceHolder = ServiceHolder.getInstance();
        serviceHolder.context = getApplicationContext();
        serviceHolder.flag = true;

        vehicleDataManager = new VehicleDataManager(remoteExceptionManager, this);
        audioFocusManager = new AudioFocusManager(new AudioActionAdapter(),
                new AudioDependencies(this, ProtocolHandler.getInstance()));
        pttManager = new PttManager(this, this);
        oemDataManager = new OemDataManager(new MySpinService$23(this), this, appManager, this, remoteExceptionManager);
        voiceControlFeature = new VoiceControlFeature();
        voiceControlFeature.listeners.add(pttManager);
        navigationController = new NavigationController();
        clientConnections = new RemoteMethodManager(remoteExceptionManager, audioFocusManager, vehicleDataManager,
                new NavigateToHandler(navigationController), voiceControlFeature, this, pttManager, oemDataManager);
        remoteExceptionManager.listeners.add(this);
        endCallDetector = new EndCallDetector(this, new MySpinService$28(this), this);
        frameProvider = new FrameProvider(new MySpinService$5(this), handler,
                new ConnectionFrameTransport(ConnectionHolder.instance));
        frameProvider.frameRate = 30;
        appLauncher = new PackageManagerExtension(getPackageManager(), getPackageName());
        connectionManager = new MySpinConnectionManager(this, handler);
        wakeLockHolder = new WakeLockHolder((PowerManager) getSystemService(Context.POWER_SERVICE));
        screenLock = wakeLockHolder.wakeLock;
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(dialReceiver, new IntentFilter("com.bosch.myspin.intent.action.DIAL"), Context.RECEIVER_EXPORTED);
        } else {
            registerReceiver(dialReceiver, new IntentFilter("com.bosch.myspin.intent.action.DIAL"));
        }
    }

    @Override
    public int onStartCommand(final Intent intent, final int flags, final int startId) {
        final String action = intent == null ? null : intent.getAction();
        Logger.logDebug(logComponent, "MySpinService/onStartCommand " + action);
        if ("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE".equals(action)) {
            final Notification notification = intent.getParcelableExtra("com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION");
            if (notification != null) {
                startForeground(NOTIFICATION_ID, notification);
            }
            if (intent.hasExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT")) {
                launcherController.launcherSettings.launcherIntent = intent.getParcelableExtra("com.bosch.myspin.EXTRA_LAUNCHER_INTENT");
            }
            // The detected accessory or network gets its connector, which hands its bytes to the
            // handshake once the launcher is ready.
            final DeviceConnector connector = intent.getBooleanExtra("com.bosch.myspin.EXTRA_DETECTED_ACCESSORY", false)
                    ? new AccessoryConnector(ConnectionHolder.instance.fileDescriptor)
                    : new NetworkConnector(ConnectionHolder.instance.socket);
            connectionManager.createConnectionRequest(connector);
            connectionManager.pendingLaunch.launchIntent = launcherController.launcherSettings.launcherIntent;
            final ServiceHost handshake = ProtocolHandler.getInstance().stateMachine;
            handshake.registerForEvents(this);
        } else if ("com.bosch.myspin.ACTION_STOP_MYSPIN_SERVICE".equals(action)) {
            handler.post(new MySpinService$21(this));
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(final Intent intent) {
        Logger.logDebug(logComponent, "MySpinService/onBind " + intent.getAction());
        if ("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE".equals(intent.getAction())) {
            return initBinder;
        } else if ("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE".equals(intent.getAction())) {
            return clientBinder;
        }
        return null;
    }

    @Override
    public void onDestroy() {
        Logger.logDebug(logComponent, "MySpinService/onDestroy");
        unregisterReceiver(dialReceiver);
        if (analyticsClient != null && analyticsClient.bound) {
            analyticsClient.bound = false;
            analyticsClient.context.unbindService(analyticsClient.serviceConnection);
        }
        ServiceHolder.getInstance().flag = false;
        state = 0;
        super.onDestroy();
    }

    /**
     * Stops the protocol and the connection, then the service itself.
     */
    static void handleStopEvent(final MySpinService service) {
        Logger.logInfo(logComponent, "MySpinService/handleStopEvent");
        ProtocolHandler.getInstance().stateMachine.disconnect(true);
        service.connectionManager.stopConnection(false);
        service.stopForeground(true);
        service.stopSelf();
        state = 0;
    }

    public boolean isAppAuthorized(final int uid) {
        final AppPackage appPackage = getPackageForUid(uid);
        for (final PackageInfo info : whitelistedApps) {
            if (appPackage.packageName.equals(info.packageName)) {
                return true;
            }
        }
        return false;
    }

    public ClientId getClientId(final int uid, final int pid) {
        return new ClientId(getPackageForUid(uid).packageName, pid);
    }

    public AppPackage getPackageForUid(final int uid) {
        return new AppPackage(getPackageManager().getNameForUid(uid));
    }

    public void sendMessageToClient(final ClientId clientId, final Message message) {
        handler.post(new MySpinService$18(this, clientId, message));
    }

    public void sendProtocolMessage(final int launcherAppState) {
        handler.post(new MySpinService$22(this, launcherAppState));
    }

    public void onInitiatePhoneCallRequest(final Bundle extras) {
        if (extras == null) {
            return;
        }
        ProtocolHandler.getInstance().stateMachine.initiatePhoneCall(
                extras.getString("com.bosch.myspin.EXTRA_PHONE_NUMBER"),
                extras.getString("com.bosch.myspin.EXTRA_PHONE_NAME"));
    }

    public void onClientDataChanged() {
        Logger.logDebug(logComponent, "MySpinService/onClientDataChanged " + clientData);
        final Intent intent = new Intent("com.bosch.myspin.ACTION_IVI_VERSIONS_INFO");
        intent.setPackage(getPackageName());
        intent.putExtras(clientData);
        sendBroadcast(intent);
    }

    public void resetConnectionState() {
        state = 0;
        clientData = null;
    }

    public void notifyDisconnected() {
        Logger.logDebug(logComponent, "MySpinService/notifyDisconnected");
        clientBinder.sharedMemory.release();
    }

    /**
     * Tells the app that the IVI is connected: the connection data, and the binders of
     * vehicle data and navigation.
     */
    public void sendConnected(final ClientId clientId) {
        final Bundle data = new Bundle(connectedDevice);
        data.putBinder("com.bosch.myspin.KEY_VEHICLE_DATA_REGISTRATION", vehicleDataRegistration);
        data.putBinder("com.bosch.myspin.KEY_NAVIGATION", navigationController.binder);
        final Message message = Message.obtain();
        message.what = ICarConnectionClient.MSG_CONNECTED;
        message.setData(data);
        sendMessageToClient(clientId, message);
    }

    @Override
    public void onRemoteException(final ClientId clientId) {
        Logger.logDebug(logComponent, "MySpinService/onRemoteException " + clientId);
        clientConnections.removeClient(clientId);
        vehicleDataManager.removeVehicleDataBinder(clientId);
        appManager.removeApp(clientId);
    }

    // --- IVI events (TransitionObserver) ---

    @Override
    public void onRuntimeBegins() {
        Logger.logDebug(logComponent, "MySpinService/onRuntimeBegins");
        state = 5;
        audioFocusManager.init();
        voiceControlHandler = new DefaultVoiceControlHandler();
        ((AbstractVoiceControlHandler) voiceControlHandler).listener = voiceControlFeature;
        // The stacks call from their receive threads; the handler's PhoneStateListener needs a looper.
        handler.post(() -> phoneCallHandler = new PhoneCallHandler(this, this));
        endCallDetector.mySpinConnected = true;
        registerReceiver(endCallDetector.phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        endCallDetector.receiverRegistered = true;
        ProtocolHandler.getInstance().stateMachine.setMySpinConnected(true);
        if (wakeLockHolder.extras.getBoolean("com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON") && screenLock != null) {
            screenLock.acquire();
        }
        connectedDevice = ProtocolHandler.getInstance().stateMachine.getExtras();
        displayManager.screenWidth = connectedDevice.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH");
        displayManager.screenHeight = connectedDevice.getInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT");
        try {
            clientBinder.sharedMemory.createMemory(displayManager.screenWidth * displayManager.screenHeight * 4);
        } catch (IOException e) {
            Logger.logError(logComponent, "MySpinService/onRuntimeBegins, no shared memory", e);
        }
        for (final RegisteredApp app : appManager.getAllApps()) {
            sendConnected(app.clientId);
        }
        if (analyticsClient != null) {
            analyticsClient.onAnalyticsEvent(new AnalyticsEvent(EventGroup.PROTOCOL_CONNECTION, EventAction.START,
                    analyticsClient.sdkVersion));
        }
        // The launcher's filter came before the head unit, when the handshake could not send it.
        vehicleDataManager.updateFilters();
        handler.post(new MySpinService$6(this));
    }

    @Override
    public void notifyConnectionState(final boolean connected) {
        Logger.logDebug(logComponent, "MySpinService/notifyConnectionState " + connected);
        if (!connected) {
            final Message message = Message.obtain();
            message.what = ICarConnectionClient.MSG_DISCONNECTED;
            handler.post(new MySpinService$19(this, message));
            handler.post(new MySpinService$8(this, false));
        }
    }

    @Override
    public void onFrameRequest(final boolean incremental) {
        frameProvider.frameRequested = true;
        frameProvider.scheduleFrame();
    }

    @Override
    public void onTouchEvent(final int[] actions, final int[] x, final int[] y, final int[] pointerIds, final int count) {
        touchListener.onTouchEvents(SystemClock.uptimeMillis(), actions, x, y, pointerIds, count);
    }

    @Override
    public void onKeyEvent(final int keyCode, final int eventType) {
        handler.post(new MySpinService$14(this, new MySpinFocusControlEvent(eventType, keyCode)));
    }

    @Override
    public void onFocusControlEvent(final MySpinFocusControlEvent event) {
        handler.post(new MySpinService$14(this, event));
    }

    @Override
    public void onPhoneCallStatusChanged(final int status) {
        Logger.logDebug(PhoneCallHandler.logComponent, "MySpinService/onPhoneCallStatusChanged " + status);
    }

    @Override
    public void handleVoiceSupportInfo(final int supportInfo, final int constraints) {
        if (voiceControlHandler != null) {
            voiceControlHandler.handleVoiceSupportInfo(supportInfo, constraints);
        }
    }

    @Override
    public void handleVoiceSessionStatus(final int status, final int constraints) {
        if (voiceControlHandler != null) {
            voiceControlHandler.handleVoiceSessionStatus(status, constraints);
        }
    }

    @Override
    public void onBluetoothInfoRequest(final String request) {
        handler.post(new MySpinService$13(this, request));
    }

    @Override
    public void onOverrideCompression(final int compression) {
        Logger.logDebug(logComponent, "MySpinService/onOverrideCompression " + compression);
    }

    @Override
    public void handleClientAudioMessage(final int requestId, final AudioStatus status, final AudioRequestResult result) {
        // An if chain rather than a switch on the enum: a switch would make javac add a synthetic
        // MySpinService$N class, and those names belong to the service's own parts.
        final AudioFocusActionType actionType;
        if (status == AudioStatus.Open) {
            actionType = AudioFocusActionType.OPENED;
        } else if (status == AudioStatus.Suspend) {
            actionType = AudioFocusActionType.SUSPENDED;
        } else if (status == AudioStatus.Close) {
            actionType = AudioFocusActionType.RELEASED;
        } else if (status == AudioStatus.Reject) {
            actionType = AudioFocusActionType.REJECTED;
        } else {
            Logger.logWarning(AudioFocusManager.logComponent, "MySpinService/handleClientAudioMessage " + status);
            return;
        }
        final AudioFocusStateMachine stateMachine =
                audioFocusManager.adapters.get(AudioTypeIdProvider.typeFromId(requestId));
        if (stateMachine != null) {
            stateMachine.handleAction(new AudioFocusResponseAction(actionType, new AudioResponse(status, result)));
        }
    }

    @Override
    public void onAudioTypeRequest(final AudioType audioType) {
        handler.post(new MySpinService$17(this, audioType));
    }

    @Override
    public void onWhitelistRequest() {
        ProtocolHandler.getInstance().stateMachine.sendWhitelist(whitelistedApps, getPackageName());
    }

    @Override
    public void onPushToTalk() {
        handler.post(new MySpinService$15(this));
    }

    @Override
    public void onAppStartRequest(final String appId) {
        final Intent intent = appLauncher.getMySpinLaunchIntent(appId);
        if (intent == null) {
            ProtocolHandler.getInstance().stateMachine.sendAppLaunchStatus(appId, InstallStatus.NotInstalled);
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ProtocolHandler.getInstance().stateMachine.sendAppLaunchStatus(appId, InstallStatus.Success);
    }

    @Override
    public void onAppIconRequest(final DisplayInfo displayInfo) {
        for (final PackageInfo info : whitelistedApps) {
            if (info.packageName != null && info.packageName.equals(displayInfo.format)) {
                ProtocolHandler.getInstance().stateMachine.sendIcon(displayInfo, info);
                return;
            }
        }
    }

    @Override
    public void handleOemData(final int dataType, final byte[] data) {
        final RegisteredApp app = oemDataManager.registeredApp.get();
        if (app == null) {
            return;
        }
        final Message message = Message.obtain();
        message.what = 12;
        message.arg1 = dataType;
        final Bundle bundle = new Bundle();
        bundle.putByteArray("com.bosch.myspin.KEY_OEM_DATA", data);
        message.setData(bundle);
        sendMessageToClient(app.clientId, message);
    }

    @Override
    public void onIviStartOemData() {
        handler.post(new MySpinService$20(this));
    }
}
