package yandex.auto.mobile.app.presentation.connect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bosch.myspin.accessory.MySpinServiceController;
import com.bosch.myspin.launcherlib.MySpinLauncherTest;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.service.client.ConnectionStateNotifier;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.AppTestCase;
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

    @Test
    public void aConnectedHeadUnitOpensTheListWhoseTapLaunchesTheApp() {
        Application application = RuntimeEnvironment.getApplication();
        MySpinService service = Robolectric.buildService(MySpinService.class).create().get();
        ComponentName component = new ComponentName(application, MySpinService.class);
        Intent init = new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE").setComponent(component)
                .setPackage(application.getPackageName());
        shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(init, component, service.onBind(init));
        shadowOf(application).setComponentNameAndServiceForBindService(component,
                service.onBind(new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE")));
        MySpinLauncherTest.installMySpinApp(application, "com.example.music");
        new PreferencesImpl(application).setNotFirstStart(true);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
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
