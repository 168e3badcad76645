package com.bosch.myspin.serverimpl.service;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.view.MotionEvent;

import com.bosch.myspin.headunit.StandInHeadUnit;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serverimpl.connection.connector.SocketPairDescriptors;
import com.bosch.myspin.serverimpl.connection.detector.AccessoryWhitelist;
import com.bosch.myspin.serverimpl.connection.detector.ConnectionDetectorService;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.service.apps.RegisteredApp;
import com.bosch.myspin.serversdk.service.RemoteAppBinder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A session with the stand-in head unit, from the detection of the head unit to its disconnect.
 */
@RunWith(RobolectricTestRunner.class)
public class HeadUnitSessionTest {
    private MySpinService service;
    private final byte[] frame = new byte[64 * 48 * 2];
    private final List<MotionEvent> touches = Collections.synchronizedList(new ArrayList<MotionEvent>());

    /** The app in the foreground: it records the touches that it gets. */
    private final RemoteAppBinder app = new RemoteAppBinder.Stub() {
        @Override
        public void injectMotionEvent(final MotionEvent event) {
            touches.add(MotionEvent.obtain(event));
        }

        @Override
        public void injectTouches(final int[] types, final int[] xs, final int[] ys, final int[] ids, final int count) {
        }

        @Override
        public void onFrameRequest() {
        }
    };

    @Before
    public void setUp() {
        ProtocolHandler.instance = null;
        MySpinService.state = 0;
        Arrays.fill(frame, (byte) 0x5a);
        service = Robolectric.buildService(MySpinService.class).create().get();
        service.appManager.addApp(new RegisteredApp(app, new ClientId("com.example.app", 1), 20300), new Bundle(), true);
    }

    private void startService(final String detected) {
        service.onStartCommand(new Intent("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE").putExtra(detected, true), 0, 1);
    }

    /**
     * Runs the service's main thread until the head unit has ended its session; the frame is
     * handed to the session once it runs and the head unit has asked for it.
     */
    private void runSession(final StandInHeadUnit headUnit) throws Exception {
        boolean frameSent = false;
        for (int i = 0; i < 2000 && !headUnit.await(10); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            if (!frameSent && headUnit.frameRequested && MySpinService.state == 5) {
                ProtocolHandler.getInstance().stateMachine.sendFrame(frame, 0);
                frameSent = true;
            }
        }
        // the disconnect's reports are posted to the main thread
        for (int i = 0; i < 50; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
        assertTrue("session failed: " + headUnit.failure, headUnit.await(0));
    }

    private StandInHeadUnit usbSession(final int major, final int minor) throws Exception {
        final ParcelFileDescriptor[] pair = SocketPairDescriptors.create();
        ConnectionHolder.instance.setFileDescriptor(pair[0]);
        final StandInHeadUnit headUnit = new StandInHeadUnit(major, minor, 0);
        headUnit.startSession(new ParcelFileDescriptor.AutoCloseInputStream(pair[1]),
                new ParcelFileDescriptor.AutoCloseOutputStream(pair[1]));
        startService("com.bosch.myspin.EXTRA_DETECTED_ACCESSORY");
        runSession(headUnit);
        return headUnit;
    }

    private static Intent broadcast(final String action) {
        for (final Intent intent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return intent;
            }
        }
        throw new AssertionError("no broadcast " + action);
    }

    private void assertFrameAndTouch(final StandInHeadUnit headUnit) {
        assertTrue(headUnit.runtime);
        assertArrayEquals(frame, headUnit.frame);
        assertEquals(1, touches.size());
        assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getActionMasked());
        assertEquals(headUnit.touchX, (int) touches.get(0).getX());
        assertEquals(headUnit.touchY, (int) touches.get(0).getY());
    }

    @Test
    public void headUnitFoundOnTheNetworkRunsA12SessionWithFrameAndTouch() throws Exception {
        final AccessoryWhitelist whitelist = new AccessoryWhitelist();
        final Map<AccessoryWhitelist.AccessoryProperty, List<String>> accessory = new HashMap<>();
        accessory.put(AccessoryWhitelist.AccessoryProperty.MANUFACTURER, Collections.singletonList("Stand-in"));
        whitelist.accessories.add(accessory);
        // 8158 is the default of the UDP listener port setting
        Robolectric.buildService(ConnectionDetectorService.class).create().get().onStartCommand(
                new Intent("com.bosch.myspin.action.START_DETECTOR")
                        .putExtra("com.bosch.myspin.extra.UDP_BROADCAST_PORT", 8158)
                        .putExtra("com.bosch.myspin.extra.EXTRA_BROADCAST_LISTENER_ENABLED", true)
                        .putExtra("com.bosch.myspin.extra.WHITELISTED_ACCESSORIES", whitelist), 0, 1);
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
            final StandInHeadUnit headUnit = usbSession(version[0], version[1]);
            assertTrue(version[0] + "." + version[1], headUnit.runtime);
            assertArrayEquals(version[0] + "." + version[1], frame, headUnit.frame);
        }
    }

    @Test
    public void disconnectFromTheHeadUnitEndsTheSessionAndIsReported() throws Exception {
        usbSession(1, 2);
        assertEquals(0, MySpinService.state);
        assertFalse(broadcast("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED")
                .getBooleanExtra("com.bosch.myspin.KEY_USER_REQUESTED_DISCONNECT", true));
    }
}
