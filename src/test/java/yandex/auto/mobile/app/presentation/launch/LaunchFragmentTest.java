package yandex.auto.mobile.app.presentation.launch;

import static org.junit.Assert.assertEquals;

import com.bosch.myspin.launcherlib.MySpinLauncherTest;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.AppTestCase;

public class LaunchFragmentTest extends AppTestCase {
    @Test
    public void withTheNavigatorInstalledTheRouterOpensBluetooth() {
        MySpinLauncherTest.installMySpinApp(RuntimeEnvironment.getApplication(), "ru.yandex.yandexnavi");
        Wizard wizard = new Wizard();
        wizard.open(R.id.launchFragment);
        assertEquals(R.id.bluetoothFragment, wizard.screen());
    }
}
