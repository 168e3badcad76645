package yandex.auto.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.content.Intent;
import android.os.Looper;

import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.internal.MySpinControllerImpl;
import com.bosch.myspin.serverimpl.service.MySpinService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import yandex.auto.mobile.R;

public class AppTest extends AppTestCase {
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
