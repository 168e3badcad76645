package com.bosch.myspin.launcherlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

import com.bosch.myspin.launcherlib.exceptions.AlreadyRegisteredAsLauncherException;
import com.bosch.myspin.launcherlib.internal.AppImpl;
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.service.client.ConnectionStateNotifier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import yandex.auto.mobile.app.App;
import yandex.auto.mobile.app.spin.SpinControllerImpl;

/**
 * The app's registration as the launcher and the launch of an app on the head unit.
 */
@RunWith(RobolectricTestRunner.class)
public class MySpinLauncherTest {

    @After
    public void unregister() {
        MySpinLauncher.sharedInstance().mApplication = null;
        MySpinLauncher.sharedInstance().mControllerImpl = null;
        MySpinServerSDK.sharedInstance().notifier.state = ConnectionStateNotifier.UNDEFINED;
    }

    @Test
    @Config(application = App.class)
    public void applicationRegistersAsLauncherAndASecondOneIsRefused() {
        App app = (App) RuntimeEnvironment.getApplication();
        MySpinControllerImpl controller = (MySpinControllerImpl) MySpinLauncher.sharedInstance().getMySpinController();
        assertSame(app, MySpinLauncher.sharedInstance().mApplication);
        assertNotNull(controller.notification);

        try {
            app.onCreate();
            fail("a second registration must be refused");
        } catch (AlreadyRegisteredAsLauncherException expected) {
            assertSame(controller, MySpinLauncher.sharedInstance().getMySpinController());
        }
    }

    @Test
    public void launchingAnAppHandsTheIntentToTheCallbackOrTheRefusalReason() {
        Application application = RuntimeEnvironment.getApplication();
        MySpinControllerImpl controller = new MySpinControllerImpl(application, new Notification());
        SpinControllerImpl spinController = new SpinControllerImpl(application, controller);
        List<Object> answers = new ArrayList<>();
        spinController.setLaunchAppCallback(new MySpinController.MySpinLaunchAppCallback() {
            @Override
            public boolean onLaunchApp(Intent intent) {
                return answers.add(intent);
            }

            @Override
            public void onLaunchAppRefused(MySpinController.MySpinLaunchAppRefusedReason reason) {
                answers.add(reason);
            }
        });
        AppImpl app = new AppImpl();
        app.appType = AppType.NATIVE;
        app.identifier = "com.example.music";

        spinController.launchApp(app);
        app.installed = true;
        spinController.launchApp(app);
        MySpinServerSDK.sharedInstance().notifier.state = ConnectionStateNotifier.CONNECTED;
        installMySpinApp(application, app.identifier);
        spinController.launchApp(app);
        controller.hideYandexNavigation = true;
        app.identifier = "ru.yandex.yandexnavi";
        spinController.launchApp(app);

        assertEquals(MySpinController.MySpinLaunchAppRefusedReason.APP_NOT_INSTALLED, answers.get(0));
        assertEquals(MySpinController.MySpinLaunchAppRefusedReason.NOT_CONNECTED, answers.get(1));
        assertEquals(new ComponentName("com.example.music", "com.example.music.MainActivity"),
                ((Intent) answers.get(2)).getComponent());
        assertEquals(MySpinController.MySpinLaunchAppRefusedReason.BLOCKED_TO_AVOID_MALOPERATION, answers.get(3));
    }

    /** Installs a package whose activity answers the projection main action. */
    public static void installMySpinApp(Application application, String packageName) {
        PackageInfo packageInfo = new PackageInfo();
        packageInfo.packageName = packageName;
        shadowOf(application.getPackageManager()).installPackage(packageInfo);
        ActivityInfo activity = new ActivityInfo();
        activity.packageName = packageName;
        activity.name = packageName + ".MainActivity";
        activity.exported = true;
        shadowOf(application.getPackageManager()).addOrUpdateActivity(activity);
        shadowOf(application.getPackageManager()).addIntentFilterForActivity(
                new ComponentName(packageName, activity.name), new IntentFilter("com.bosch.myspin.action.MAIN"));
    }
}
