package yandex.auto.mobile.app.presentation.launch;

import static org.junit.Assert.assertEquals;

import com.bosch.myspin.launcherlib.MySpinLauncherTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.AppTestCase;
import yandex.auto.mobile.data.repository.PreferencesImpl;

public class LaunchFragmentTest extends AppTestCase {
    @Test
    public void withTheNavigatorInstalledTheRouterOpensBluetooth() {
        MySpinLauncherTest.installMySpinApp(RuntimeEnvironment.getApplication(), "ru.yandex.yandexnavi");
        Wizard wizard = new Wizard();
        wizard.open(R.id.launchFragment);
        assertEquals(R.id.bluetoothFragment, wizard.screen());
    }

    @Test
    public void withOtherAppsButNoNavigatorTheRouterOpensUsb() throws InterruptedException {
        MySpinLauncherTest.installMySpinApp(RuntimeEnvironment.getApplication(), "com.example.music");
        Wizard wizard = new Wizard();
        // the cloud's whitelist, which offers the music app, replaces the bundled one
        PreferencesImpl preferences = new PreferencesImpl(wizard.activity);
        for (int i = 0; preferences.getFirstUpdateWhiteList() && i < 600; i++) {
            Thread.sleep(100);
            Wizard.idle();
        }
        wizard.open(R.id.launchFragment);
        assertEquals(R.id.usbFragment, wizard.screen());
    }
}
