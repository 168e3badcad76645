package yandex.auto.mobile.app.presentation.connect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;
import android.os.Process;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bosch.myspin.accessory.MySpinServiceController;
import com.bosch.myspin.headunit.StandInHeadUnit;
import com.bosch.myspin.launcherlib.MySpinLauncherTest;
import com.bosch.myspin.launcherlib.internal.AoapProxyActivity;
import com.bosch.myspin.launcherlib.internal.IviInfoPreferences;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serverimpl.connection.connector.SocketPairDescriptors;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.service.client.ConnectionStateNotifier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.AppTestCase;
import yandex.auto.mobile.app.presentation.launch.LaunchActivity;
import yandex.auto.mobile.app.presentation.launch.Wizard;
import yandex.auto.mobile.data.repository.PreferencesImpl;

public class ConnectedActivityTest extends AppTestCase {
    @After
    public void disconnect() {
        MySpinServerSDK.sharedInstance().client = null;
        MySpinServerSDK.sharedInstance().notifier.state = ConnectionStateNotifier.UNDEFINED;
        MySpinServerSDK.sharedInstance().notifier.listeners.clear();
        MySpinServiceController.getInstance().serviceBound = false;
        MySpinServiceController.getInstance().mySpinService = null;
        MySpinServiceController.getInstance().receiversRegistered = false;
    }

    /** The projection service, bound as Android binds it, on a phone past the first start with Bluetooth on. */
    private static MySpinService projectionService(Application application) {
        MySpinService service = Robolectric.buildService(MySpinService.class).create().get();
        ComponentName component = new ComponentName(application, MySpinService.class);
        Intent init = new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE").setComponent(component)
                .setPackage(application.getPackageName());
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(init, component, service.onBind(init));
        shadowOf(application).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE")));
        new PreferencesImpl(application).setNotFirstStart(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        return service;
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            Wizard.idle();
        }
    }

    @Test
    public void aCarOnUsbGetsTheServiceConfiguredByTheLauncherBeforeItConnects() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        MySpinService service = projectionService(application);
        shadowOf(application.getPackageManager()).setNameForUid(Process.myUid(), application.getPackageName());
        ShadowSettings.setCanDrawOverlays(true);
        MySpinLauncherTest.installMySpinApp(application, "ru.yandex.yandexnavi");
        IviInfoPreferences.getInstance(application).preferences.edit()
                .putString("com.bosch.myspin.PREF_PREFERRED_REGION", "RU").commit();
        UsbAccessory accessory = new UsbAccessory("Denso", "JLR-PCV-Gen2.1", "head unit", "1.0", null, "serial_number");
        shadowOf(application.getSystemService(UsbManager.class)).setAttachedUsbAccessory(accessory);
        Robolectric.buildActivity(AoapProxyActivity.class,
                new Intent(UsbManager.ACTION_USB_ACCESSORY_ATTACHED).putExtra("accessory", accessory)).setup();
        // the accessory's link is a socket pair with the stand-in head unit at its other end
        ParcelFileDescriptor[] link = SocketPairDescriptors.create();
        ConnectionHolder.instance.setFileDescriptor(link[0]);
        StandInHeadUnit headUnit = new StandInHeadUnit(1, 2, 0);
        headUnit.startSession(new ParcelFileDescriptor.AutoCloseInputStream(link[1]),
                new ParcelFileDescriptor.AutoCloseOutputStream(link[1]));

        // Android starts the service, then the launcher activity
        service.onStartCommand(shadowOf(application).getNextStartedService(), 0, 1);
        Robolectric.buildActivity(LaunchActivity.class, shadowOf(application).getNextStartedActivity()).setup();
        waitFor(() -> headUnit.runtime);

        assertTrue(headUnit.runtime);
        List<String> whitelist = new ArrayList<>();
        for (PackageInfo app : service.whitelistedApps) {
            whitelist.add(app.packageName);
        }
        // the launcher's whitelist came once: the launcher and the navigator in it, no app twice
        assertTrue(whitelist.containsAll(Arrays.asList(application.getPackageName(), "ru.yandex.yandexnavi")));
        assertEquals(new HashSet<>(whitelist).size(), whitelist.size());
        assertNotNull(service.connectedScreenConfiguration);
        headUnit.disconnect();
        waitFor(() -> MySpinService.state == 0);
    }

    @Test
    public void aConnectedHeadUnitOpensTheListWhoseTapLaunchesTheApp() {
        Application application = RuntimeEnvironment.getApplication();
        projectionService(application);
        MySpinLauncherTest.installMySpinApp(application, "com.example.music");
        Wizard wizard = new Wizard();
        wizard.open(R.id.usbFragment);

        // as on a detected head unit: the launcher binds the service, then the SDK hears of the connection
        MySpinServiceController.getInstance().doBindService(application);
        Wizard.idle();
        MySpinServerSDK.sharedInstance().notifier.setState(ConnectionStateNotifier.CONNECTED);
        wizard.resume();
        Intent opened = shadowOf(wizard.activity).getNextStartedActivity();
        assertEquals(ConnectedActivity.class.getName(), opened.getComponent().getClassName());

        ConnectedActivity connected = Robolectric.buildActivity(ConnectedActivity.class, opened).setup().get();
        Wizard.idle();
        ComponentName music = new ComponentName("com.example.music", "com.example.music.MainActivity");
        // the one installed app is launched at once; the tap launches it again
        assertEquals(music, shadowOf(connected).getNextStartedActivity().getComponent());
        RecyclerView apps = connected.findViewById(R.id.apps);
        assertEquals(1, apps.getAdapter().getItemCount());
        apps.measure(0, 0);
        apps.layout(0, 0, 1000, 1000);
        assertEquals("Music", ((TextView) apps.getChildAt(0).findViewById(R.id.title)).getText().toString());
        apps.getChildAt(0).findViewById(R.id.layout).performClick();
        assertEquals(music, shadowOf(connected).getNextStartedActivity().getComponent());
    }
}
