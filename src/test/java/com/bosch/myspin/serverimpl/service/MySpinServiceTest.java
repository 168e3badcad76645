package com.bosch.myspin.serverimpl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;

import com.bosch.myspin.serverimpl.ServiceInit;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.protocol.ServiceHost;
import com.bosch.myspin.serverimpl.service.apps.AppPackage;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serverimpl.whitelist.PackageOptions;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.audiomanagement.AudioRequestResult;
import com.bosch.myspin.serversdk.audiomanagement.AudioStatus;
import com.bosch.myspin.serversdk.audiomanagement.AudioType;
import com.bosch.myspin.serversdk.service.RemoteAppBinder;
import com.bosch.myspin.serversdk.service.client.MySpinStateQuery;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowBinder;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MySpinServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /** Calls that reached the head unit, as "method args...". */
    private final List<String> headUnitCalls = new ArrayList<>();
    /** Messages that reached the app. */
    private final List<Message> appMessages = new ArrayList<>();
    private final Messenger appMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(final Message message) {
            appMessages.add(Message.obtain(message));
        }
    });

    @Before
    public void setUp() {
        shadowOf(context.getPackageManager()).setNameForUid(Process.myUid(), context.getPackageName());
    }

    @After
    public void tearDown() {
        ProtocolHandler.instance = null;
        ShadowBinder.reset();
        MySpinService.state = 0;
    }

    /** The head unit as the protocol stack shows it to the service: it records what it is sent. */
    private void connectHeadUnit() {
        final Bundle clientData = new Bundle();
        clientData.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", 8);
        clientData.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", 8);
        ProtocolHandler.getInstance().stateMachine = (ServiceHost) Proxy.newProxyInstance(
                ServiceHost.class.getClassLoader(), new Class<?>[]{ServiceHost.class}, (proxy, method, args) -> {
                    headUnitCalls.add(method.getName() + (args == null ? "" : " " + Arrays.deepToString(args)));
                    return method.getName().equals("getExtras") ? clientData
                            : method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == int.class ? 0 : null;
                });
    }

    private Intent startIntent(final Notification notification) {
        return new Intent("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE")
                .putExtra("com.bosch.myspin.EXTRA_MYSPIN_SERVICE_NOTIFICATION", notification);
    }

    /** Whitelists the own package, with vehicle data key 7, through the launcher's init binder. */
    private MySpinService createConfiguredService() throws Exception {
        final MySpinService service = Robolectric.buildService(MySpinService.class).create().get();
        final ServiceInit init = new ServiceInit.ServiceInitStub.ServiceInitProxy(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")));
        final PackageOptions options = new PackageOptions((byte) 0);
        options.vehicleData = Collections.singletonList(new VehicleDataContainer(false, 7L));
        init.addWhitelistedApps(Collections.singletonList(new PackageInfo("Own", context.getPackageName(), options)));
        init.configureConnectedScreen(new ConnectedScreenConfiguration((byte) 0), "Connected to the car");
        final Bundle extras = new Bundle();
        extras.putStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS", new ArrayList<>(Arrays.asList("ja")));
        init.startMySpinService(extras);
        shadowOf(Looper.getMainLooper()).idle();
        return service;
    }

    static RemoteAppBinder.Stub appBinder() {
        return new RemoteAppBinder.Stub() {
            @Override
            public void injectMotionEvent(final MotionEvent event) {
            }

            @Override
            public void injectTouches(final int[] types, final int[] xs, final int[] ys, final int[] ids, final int count) {
            }

            @Override
            public void onFrameRequest() {
            }
        };
    }

    @Test
    public void startsInTheForegroundAndStopsFromTheNotification() {
        final Notification notification = new Notification.Builder(context, "myspin").build();
        final ServiceController<MySpinService> controller =
                Robolectric.buildService(MySpinService.class, startIntent(notification)).create().startCommand(0, 1);
        assertSame(notification, shadowOf(controller.get()).getLastForegroundNotification());

        controller.withIntent(new Intent("com.bosch.myspin.ACTION_STOP_MYSPIN_SERVICE")).startCommand(0, 2);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(shadowOf(controller.get()).isForegroundStopped());
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
        assertEquals(0, MySpinService.state);
    }

    @Test
    public void initBindTakesWhitelistScreenConfigurationAndOptions() throws Exception {
        final MySpinService service = createConfiguredService();

        assertEquals(context.getPackageName(), service.whitelistedApps.get(0).packageName);
        assertNotNull(service.connectedScreenConfiguration);
        assertEquals("Connected to the car", service.connectionText);
        assertEquals(Arrays.asList("ja"), service.allowedKeyboards);
        assertTrue(service.vehicleDataManager.vehicleDataFilters.get(new AppPackage(context.getPackageName()))
                .contains(new VehicleDataContainer(false, 7L)));
    }

    @Test
    public void stateProviderAnswersTheServiceState() throws Exception {
        Robolectric.setupContentProvider(MySpinServiceStateProvider.class, context.getPackageName() + ".service.state");
        final MySpinService service = Robolectric.buildService(MySpinService.class, startIntent(null)).create().startCommand(0, 1).get();
        // the started service connects once the launcher has configured it
        assertEquals(0, MySpinStateQuery.getMySpinState(context, context.getPackageName()));
        new ServiceInit.ServiceInitStub.ServiceInitProxy(service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")))
                .startMySpinService(new Bundle());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(3, MySpinStateQuery.getMySpinState(context, context.getPackageName()));
    }

    @Test
    public void audioFocusIsGrantedOrRefusedAsTheHeadUnitAnswers() throws Exception {
        final MySpinService service = createConfiguredService();
        connectHeadUnit();
        service.onRuntimeBegins();
        service.clientBinder.registerApplication(appBinder(), appMessenger.getBinder(), 20300, null, true);
        shadowOf(Looper.getMainLooper()).idle();

        final Bundle acquireMain = new Bundle();
        acquireMain.putString("com.bosch.myspin.KEY_AUDIO_CONTROL", "Acquire");
        acquireMain.putInt("com.bosch.myspin.KEY_AUDIO_TYPE", AudioType.Main.id);
        service.clientBinder.sendMessage(3, acquireMain);
        final Bundle acquireChime = new Bundle(acquireMain);
        acquireChime.putInt("com.bosch.myspin.KEY_AUDIO_TYPE", AudioType.Chime.id);
        service.clientBinder.sendMessage(3, acquireChime);
        shadowOf(Looper.getMainLooper()).idle();

        // request ids: counter 1, type offset 1 (Main) and 2 (Chime); the wanted status is Open (3)
        assertTrue(headUnitCalls.contains("sendAudioFocusRequest [161, " + AudioType.Main.id + ", 3]"));
        assertTrue(headUnitCalls.contains("sendAudioFocusRequest [162, " + AudioType.Chime.id + ", 3]"));
        service.handleClientAudioMessage(161, AudioStatus.Open, AudioRequestResult.NoError);
        service.handleClientAudioMessage(162, AudioStatus.Reject, AudioRequestResult.NoError);
        shadowOf(Looper.getMainLooper()).idle();

        final List<String> answers = new ArrayList<>();
        for (final Message message : appMessages) {
            if (message.what == 3) {
                answers.add(AudioType.valueOf(message.arg1) + " " + AudioStatus.valueOf(message.arg2));
            }
        }
        assertEquals(Arrays.asList("Main Open", "Chime Reject"), answers);
        assertTrue(service.audioFocusManager.actionAdapter.getCurrentAudioStatus(AudioType.Main));
    }

    @Test
    public void appReleasingOpenedFocusReleasesItAtTheHeadUnit() throws Exception {
        final MySpinService service = createConfiguredService();
        connectHeadUnit();
        service.onRuntimeBegins();
        service.clientBinder.registerApplication(appBinder(), appMessenger.getBinder(), 20300, null, true);
        final Bundle request = new Bundle();
        request.putString("com.bosch.myspin.KEY_AUDIO_CONTROL", "Acquire");
        request.putInt("com.bosch.myspin.KEY_AUDIO_TYPE", AudioType.Main.id);
        service.clientBinder.sendMessage(3, request);
        shadowOf(Looper.getMainLooper()).idle();
        service.handleClientAudioMessage(161, AudioStatus.Open, AudioRequestResult.NoError);

        request.putString("com.bosch.myspin.KEY_AUDIO_CONTROL", "Release");
        service.clientBinder.sendMessage(3, request);
        shadowOf(Looper.getMainLooper()).idle();

        // the IVI is asked to close (6) under the next id of the type
        assertEquals("sendAudioFocusRequest [321, " + AudioType.Main.id + ", 6]", headUnitCalls.get(headUnitCalls.size() - 1));
        service.handleClientAudioMessage(321, AudioStatus.Close, AudioRequestResult.NoError);
        assertTrue(!service.audioFocusManager.actionAdapter.getCurrentAudioStatus(AudioType.Main));
    }

    @Test
    public void initBindIgnoresTheWhitelistOfAnotherPackage() throws Exception {
        final MySpinService service = Robolectric.buildService(MySpinService.class).create().get();
        shadowOf(context.getPackageManager()).setNameForUid(4242, "other.app");
        ShadowBinder.setCallingUid(4242);
        ServiceInit.ServiceInitStub.asInterface(service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")))
                .addWhitelistedApps(Collections.singletonList(new PackageInfo("Other", "other.app", new PackageOptions((byte) 0))));

        assertTrue(service.whitelistedApps.isEmpty());
    }

    @Test
    public void vehicleDataReachesTheRegisteredApp() throws Exception {
        final MySpinService service = createConfiguredService();
        service.vehicleDataRegistration.setVehicleDataMessenger(appMessenger.getBinder());

        service.vehicleDataManager.onVehicleDataUpdate(7L, "{\"value\":\"parked\"}");
        service.vehicleDataManager.onVehicleDataUpdate(8L, "{\"value\":\"hidden\"}");
        shadowOf(Looper.getMainLooper()).idle();

        final Message data = appMessages.get(appMessages.size() - 1);
        assertEquals(65347, data.what);
        assertEquals(7L, data.getData().getLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY"));
        assertEquals("parked", data.getData().getSerializable("value"));
    }

    @Test
    public void phoneCallStateGoesToTheHeadUnit() {
        final MySpinService service = Robolectric.buildService(MySpinService.class).create().get();
        connectHeadUnit();
        service.onRuntimeBegins();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE))
                .setCallState(TelephonyManager.CALL_STATE_RINGING, "0123");

        assertEquals("handlePhoneCallBegins", headUnitCalls.get(headUnitCalls.size() - 1));
    }
}
