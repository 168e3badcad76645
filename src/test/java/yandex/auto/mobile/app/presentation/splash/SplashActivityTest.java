package yandex.auto.mobile.app.presentation.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.navigation.fragment.NavHostFragment;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.AppTestCase;
import yandex.auto.mobile.app.presentation.launch.LaunchActivity;

public class SplashActivityTest extends AppTestCase {
    @Test
    public void startShowsTheSplashAndReachesTheCarChoice() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // On the first start the splash waits for the whitelist update from the stand-in cloud.
        Intent next;
        for (int i = 0; (next = shadowOf(splash).getNextStartedActivity()) == null && i < 600; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(LaunchActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class, next).setup().get();
        NavHostFragment host = (NavHostFragment) launch.getSupportFragmentManager().findFragmentById(R.id.navHost);
        assertEquals(R.id.autoFragment, host.getNavController().getCurrentDestination().getId());
    }
}
