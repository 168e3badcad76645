package yandex.auto.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import androidx.navigation.fragment.NavHostFragment;

import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;
import com.bosch.myspin.serverimpl.service.MySpinService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.presentation.launch.LaunchActivity;
import yandex.auto.mobile.app.presentation.splash.SplashActivity;

public class AppTest extends AppTestCase {
    @Test
    public void startShowsTheSplashAndReachesTheCarChoice() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        NavHostFragment host = (NavHostFragment) launch.getSupportFragmentManager().findFragmentById(R.id.navHost);
        assertEquals(R.id.autoFragment, host.getNavController().getCurrentDestination().getId());
    }

    @Test
    public void theNotificationsButtonStopsTheService() throws Exception {
        App app = (App) RuntimeEnvironment.getApplication();
        Notification notification = ((MySpinControllerImpl) MySpinLauncher.sharedInstance().getMySpinController()).notification;
        assertEquals(app.getString(R.string.notification_button), notification.actions[0].title.toString());

        notification.actions[0].actionIntent.send();
        Intent stop = shadowOf(app).getNextStartedService();
        assertEquals("com.bosch.myspin.ACTION_STOP_MYSPIN_SERVICE", stop.getAction());
        MySpinService service = Robolectric.buildService(MySpinService.class, stop).create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
