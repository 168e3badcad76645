package com.bosch.myspin.serversdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.os.Process;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bosch.myspin.serverimpl.ServiceInit;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.protocol.ServiceHost;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serverimpl.whitelist.PackageOptions;
import com.bosch.myspin.serversdk.service.client.ConnectionStateNotifier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Proxy;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The SDK's jobs from the calls an app makes, with the projection service of the same app; the head unit is a
 * protocol stack that records what it is sent.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySpinServerSDKTest {

    private final List<byte[]> sentFrames = new ArrayList<>();
    private MySpinService service;
    private MySpinServerSDK sdk;
    private View content;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        shadowOf(application.getPackageManager()).setNameForUid(Process.myUid(), application.getPackageName());
        service = Robolectric.buildService(MySpinService.class).create().get();
        ServiceInit init = new ServiceInit.ServiceInitStub.ServiceInitProxy(
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE")));
        init.addWhitelistedApps(Collections.singletonList(
                new PackageInfo("Own", application.getPackageName(), new PackageOptions((byte) 0))));
        shadowOf(application).setComponentNameAndServiceForBindService(new ComponentName(application, MySpinService.class),
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE")));

        sdk = MySpinServerSDK.sharedInstance();
        sdk.client = null;
        sdk.notifier.state = ConnectionStateNotifier.UNDEFINED;
        sdk.notifier.listeners.clear();
        sdk.registerApplication(application);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        content.setBackgroundColor(Color.RED);
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @After
    public void tearDown() {
        ProtocolHandler.instance = null;
        MySpinService.state = 0;
    }

    private void connectHeadUnit() {
        connectHeadUnit(false);
    }

    /** The head unit, 80 x 40 ARGB pixels uncompressed, reaches the runtime and, if askForFrame, asks for a frame at once. */
    private void connectHeadUnit(final boolean askForFrame) {
        final Bundle clientData = new Bundle();
        clientData.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", 80);
        clientData.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", 40);
        clientData.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", 3);
        clientData.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE", 0);
        ProtocolHandler.getInstance().stateMachine = (ServiceHost) Proxy.newProxyInstance(
                ServiceHost.class.getClassLoader(), new Class<?>[] {ServiceHost.class}, (proxy, method, args) -> {
                    if (method.getName().equals("sendFrame")) {
                        synchronized (sentFrames) {
                            sentFrames.add((byte[]) args[0]);
                        }
                    }
                    return method.getName().equals("getExtras") ? clientData
                            : method.getReturnType() == boolean.class ? Boolean.FALSE
                            : method.getReturnType() == int.class ? 0 : null;
                });
        service.onRuntimeBegins();
        if (askForFrame) {
            service.onFrameRequest(false);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void connectionStateReachesListener() {
        final List<Boolean> states = new ArrayList<>();
        sdk.registerConnectionStateListener(new MySpinServerSDK.ConnectionStateListener() {
            @Override
            public void onConnectionStateChanged(boolean connected) {
                states.add(connected);
            }
        });

        connectHeadUnit();
        assertTrue(sdk.isConnected());
        service.notifyConnectionState(false);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sdk.isConnected());
        assertEquals(Arrays.asList(true, false), states);
    }

    @Test
    public void frameAskedForBeforeTheCaptureStartsLandsInSharedMemoryAndReachesTheHeadUnit() throws Exception {
        // the request reaches the app before the app has handled the connection and started its capture
        connectHeadUnit(true);
        for (int wait = 0; wait < 1000 && sentFrames.isEmpty(); wait++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(1, sentFrames.size());
        byte[] frame = sentFrames.get(0);
        // 80 x 40 ARGB_8888 pixels, uncompressed, read back as the head unit's pixel format
        assertEquals(80 * 40 * 4, frame.length);
        Bitmap received = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        received.copyPixelsFromBuffer(ByteBuffer.wrap(frame));
        assertEquals(Color.RED, received.getPixel(79, 39));
    }

    @Test
    public void touchOfTheHeadUnitReachesView() {
        final List<MotionEvent> touches = new ArrayList<>();
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touches.add(MotionEvent.obtain(event));
                return true;
            }
        });
        connectHeadUnit();

        service.onTouchEvent(new int[] {MotionEvent.ACTION_DOWN}, new int[] {50}, new int[] {30}, new int[] {0}, 1);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, touches.size());
        assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getAction());
    }

    @Test
    public void knobClickOfTheHeadUnitReachesFocusedView() {
        final List<Integer> keys = new ArrayList<>();
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                keys.add(event.getAction());
                return true;
            }
        });
        connectHeadUnit();
        content.requestFocus();

        service.onFocusControlEvent(new com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent(
                1011, KeyEvent.KEYCODE_ENTER));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), keys);
    }
}
