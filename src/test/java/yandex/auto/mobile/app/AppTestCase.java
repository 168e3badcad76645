package yandex.auto.mobile.app;

import com.bosch.myspin.launcherlib.MySpinLauncher;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Test helper: runs a test in the app as the manifest starts it. The launcher registration is a
 * once-per-process singleton, and Robolectric starts a new App for each test in the same process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class AppTestCase {
    @After
    public void unregisterLauncher() {
        MySpinLauncher.sharedInstance().mApplication = null;
    }
}
