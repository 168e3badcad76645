package com.bosch.myspin.serverimpl.service;

import android.app.Notification;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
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
import com.bosch.myspin.serverimpl.service.bluetooth.BluetoothQuery;
import com.bosch.myspin.serverimpl.service.connection.MySpinConnectionManager;
import com.bosch.myspin.serverimpl.service.frame.ConnectionFrameTransport;
import com.bosch.myspin.serverimpl.service.frame.FrameListener;
import com.bosch.myspin.serverimpl.service.frame.FrameProvider;
import com.bosch.myspin.serverimpl.service.launcher.LauncherController;
import com.bosch.myspin.serverimpl.service.navigation.NavigateToHandler;
import com.bosch.myspin.serverimpl.service.navigation.NavigationController;
import com.bosch.myspin.serverimpl.service.oemdata.OemDataListener;
import com.bosch.myspin.serverimpl.service.oemdata.OemDataManager;
import com.bosch.myspin.serverimpl.service.phonecall.EndCallDetector;
import com.bosch.myspin.serverimpl.service.ptt.PttManager;
import com.bosch.myspin.serverimpl.service.remote.RemoteMethodManager;
import com.bosch.myspin.serverimpl.service.touch.TouchEventBuilder;
import com.bosch.myspin.serverimpl.service.validation.MacAddressValidator;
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
import com.bosch.myspin.serversdk.eventlistener.cardata.CarDataListenerStub;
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
    public final TouchEventBuilder.TouchListener touchListener = new ForegroundAppTouchListener(this);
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

    public final ServiceInitBinder initBinder = new ServiceInitBinder(this);
    public final ClientBinder clientBinder = new ClientBinder(this);
    public final VehicleDataRegistrationV130 vehicleDataRegistration = new VehicleDataRegistrationV130(this);
    public final DialReceiver dialReceiver = new DialReceiver(this);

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
        serviceHolder.serviceCreated = true;

        vehicleDataManager = new VehicleDataManager(remoteExceptionManager, this);
        audioFocusManager = new AudioFocusManager(new AudioActionAdapter(),
                new AudioDependencies(this, ProtocolHandler.getInstance()));
        pttManager = new PttManager(this, this);
        oemDataManager = new OemDataManager(new EmptyOemDataListener(this), this, appManager, this, remoteExceptionManager);
        voiceControlFeature = new VoiceControlFeature();
        voiceControlFeature.listeners.add(pttManager);
        navigationController = new NavigationController();
        clientConnections = new RemoteMethodManager(remoteExceptionManager, audioFocusManager, vehicleDataManager,
                new NavigateToHandler(navigationController), voiceControlFeature, this, pttManager, oemDataManager);
        remoteExceptionManager.listeners.add(this);
        endCallDetector = new EndCallDetector(this, new PhoneCallAcceptedListener(this), this);
        frameProvider = new FrameProvider(new ServiceFrameListener(this), handler,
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
            handler.post(new StopServiceTask(this));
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
        ServiceHolder.getInstance().serviceCreated = false;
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
        handler.post(new SendMessageTask(this, clientId, message));
    }

    public void sendProtocolMessage(final int launcherAppState) {
        handler.post(new LauncherAppStateTask(this, launcherAppState));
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
        handler.post(new ConnectionTextTask(this));
    }

    @Override
    public void notifyConnectionState(final boolean connected) {
        Logger.logDebug(logComponent, "MySpinService/notifyConnectionState " + connected);
        if (!connected) {
            final Message message = Message.obtain();
            message.what = ICarConnectionClient.MSG_DISCONNECTED;
            handler.post(new BroadcastMessageTask(this, message));
            handler.post(new DeviceDisconnectedTask(this, false));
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
        handler.post(new FocusControlEventTask(this, new MySpinFocusControlEvent(eventType, keyCode)));
    }

    @Override
    public void onFocusControlEvent(final MySpinFocusControlEvent event) {
        handler.post(new FocusControlEventTask(this, event));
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
        handler.post(new BluetoothInfoRequestTask(this, request));
    }

    @Override
    public void onOverrideCompression(final int compression) {
        Logger.logDebug(logComponent, "MySpinService/onOverrideCompression " + compression);
    }

    @Override
    public void handleClientAudioMessage(final int requestId, final AudioStatus status, final AudioRequestResult result) {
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
        handler.post(new AudioTypeRequestTask(this, audioType));
    }

    @Override
    public void onWhitelistRequest() {
        ProtocolHandler.getInstance().stateMachine.sendWhitelist(whitelistedApps, getPackageName());
    }

    @Override
    public void onPushToTalk() {
        handler.post(new PushToTalkTask(this));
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
            if (info.packageName != null && info.packageName.equals(displayInfo.appId)) {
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
        handler.post(new IviStartOemDataTask(this));
    }

    /**
     * Gives the {@link com.bosch.myspin.serverimpl.service.frame.FrameProvider} access to the
     * service's apps.
     */
    public static final class ServiceFrameListener implements FrameListener {
        public final MySpinService service;

        public ServiceFrameListener(final MySpinService service) {
            this.service = service;
        }
    }

    /**
     * Utility task which sends the current connected screen connection text to all registered
     * apps.
     */
    public static final class ConnectionTextTask implements Runnable {
        public MySpinService service;

        public ConnectionTextTask(final MySpinService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            // Builds a message with the current connection text, which may be null.
            Message message = Message.obtain();
            message.what = 6;
            Bundle data = new Bundle();
            data.putString("com.bosch.myspin.KEY_CONNECTED_WINDOW_CONNECTION_TEXT", this.service.connectionText);
            message.setData(data);
            // Broadcasting is posted as a separate task, so it runs after this task returns.
            this.service.handler.post(new BroadcastMessageTask(service, message));
        }
    }

    /**
     * Starts the Bluetooth query that the IVI asked for with its own address.
     */
    public static final class BluetoothInfoRequestTask implements Runnable {
        public final MySpinService service;
        public final String address;

        public BluetoothInfoRequestTask(final MySpinService service, final String address) {
            this.service = service;
            this.address = address;
        }

        @Override
        public final void run() {
            Logger.logDebug(MySpinService.logComponent, "MySpinService/onBluetoothInfoRequest " + address);
            new BluetoothQuery(service).startObserving(BluetoothAdapter.getDefaultAdapter(),
                    new BluetoothPcvQueryHandler(address, new MacAddressValidator(), new BluetoothInfoResultListener(this)));
        }
    }

    /**
     * Sends the Bluetooth query's result to the IVI.
     */
    public static final class BluetoothInfoResultListener implements BluetoothPcvQueryHandler.ResultListener {
        public final BluetoothInfoRequestTask task;

        public BluetoothInfoResultListener(final BluetoothInfoRequestTask task) {
            this.task = task;
        }

        @Override
        public final void onResultReady(final String message) {
            ProtocolHandler.getInstance().stateMachine.sendBluetoothInformation(message);
        }
    }

    /**
     * Utility task which forwards the given {@link MySpinFocusControlEvent} to the currently active
     * foreground app.
     */
    public static final class FocusControlEventTask implements Runnable {
        /**
         * Task that sends one focus control event to whichever app is in the foreground when it runs.
         */
        public MySpinService service;
        /**
         * The {@link MySpinFocusControlEvent} which should be forwarded to the active foreground
         * app.
         */
        public MySpinFocusControlEvent focusControlEvent;

        /**
         * @param focusControlEvent the {@link MySpinFocusControlEvent} to be forward
         */
        public FocusControlEventTask(final MySpinService service, final MySpinFocusControlEvent focusControlEvent) {
            this.service = service;
            this.focusControlEvent = focusControlEvent;
        }

        @Override
        public final void run() {
            // With no foreground app the event is dropped, not queued for a later app.
            if (service.appManager.getForegroundApp() == null) {
                // no foreground app registered at the moment
                return;
            }
            Bundle b = new Bundle();
            // The receiving client must read the event back under this same key.
            b.putParcelable("KEY_FOCUS_CONTROL_EVENT", focusControlEvent);
            Message timeMsg = new Message();
            timeMsg.what = 5;
            timeMsg.setData(b);
            // The foreground app is looked up again here, so the target is whichever app holds the
            // foreground when the message is sent.
            service.sendMessageToClient(service.appManager.getForegroundApp().clientId, timeMsg);
        }
    }

    /**
     * Task to handle Push-to-Talk events.
     */
    public static final class PushToTalkTask implements Runnable {
        /**
         * Task that forwards a push-to-talk event to the active voice control client.
         */
        public MySpinService service;

        /**
         * Default constructor.
         *
         * @param service as parent MySpinService object.
         */
        public PushToTalkTask(final MySpinService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            PttManager pttManager = service.pttManager;
            Logger.logDebug(Logger.LogComponent.PushToTalk, "PttManager/onPushToTalkEvent()");
            // The event is sent only when voiceControlState is 1 and the active client is still in the
            // registered clients. Otherwise it is dropped.
            if (pttManager.voiceControlState != 1
                || pttManager.activeClient == null || !pttManager.clients.contains(pttManager.activeClient)) {
                // Only forward the event to an active client that is still registered.
                return;
            }
            // Obtained from the Message pool. No data bundle is attached; the what code alone carries
            // the event.
            Message message = Message.obtain();
            message.what = 8;
            ((MySpinService) pttManager.bridgeConfig).sendMessageToClient(pttManager.activeClient, message);
            Logger.logDebug(Logger.LogComponent.PushToTalk,
                "PttManager/onPushToTalkEvent send to client: " + pttManager.activeClient.clientKey);
        }
    }

    /**
     * Task which logs an error for an audio type request that should not reach this point.
     */
    public static final class AudioTypeRequestTask implements Runnable {
        /** The audio type which focus was requested previously. */
        public AudioType audioType;

        /**
         * @param audioType the audio type which focus was requested previously
         */
        public AudioTypeRequestTask(final MySpinService service, AudioType audioType) {
            // The service argument is not kept. This task only needs the audio type for its log line.
            this.audioType = audioType;
        }

        @Override
        public final void run() {
            // Nothing is requested or changed here; running this task only writes the error log.
            Logger.logError(AudioFocusManager.logComponent,
                String.format("%s handleAudioTypeRequest [%s] should never be invoked", "AudioFocusManager/", this.audioType));
        }
    }

    /**
     * Utility task which dispatches a message to the given client.
     *
     */
    public static final class SendMessageTask implements Runnable {
        public MySpinService service;
        public ClientId client;
        public Message message;

        /**
         * The message is handed to the dispatcher unchanged. Routing is up to the dispatcher.
         */
        public SendMessageTask(final MySpinService service, ClientId client, Message message) {
            this.service = service;
            this.client = client;
            this.message = message;
        }

        @Override
        public final void run() {
            // Runs on whatever thread the task is posted to.
            this.service.clientConnections.sendMessageToClient(this.client, this.message);
        }
    }

    /**
     * Utility task which dispatches the given message to all registered apps.
     */
    public static final class BroadcastMessageTask implements Runnable {
        public MySpinService service;
        public Message message;

        /**
         * The same Message instance is handed to every app's dispatch call.
         */
        public BroadcastMessageTask(final MySpinService service, Message message) {
            this.service = service;
            this.message = message;
        }

        @Override
        public final void run() {
            // If no apps are registered, nothing is dispatched.
            for (RegisteredApp app : service.appManager.getAllApps()) {
                service.clientConnections.sendMessageToClient(app.clientId, message);
            }
        }
    }

    /**
     * Utility task which marks the OEM data as started on the IVI side and forwards the start event
     * to an already registered OEM data app.
     */
    public static final class IviStartOemDataTask implements Runnable {
        public MySpinService service;

        /**
         * Task run when the IVI side starts OEM data.
         */
        public IviStartOemDataTask(final MySpinService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            OemDataManager oemDataManager = service.oemDataManager;
            OemDataManager.log("onIviStartOemData");
            // The flag is set before the registered app is checked. An app that registers later can
            // then see that the IVI side has already started.
            oemDataManager.iviStarted.set(true);
            RegisteredApp registeredApp = oemDataManager.registeredApp.get();
            if (registeredApp != null) {
                OemDataManager.log("oem data already registered, therefore forward onOemDataStartEvent event");
                // The start event is forwarded immediately only if an app registered before the IVI
                // started.
                oemDataManager.forwardStartEvent(registeredApp);
            } else {
                OemDataManager.log("no registered OEM Data yet");
            }
        }
    }

    /**
     * Utility task which runs {@link MySpinService#handleStopEvent(MySpinService)}.
     */
    public static final class StopServiceTask implements Runnable {
        public MySpinService service;

        public StopServiceTask(final MySpinService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            // Delegates to the static handler, passing this service.
            MySpinService.handleStopEvent(service);
        }
    }

    /**
     * Sends the given launcher app state to the IVI.
     */
    public static final class LauncherAppStateTask implements Runnable {
        public int launcherAppState;

        public LauncherAppStateTask(final MySpinService service, final int launcherAppState) {
            // The service argument is not kept. The state goes straight to the protocol state machine
            // singleton.
            this.launcherAppState = launcherAppState;
        }

        @Override
        public final void run() {
            // The state is passed through as an int without range checks here.
            ProtocolHandler.getInstance().stateMachine.sendLauncherAppState(this.launcherAppState);
        }
    }

    /**
     * Empty {@link OemDataListener} implementation.
     */
    public static final class EmptyOemDataListener implements OemDataListener {
        /**
         * No listener methods are overridden, so the interface's own behaviour applies.
         */
        public EmptyOemDataListener(final MySpinService service) {
        }
    }

    /**
     * Utility task which clears the frame provider.
     */
    public static final class ClearFrameProviderTask implements Runnable {
        public MySpinService service;

        public ClearFrameProviderTask(final MySpinService service) {
            this.service = service;
        }

        @Override
        public final void run() {
            // Runs on whatever thread the task is posted to.
            this.service.frameProvider.clear();
        }
    }

    /**
     * Used to receive intents that are targeted at the {@link MySpinService}.
     */
    public static final class DialReceiver extends BroadcastReceiver {
        public MySpinService service;

        public DialReceiver(final MySpinService service) {
            this.service = service;
        }

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Any other action is ignored, as is a null intent.
            if (null != intent && "com.bosch.myspin.intent.action.DIAL".equals(intent.getAction())) {
                Logger.logDebug(MySpinService.logComponent, "MySpinService/receive ACTION_DIAL");
                // The extras can be null when the intent carries none.
                service.onInitiatePhoneCallRequest(intent.getExtras());
            }
        }
    }

    /**
     * Told by the {@link EndCallDetector} when a phone call took the app away and has ended.
     */
    public static final class PhoneCallAcceptedListener implements EndCallDetector.PhoneCallListener {
        public final MySpinService service;

        public PhoneCallAcceptedListener(final MySpinService service) {
            this.service = service;
        }
    }

    /**
     * Starts the given activity if no mySPIN app is in the foreground.
     */
    public static final class RelaunchAppTask implements Runnable {
        public PhoneCallAcceptedListener listener;
        public Intent intent;

        public RelaunchAppTask(final PhoneCallAcceptedListener listener, final Intent intent) {
            this.listener = listener;
            this.intent = intent;
        }

        @Override
        public final void run() {
            // The activity is started only when no mySPIN app holds the foreground, so a foreground
            // mySPIN app is not covered.
            if (this.listener.service.appManager.getForegroundApp() == null) {
                Logger.logDebug(MySpinService.logComponent, "MySpinService/onPhoneCallAccepted startActivity " + this.intent);
                this.listener.service.startActivity(this.intent);
            } else {
                Logger.logDebug(MySpinService.logComponent, "MySpinService/onPhoneCallAccepted not required, mySPIN app is in foreground");
            }
        }
    }

    /**
     * The stub through which apps of SDK 1.1 register their car data listener.
     */
    public static final class CarDataListenerRegistration extends CarDataListenerStub {
        public final MySpinService service;

        public CarDataListenerRegistration(final MySpinService service) {
            this.service = service;
        }
    }
}
