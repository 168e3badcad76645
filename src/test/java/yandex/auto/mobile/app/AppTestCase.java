package yandex.auto.mobile.app;

import android.content.Context;

import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.internal.AppListManagerImpl;
import com.bosch.myspin.launcherlib.internal.IviInfoPreferences;
import com.bosch.myspin.launcherlib.internal.cloud.CloudService;
import com.bosch.softtec.cloud.client.sdk.myspin.config.AndroidConfiguration;
import com.bosch.softtec.cloud.server.CloudServer;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.security.Security;
import java.util.Collections;

/**
 * Test helper: runs a test in the app as the manifest starts it, with the cloud pointed at the
 * stand-in cloud server on loopback. The launcher registration and the cloud are once-per-process
 * singletons, and Robolectric starts a new App for each test in the same process.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = App.class)
public abstract class AppTestCase {
    CloudServer server;

    @Before
    public void startCloud() throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        server = new CloudServer(0, new File("stubs/com/bosch/softtec/cloud/server/fixture"),
                Collections.singletonMap("launcher", "launcher-secret")).start();
        RuntimeEnvironment.getApplication().getSharedPreferences(AndroidConfiguration.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("cloud_gateways", "127.0.0.1:" + server.port())
                .putBoolean("cloud_secure", false)
                .commit();
    }

    @After
    public void unregisterLauncher() throws Exception {
        if (CloudService.instance != null) {
            CloudService.instance.unregisterServices();
        }
        com.bosch.softtec.cloud.client.sdk.myspin.CloudService.INSTANCE.stop();
        server.stop();
        CloudService.instance = null;
        AppListManagerImpl.instance = null;
        IviInfoPreferences.sInstance = null;
        MySpinLauncher.sharedInstance().mApplication = null;
    }
}
