package com.bosch.myspin.serverimpl.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;

import com.bosch.myspin.headunit.StandInHeadUnit;
import com.bosch.myspin.serverimpl.ServiceInit;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serverimpl.connection.connector.SocketPairDescriptors;
import com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist;
import com.bosch.myspin.serverimpl.connection.detector.BroadcastDetector;
import com.bosch.myspin.serverimpl.connection.detector.ConnectionDetectorService;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serverimpl.whitelist.PackageOptions;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.service.client.ConnectionStateNotifier;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBinder;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * A session with the stand-in head unit, from the detection of the head unit to its disconnect; the
 * frames are the captures of an app with the SDK, a red view that records the touches it gets. An app
 * of another package registers with its own messenger where a job reaches an app through messages.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HeadUnitSessionTest {
    private static final String OTHER = "com.example.other";
    private MySpinService service;
    private ServiceInit init;
    /** The launcher's options, which it sends when it has configured the started service. */
    private final Bundle launcherOptions = new Bundle();
    private ActivityController<Activity> activity;
    private final List<MotionEvent> touches = Collections.synchronizedList(new ArrayList<MotionEvent>());
    /** Messages that reached the app of the other package. */
    private final List<Message> appMessages = new ArrayList<>();
    private final Messenger appMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        /** A copy, as the app's process would get one: the service hands every app the same message. */
        @Override
        public boolean sendMessageAtTime(final Message message, final long uptimeMillis) {
            return super.sendMessageAtTime(Message.obtain(message), uptimeMillis);
        }

        @Override
        public void handleMessage(final Message message) {
            appMessages.add(Message.obtain(message));
        }
    });

    @Before
    public void setUp() throws Exception {
        ProtocolHandler.instance = null;
        MySpinService.state = 0;
        final Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setNameForUid(Process.myUid(), application.getPackageName());
        service = Robolectric.buildService(MySpinService.class).create().get();
        init = new ServiceInit.ServiceInitStub.ServiceInitProxy(service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")));
        init.addWhitelistedApps(Collections.singletonList(
                        new PackageInfo("Own", application.getPackageName(), new PackageOptions((byte) 0))));
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, MySpinService.class),
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE")));
        final MySpinServerSDK sdk = MySpinServerSDK.sharedInstance();
        sdk.client = null;
        sdk.notifier.state = ConnectionStateNotifier.UNDEFINED;
        sdk.notifier.listeners.clear();
        sdk.registerApplication(application);
        activity = Robolectric.buildActivity(Activity.class).setup();
        final View content = new View(activity.get());
        content.setBackgroundColor(Color.RED);
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                touches.add(MotionEvent.obtain(event));
                return true;
            }
        });
        activity.get().setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the service for the detected head unit; the launcher's configuration lets it connect. */
    private void startService(final String detected) throws Exception {
        service.onStartCommand(new Intent("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE").putExtra(detected, true), 0, 1);
        init.startMySpinService(launcherOptions);
    }

    /** Runs the service's main thread until the head unit has ended its session. */
    private void runSession(final StandInHeadUnit headUnit) throws Exception {
        for (int i = 0; i < 2000 && !headUnit.await(10); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // the disconnect's reports are posted to the main thread
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("session failed: " + headUnit.failure, headUnit.await(0));
    }

    /** Runs the service's main thread until the condition holds or ten seconds are over. */
    private static void idleUntil(final BooleanSupplier condition) throws Exception {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    private StandInHeadUnit usbSession(final int major, final int minor) throws Exception {
        final StandInHeadUnit headUnit = new StandInHeadUnit(major, minor, 0);
        startUsbSession(headUnit);
        runSession(headUnit);
        return headUnit;
    }

    private void startUsbSession(final StandInHeadUnit headUnit) throws Exception {
        final ParcelFileDescriptor[] pair = SocketPairDescriptors.create();
        ConnectionHolder.instance.setFileDescriptor(pair[0]);
        headUnit.startSession(new ParcelFileDescriptor.AutoCloseInputStream(pair[1]),
                new ParcelFileDescriptor.AutoCloseOutputStream(pair[1]));
        startService("com.bosch.myspin.EXTRA_DETECTED_ACCESSORY");
    }

    /** A 2.0 session that stays until the head unit disconnects; it returns once the head unit has done its steps. */
    private StandInHeadUnit stayingSession() throws Exception {
        final StandInHeadUnit headUnit = new StandInHeadUnit(2, 0, 0);
        headUnit.stay = true;
        startUsbSession(headUnit);
        idleUntil(() -> headUnit.softkey >= 0);
        return headUnit;
    }

    private void whitelistOther(final PackageOptions options) throws Exception {
        init.addWhitelistedApps(Collections.singletonList(new PackageInfo("Other", OTHER, options)));
    }

    /** The app of the other package registers in the background with its messenger; its connected message. */
    private Message registerOtherApp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setNameForUid(4242, OTHER);
        ShadowBinder.setCallingUid(4242);
        service.clientBinder.registerApplication(MySpinServiceTest.appBinder(), appMessenger.getBinder(), 20300, null, false);
        ShadowBinder.reset();
        idleUntil(() -> !appMessages.isEmpty());
        return appMessages.get(0);
    }

    /** Calls the navigation binder as an app does: its call number, the argument and the text, if any. */
    private static boolean navigate(final IBinder navigation, final int call, final Parcelable argument, final String text)
            throws Exception {
        final Parcel data = Parcel.obtain();
        final Parcel reply = Parcel.obtain();
        data.writeInterfaceToken("com.bosch.myspin.serversdk.navigation.INavigation");
        data.writeInt(1);
        argument.writeToParcel(data, 0);
        if (text != null) {
            data.writeString(text);
        }
        navigation.transact(IBinder.FIRST_CALL_TRANSACTION + call, data, reply, 0);
        reply.readException();
        return reply.readInt() != 0;
    }

    private static Intent broadcast(final String action) {
        for (final Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    /** The frame is the head unit's screen in RGB565 little-endian pixels, the app's red view at its top left. */
    private static void assertRedFrame(final String version, final StandInHeadUnit headUnit) {
        assertTrue(version, headUnit.runtime);
        assertEquals(version, headUnit.width * headUnit.height * 2, headUnit.frameLength);
        assertEquals(version, 0xf800, (headUnit.frame[0] & 0xff) | (headUnit.frame[1] & 0xff) << 8);
    }

    private void assertFrameAndTouch(final StandInHeadUnit headUnit) {
        assertRedFrame("1.2", headUnit);
        assertEquals(1, touches.size());
        assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getActionMasked());
        // the app is laid out at 1.5 times the head unit's screen
        assertEquals(headUnit.touchX * 1.5f, touches.get(0).getX(), 1f);
        assertEquals(headUnit.touchY * 1.5f, touches.get(0).getY(), 1f);
    }

    @Test
    public void headUnitFoundOnTheNetworkRunsA12SessionWithFrameAndTouch() throws Exception {
        final AccessoryWhitelist whitelist = new AccessoryWhitelist();
        final Map<AccessoryWhitelist.AccessoryProperty, List<String>> accessory = new HashMap<>();
        accessory.put(AccessoryWhitelist.AccessoryProperty.MANUFACTURER, Collections.singletonList("Stand-in"));
        whitelist.accessories.add(accessory);
        // 8158 is the default of the UDP listener port setting
        final ConnectionDetectorService detectorService = Robolectric.buildService(ConnectionDetectorService.class).create().get();
        detectorService.onStartCommand(
                new Intent("com.bosch.myspin.action.START_DETECTOR")
                        .putExtra("com.bosch.myspin.extra.UDP_BROADCAST_PORT", 8158)
                        .putExtra("com.bosch.myspin.extra.EXTRA_BROADCAST_LISTENER_ENABLED", true)
                        .putExtra("com.bosch.myspin.extra.WHITELISTED_ACCESSORIES", whitelist), 0, 1);
        // first the head unit announces a port that is not open yet: the detector keeps listening
        final BroadcastDetector detector = (BroadcastDetector) detectorService.detector.detector;
        for (int i = 0; i < 500 && (detector.thread.socket == null || !detector.thread.socket.isBound()); i++) {
            Thread.sleep(10);
        }
        final int closedPort;
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closedPort = closed.getLocalPort();
        }
        final byte[] announcement = ("{\"hostname\":\"127.0.0.1\",\"port\":" + closedPort + ",\"version\":1,\"identification\":"
                + "{\"manufacturer\":\"Stand-in\",\"model\":\"model\",\"vendor\":\"stand-in\",\"version\":\"1.2.0\"}}").getBytes(StandardCharsets.UTF_8);
        try (DatagramSocket udp = new DatagramSocket()) {
            udp.send(new DatagramPacket(announcement, announcement.length, InetAddress.getLoopbackAddress(), 8158));
        }
        final StandInHeadUnit headUnit = new StandInHeadUnit(1, 2, 0);
        headUnit.startNetwork(8158, "Stand-in", "model");
        for (int i = 0; i < 500 && ConnectionHolder.instance.socket == null; i++) {
            Thread.sleep(10);
        }
        assertTrue(broadcast("com.bosch.myspin.action.ON_DEVICE_DETECTED").getBooleanExtra("com.bosch.myspin.extra.NETWORK_DETECTED", false));
        startService("com.bosch.myspin.EXTRA_DETECTED_NETWORK");
        runSession(headUnit);
        assertFrameAndTouch(headUnit);
    }

    @Test
    public void headUnitOnTheAccessoryRunsA12SessionWithFrameAndTouch() throws Exception {
        assertFrameAndTouch(usbSession(1, 2));
    }

    @Test
    public void sessionsOfTheOtherVersionsGetThroughInitAndOneFrame() throws Exception {
        for (final int[] version : new int[][] {{1, 0}, {1, 1}, {2, 0}}) {
            // the end of the last session let the app go: it registers again when it comes to the front
            activity.pause().resume();
            assertRedFrame(version[0] + "." + version[1], usbSession(version[0], version[1]));
        }
    }

    @Test
    public void disconnectFromTheHeadUnitEndsTheSessionAndIsReported() throws Exception {
        final List<Boolean> states = new ArrayList<>();
        MySpinServerSDK.sharedInstance().registerConnectionStateListener(states::add);
        usbSession(1, 2);
        assertEquals(0, MySpinService.state);
        assertFalse(broadcast("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED")
                .getBooleanExtra("com.bosch.myspin.KEY_USER_REQUESTED_DISCONNECT", true));
        assertEquals(Arrays.asList(true, false), states);
    }

    @Test
    public void iviInfoOfTheHeadUnitReachesTheAppThatKeepsTheHeadUnitsScreen() throws Exception {
        final List<Bundle> infos = new ArrayList<>();
        MySpinServerSDK.sharedInstance().registerIviInfoListener(infos::add);
        final StandInHeadUnit headUnit = new StandInHeadUnit(2, 0, 0);
        headUnit.stay = true;
        startUsbSession(headUnit);
        for (int i = 0; i < 2000 && infos.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        // the app registers again when its activity comes back, and is given the connection data
        activity.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(StandInHeadUnit.NAME, infos.get(0).getString("com.bosch.myspin.EXTRA_IVI_INFOTAINMENT_NAME"));
        assertEquals(headUnit.width, MySpinServerSDK.sharedInstance().client.captureManager.frameWidth);
        headUnit.disconnect();
        runSession(headUnit);
    }

    @Test
    public void headUnitGetsTheAppListInItsLanguageAndTheIconsThatItAsksForAtOnce() throws Exception {
        whitelistOther(new PackageOptions((byte) 0));
        final Map<String, String> list = new HashMap<>();
        list.put(RuntimeEnvironment.getApplication().getPackageName(), "deu");
        list.put(OTHER, "deu");
        for (final int[] version : new int[][] {{1, 2}, {2, 0}}) {
            activity.pause().resume();
            final StandInHeadUnit headUnit = new StandInHeadUnit(version[0], version[1], 0);
            headUnit.language = "deu";
            startUsbSession(headUnit);
            runSession(headUnit);
            assertEquals(version[0] + "." + version[1], list, headUnit.apps);
            // both icons, asked for back to back
            assertEquals(version[0] + "." + version[1], list.keySet(), new HashSet<>(headUnit.icons));
        }
    }

    @Test
    public void appNavigatesTheHeadUnitToALocationAndToAnAddress() throws Exception {
        whitelistOther(new PackageOptions((byte) 0));
        final StandInHeadUnit headUnit = stayingSession();
        final IBinder navigation = registerOtherApp().getData().getBinder("com.bosch.myspin.KEY_NAVIGATION");
        final Location location = new Location("gps");
        location.setLatitude(48.137);
        location.setLongitude(11.575);
        assertTrue(navigate(navigation, 1, location, "Marienplatz"));
        final Bundle address = new Bundle();
        address.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_STREET", "Main Street");
        address.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_HOUSENO", "5");
        address.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CROSSSTREET", "Oak Avenue");
        address.putString("com.bosch.myspin.EXTRA_NAVIGATION_DESTINATION_CITY", "Springfield");
        assertTrue(navigate(navigation, 2, address, null));
        idleUntil(() -> headUnit.destinations.size() == 2);
        headUnit.disconnect();
        runSession(headUnit);
        // latitude, longitude, then name|description|street|city|region|country|postal code
        assertEquals(Arrays.asList("48.137 11.575 ||||||", "0 0 |Oak Avenue|Main Street 5|Springfield|||"),
                headUnit.destinations);
    }

    @Test
    public void headUnitGetsTheVehicleDataFilterThatTheLauncherSetBeforeIt() throws Exception {
        final PackageOptions options = new PackageOptions((byte) 0);
        options.vehicleData = Collections.singletonList(new VehicleDataContainer(false, 7L));
        whitelistOther(options);
        assertEquals(Collections.singletonList(7), usbSession(2, 0).vehicleDataFilter);
    }

    @Test
    public void oemStartAndDataOfTheHeadUnitReachTheAppThatTheLauncherNames() throws Exception {
        whitelistOther(new PackageOptions((byte) 0));
        launcherOptions.putString("com.bosch.myspin.EXTRA_OEM_DATA_APP", OTHER);
        final StandInHeadUnit headUnit = stayingSession();
        headUnit.startOemData();
        idleUntil(() -> service.oemDataManager.iviStarted.get());
        // the app registers after the head unit started its OEM data
        registerOtherApp();
        headUnit.sendOemData(5, new byte[] {1, 2, 3});
        idleUntil(() -> appMessages.size() == 3);
        headUnit.disconnect();
        runSession(headUnit);
        // connected, OEM data start, OEM data
        assertEquals(9, appMessages.get(1).what);
        assertEquals(12, appMessages.get(2).what);
        assertEquals(5, appMessages.get(2).arg1);
        assertArrayEquals(new byte[] {1, 2, 3}, appMessages.get(2).getData().getByteArray("com.bosch.myspin.KEY_OEM_DATA"));
    }
}
