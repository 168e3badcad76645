package com.bosch.myspin.accessory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.Looper;

import com.bosch.myspin.launcherlib.MySpinConnectionState;
import com.bosch.myspin.launcherlib.MySpinController;
import com.bosch.myspin.launcherlib.MySpinKeyboard;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.internal.AoapProxyActivity;
import com.bosch.myspin.launcherlib.internal.IviInfoPreferences;
import com.bosch.myspin.launcherlib.internal.KeyboardRegistry;
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;
import com.bosch.myspin.serverimpl.ServiceInit;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionState;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The launcher's session jobs: a USB accessory attach, binding the service, a head unit found on
 * the network, a disconnect and the preferred keyboards, against a service binder of the test's own.
 */
@RunWith(RobolectricTestRunner.class)
public class AccessoryTest {

    /** The service's side of the init interface, as the projection service answers it. */
    static final class TestService extends ServiceInit.ServiceInitStub {
        final List<PackageInfo> whitelist = new ArrayList<>();
        ConnectedScreenConfiguration screenConfiguration;
        Bundle options;
        boolean stopped;

        @Override
        public void addWhitelistedApps(List<PackageInfo> packageInfos) {
            whitelist.addAll(packageInfos);
        }

        @Override
        public void configureConnectedScreen(ConnectedScreenConfiguration screenConfig, String providerString) {
            screenConfiguration = screenConfig;
        }

        @Override
        public void startMySpinService(Bundle extras) {
            options = extras;
        }

        @Override
        public void stopMySpinService() {
            stopped = true;
        }
    }

    final TestService service = new TestService();
    final List<MySpinConnectionState> states = new ArrayList<>();
    Application application;
    MySpinControllerImpl controller;
    MySpinServiceController serviceController;
    final List<Boolean> terminations = new ArrayList<>();

    @Before
    public void registerLauncher() {
        application = RuntimeEnvironment.getApplication();
        controller = new MySpinControllerImpl(application, new Notification());
        MySpinLauncher.sharedInstance().mControllerImpl = controller;
        controller.connectionStateListeners.add(states::add);
        controller.callback = new MySpinController.MySpinCallback() {
            @Override
            public void onConnectionError(Throwable t) {
                throw new AssertionError(t);
            }

            @Override
            public void onConnectionTerminated(boolean byUser) {
                terminations.add(byUser);
            }

            @Override
            public void onOtherLauncherFound(String launcherName) {
            }

            @Override
            public void onUnsupportedLauncherVersion(MySpinUnsupportedReason reason) {
            }
        };
        serviceController = MySpinServiceController.getInstance();
        serviceController.init(controller, controller.notification);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, MySpinService.class), service);
    }

    @After
    public void unregisterLauncher() {
        MySpinLauncher.sharedInstance().mControllerImpl = null;
        serviceController.serviceBound = false;
        serviceController.mySpinService = null;
        serviceController.receiversRegistered = false;
        KeyboardRegistry.keyboards = null;
        IviInfoPreferences.sInstance = null;
    }

    /** The attach intent that the USB accessory start hands to the launcher activity. */
    void resumeWithAttachedAccessory() {
        serviceController.onResume(application, new Intent("com.bosch.myspin.ACTION_ACCESSORY_ATTACHED")
                .putExtra("com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", true));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void usbAccessoryAttachStartsTheServiceAndOpensTheLauncher() {
        UsbAccessory accessory = new UsbAccessory("Denso", "JLR-PCV-Gen2.1", "head unit", "1.0", null, "serial_number");
        shadowOf(application.getSystemService(UsbManager.class)).setAttachedUsbAccessory(accessory);
        Robolectric.buildActivity(AoapProxyActivity.class,
                new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).putExtra("accessory", accessory)).setup();

        Intent start = shadowOf(application).getNextStartedService();
        assertEquals("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE", start.getAction());
        assertTrue(start.getBooleanExtra("com.bosch.myspin.EXTRA_DETECTED_ACCESSORY", false));
        Intent launcher = shadowOf(application).getNextStartedActivity();
        assertTrue(AccessoryValidator.isAccessoryAttachedIntent(launcher));
        assertEquals(accessory, launcher.getParcelableExtra("com.bosch.myspin.INTENT_EXTRA_USB_ACCESSORY_OF_CONNECTED_HEAD_UNIT"));
        assertEquals(ConnectionState.PCV, ConnectionHolder.instance.getConnectionState());
    }

    @Test
    public void bindingSendsWhitelistBlockScreenAndOptions() {
        resumeWithAttachedAccessory();

        // Without a region only the launcher itself is whitelisted.
        assertEquals(1, service.whitelist.size());
        assertEquals(application.getPackageName(), service.whitelist.get(0).packageName);
        assertNotNull(service.screenConfiguration.headerView);
        Intent launcherIntent = service.options.getParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT");
        assertEquals("com.bosch.myspin.INTENT_LAUNCHER_HOME", launcherIntent.getAction());
        assertEquals(MySpinConnectionState.CONNECTING, states.get(states.size() - 1));
    }

    @Test
    public void headUnitFoundOnTheNetworkIsConnected() {
        serviceController.onResume(application, new Intent("com.bosch.myspin.INTENT_START_LAUNCHER"));
        application.sendBroadcast(new Intent("com.bosch.myspin.action.ON_DEVICE_DETECTED")
                .putExtra("com.bosch.myspin.extra.NETWORK_DETECTED", true));
        shadowOf(Looper.getMainLooper()).idle();

        Intent start = shadowOf(application).getNextStartedService();
        assertEquals("com.bosch.myspin.ACTION_START_MYSPIN_SERVICE", start.getAction());
        assertTrue(start.getBooleanExtra("com.bosch.myspin.EXTRA_DETECTED_NETWORK", false));
        assertNotNull(service.options);
    }

    @Test
    public void disconnectTellsTheListeners() {
        resumeWithAttachedAccessory();
        application.sendBroadcast(new Intent("com.bosch.myspin.action.ACTION_ON_MYSPIN_DISCONNECTED")
                .putExtra("com.bosch.myspin.KEY_USER_REQUESTED_DISCONNECT", true));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(service.stopped);
        assertFalse(serviceController.serviceBound);
        assertEquals(MySpinConnectionState.DISCONNECTED, states.get(states.size() - 1));
        // Robolectric also reports the unbound connection as lost afterwards; the broadcast comes first.
        assertEquals(Boolean.TRUE, terminations.get(0));
    }

    @Test
    public void preferredKeyboardsAreStoredAndSent() {
        Set<MySpinKeyboard> preferred = new HashSet<>();
        for (MySpinKeyboard keyboard : KeyboardRegistry.getKeyboards(application)) {
            if (keyboard.getKeyboardId().endsWith(".ru")) {
                preferred.add(keyboard);
            }
        }
        assertTrue(KeyboardRegistry.setPreferredKeyboards(application, preferred));
        resumeWithAttachedAccessory();

        assertEquals(1, KeyboardRegistry.getAllowedKeyboards(application).size());
        assertEquals("com.bosch.myspin.keyboard.ru",
                service.options.getStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS").get(0));
    }
}
