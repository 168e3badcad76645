package com.bosch.myspin.serversdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bosch.myspin.serversdk.focuscontrol.MySpinFocusControlEvent;
import com.bosch.myspin.serversdk.service.ICarConnectionClient;
import com.bosch.myspin.serversdk.service.RemoteAppBinder;
import com.bosch.myspin.serversdk.service.client.ConnectionStateNotifier;
import com.bosch.myspin.serversdk.service.connection.SharedMemoryController;
import com.bosch.myspin.serversdk.service.connection.SharedMemoryManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * The SDK's jobs from the calls an app makes, against a service binder of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MySpinServerSDKTest {

    /**
     * The service's side of the link, as the projection service answers it.
     */
    static final class TestService extends ICarConnectionClient.Stub {
        final SharedMemoryManager memory = new SharedMemoryManager();
        final CountDownLatch frameReady = new CountDownLatch(1);
        RemoteAppBinder app;
        Messenger messenger;
        int frameSize;
        int compression;

        @Override
        public SharedMemoryController getSharedMemory() {
            return memory;
        }

        @Override
        public void registerApplication(RemoteAppBinder app, IBinder messenger, int sdkVersionCode, Bundle attributes,
                                        boolean foreground) {
            this.app = app;
            this.messenger = new Messenger(messenger);
        }

        @Override
        public void unregisterApplication() {
        }

        @Override
        public void sendMessage(int what, Bundle data) {
        }

        @Override
        public void onFrameReady(int size, int offset, int compressionFormat) {
            frameSize = size;
            compression = compressionFormat;
            frameReady.countDown();
        }

        void send(int what, Bundle data) throws Exception {
            Message message = Message.obtain(null, what);
            message.setData(data);
            messenger.send(message);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private final TestService service = new TestService();
    private MySpinServerSDK sdk;
    private Activity activity;
    private View content;

    @Before
    public void setUp() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        ComponentName component = new ComponentName(application, "com.bosch.myspin.serverimpl.service.MySpinService");
        shadowOf(application.getPackageManager()).addServiceIfNotPresent(component);
        shadowOf(application.getPackageManager()).addIntentFilterForService(component,
                new IntentFilter("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE"));
        shadowOf(application).setComponentNameAndServiceForBindService(component, service);
        service.memory.createMemory(100000);

        sdk = MySpinServerSDK.sharedInstance();
        sdk.client = null;
        sdk.notifier.state = ConnectionStateNotifier.UNDEFINED;
        sdk.notifier.listeners.clear();
        sdk.registerApplication(application);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        content = new FrameLayout(activity);
        content.setBackgroundColor(Color.RED);
        activity.setContentView(content);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void connect() throws Exception {
        Bundle clientData = new Bundle();
        clientData.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_WIDTH", 80);
        clientData.putInt("com.bosch.myspin.clientdata.KEY_SCREEN_HEIGHT", 40);
        clientData.putInt("com.bosch.myspin.clientdata.KEY_PIXELFORMAT", 3);
        clientData.putInt("com.bosch.myspin.clientdata.KEY_COMPRESSIONTYPE", 0);
        service.send(ICarConnectionClient.MSG_CONNECTED, clientData);
    }

    @Test
    public void connectionStateReachesListener() throws Exception {
        final List<Boolean> states = new ArrayList<>();
        sdk.registerConnectionStateListener(new MySpinServerSDK.ConnectionStateListener() {
            @Override
            public void onConnectionStateChanged(boolean connected) {
                states.add(connected);
            }
        });

        connect();
        assertTrue(sdk.isConnected());
        service.send(ICarConnectionClient.MSG_DISCONNECTED, new Bundle());

        assertFalse(sdk.isConnected());
        assertEquals(Arrays.asList(true, false), states);
    }

    @Test
    public void capturedFrameLandsInSharedMemory() throws Exception {
        connect();

        service.app.onFrameRequest();

        assertTrue(service.frameReady.await(10, TimeUnit.SECONDS));
        // 80 x 40 ARGB_8888 pixels, uncompressed
        assertEquals(80 * 40 * 4, service.frameSize);
        assertEquals(0, service.compression);
        byte[] frame = new byte[service.frameSize];
        service.memory.getReader().read2(frame, 0, frame.length);
        // the frame, read back as the head unit's pixel format, shows the red content view
        Bitmap received = Bitmap.createBitmap(80, 40, Bitmap.Config.ARGB_8888);
        received.copyPixelsFromBuffer(ByteBuffer.wrap(frame));
        assertEquals(Color.RED, received.getPixel(79, 39));
    }

    @Test
    public void touchFromServiceReachesView() throws Exception {
        final List<MotionEvent> touches = new ArrayList<>();
        content.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                touches.add(MotionEvent.obtain(event));
                return true;
            }
        });
        connect();

        long now = SystemClock.uptimeMillis();
        service.app.injectMotionEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 30, 0));
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, touches.size());
        assertEquals(MotionEvent.ACTION_DOWN, touches.get(0).getAction());
    }

    @Test
    public void knobClickFromServiceReachesFocusedView() throws Exception {
        final List<Integer> keys = new ArrayList<>();
        content.setFocusableInTouchMode(true);
        content.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                keys.add(event.getAction());
                return true;
            }
        });
        connect();
        content.requestFocus();

        Bundle data = new Bundle();
        data.putParcelable("KEY_FOCUS_CONTROL_EVENT", new MySpinFocusControlEvent(1011, KeyEvent.KEYCODE_ENTER));
        service.send(5, data);

        assertEquals(Arrays.asList(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP), keys);
    }

    @Test
    public void iviInfoReachesListener() {
        final List<Bundle> infos = new ArrayList<>();
        sdk.registerIviInfoListener(new IviInfoListener() {
            @Override
            public void onIviInfoAvailable(Bundle iviInfo) {
                infos.add(iviInfo);
            }
        });

        Intent intent = new Intent("com.bosch.myspin.ACTION_IVI_VERSIONS_INFO");
        intent.setPackage(RuntimeEnvironment.getApplication().getPackageName());
        intent.putExtra("com.bosch.myspin.EXTRA_IVI_NAME", "Head unit");
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, infos.size());
        assertEquals("Head unit", infos.get(0).getString("com.bosch.myspin.EXTRA_IVI_NAME"));
    }
}
