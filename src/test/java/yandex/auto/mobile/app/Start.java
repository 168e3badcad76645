package yandex.auto.mobile.app;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.bosch.myspin.headunit.StandInHeadUnit;
import com.bosch.myspin.launcherlib.MySpinLauncherTest;
import com.bosch.myspin.launcherlib.internal.IviInfoPreferences;
import com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsTransmitterService;
import com.bosch.myspin.serverimpl.service.MySpinService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramSocket;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import yandex.auto.mobile.R;

/**
 * The start (run with {@code mvn -B test -Dtest=Start}): Robolectric hosts the app as a phone would,
 * with the stand-in cloud server (from {@link AppTestCase}) and the stand-in head unit on loopback.
 * The host starts the services and activities that the app asks for, and the user taps through the
 * first start to the connected screen. Each screen is printed and drawn to target/start/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = App.class, qualifiers = "w360dp-h640dp")
public class Start extends AppTestCase {
    private final Application application = RuntimeEnvironment.getApplication();
    private final Map<String, Service> services = new HashMap<>();
    private final List<Intent> bound = new ArrayList<>();
    private final File pictures = new File("target/start");
    private int screens;

    @Test
    public void firstStartToTheConnectedScreen() throws Exception {
        // the phone: the navigator and another app of the cloud's whitelist are installed, Bluetooth is off
        MySpinLauncherTest.installMySpinApp(application, "ru.yandex.yandexnavi");
        MySpinLauncherTest.installMySpinApp(application, "com.example.music");
        bindable(MySpinService.class, new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_SERVICE"),
                new Intent("com.bosch.myspin.ACTION_BIND_MYSPIN_INIT_INTERFACE").setPackage(application.getPackageName()));
        bindable(AnalyticsTransmitterService.class, new Intent("com.bosch.myspin.INTENT_ACTION_BIND_ANALYTICS_TRANSMITTER_SERVICE"),
                new Intent("com.bosch.myspin.ACTION_BIND_ANALYTICS_EVENT_SERVICE_INTERFACE"));
        // the launcher's setting for the port on which head units announce themselves: a free one
        int udpPort;
        try (DatagramSocket free = new DatagramSocket()) {
            udpPort = free.getLocalPort();
        }
        IviInfoPreferences.getInstance(application).preferences.edit()
                .putString("com.bosch.myspin.DEBUG_PREF_UDP_LISTENER_PORT", String.valueOf(udpPort)).commit();
        pictures.mkdirs();

        Activity splash = open(application.getPackageManager().getLaunchIntentForPackage(application.getPackageName())).get();
        show("splash", splash);
        // the splash moves on once the whitelist update from the cloud is in
        ActivityController<? extends Activity> launch = open(next());
        show("car choice", launch.get());
        RecyclerView cars = launch.get().findViewById(R.id.apps);
        tap(cars.getChildAt(1).findViewById(R.id.layout));
        // with the navigator installed, the install screen and the router move on to Bluetooth
        tap(launch.get().findViewById(R.id.save));
        show("overlay permission", dialog());
        tap(button(WhichButton.NEGATIVE));
        System.out.println("opens " + shadowOf(launch.get()).getNextStartedActivityForResult().intent.getAction()
                + ", where the user allows it and comes back");
        ShadowSettings.setCanDrawOverlays(true);
        launch.pause().resume();
        idle();
        show("bluetooth", dialog());
        tap(button(WhichButton.POSITIVE));
        show("bluetooth", launch.get());
        tap(launch.get().findViewById(R.id.bluetooth_turn_on));
        show("phone", launch.get());
        tap(launch.get().findViewById(R.id.connected));
        show("usb", launch.get());

        // the car's head unit announces itself on the network; the app detects it and connects
        StandInHeadUnit headUnit = new StandInHeadUnit(1, 2, 0);
        headUnit.stay = true;
        headUnit.startNetwork(udpPort, "Land Rover", "stand-in");
        waitFor("the connection", () -> headUnit.runtime || headUnit.failure != null);
        assertNull(headUnit.failure);
        System.out.println("the head unit is connected over protocol " + headUnit.major + "." + headUnit.minor);

        // the user taps the connection's notification
        Notification notification = shadowOf(services.get(MySpinService.class.getName())).getLastForegroundNotification();
        System.out.println("tap the notification " + notification.extras.getCharSequence(Notification.EXTRA_TITLE));
        notification.contentIntent.send();
        ActivityController<? extends Activity> connected = open(next());
        show("connected", connected.get());
        waitFor("a frame on the head unit", () -> headUnit.frame != null || headUnit.failure != null);
        assertNull(headUnit.failure);
        Bitmap frame = Bitmap.createBitmap(headUnit.width, headUnit.height, Bitmap.Config.RGB_565);
        frame.copyPixelsFromBuffer(ByteBuffer.wrap(headUnit.frame));
        System.out.println("== head unit: a frame of " + headUnit.width + "x" + headUnit.height);
        save("head unit", frame);

        RecyclerView apps = connected.get().findViewById(R.id.apps);
        tap(apps.getChildAt(apps.getChildCount() - 1).findViewById(R.id.layout));
        Intent launched = next();
        System.out.println("launches " + launched.getComponent().flattenToShortString());

        headUnit.disconnect();
        waitFor("the disconnect", () -> connected.get().isFinishing());
        System.out.println("the head unit disconnected, the connected screen closed");
        for (Service service : services.values()) {
            service.onDestroy();
        }
    }

    /** The host's service: created once, its binder handed to every bind of these intents. */
    private void bindable(Class<? extends Service> type, Intent... binds) {
        Service service = service(new ComponentName(application, type));
        for (Intent bind : binds) {
            bind.setComponent(new ComponentName(application, type));
            shadowOf(application).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
            bound.add(bind);
        }
    }

    private Service service(ComponentName component) {
        Service service = services.get(component.getClassName());
        if (service == null) {
            try {
                service = Robolectric.buildService(Class.forName(component.getClassName()).asSubclass(Service.class)).create().get();
            } catch (ClassNotFoundException e) {
                throw new AssertionError(e);
            }
            services.put(component.getClassName(), service);
        }
        return service;
    }

    /**
     * Runs the looper and the services that the app started or stopped meanwhile; as on Android, a
     * service gets its start before the next task (such as the connection of its bind) runs.
     */
    private void idle() {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        for (services(); !looper.isIdle(); services()) {
            looper.runOneTask();
        }
    }

    private void services() {
        for (Intent intent; (intent = shadowOf(application).getNextStoppedService()) != null; ) {
            Service service = services.remove(intent.getComponent().getClassName());
            if (service != null) {
                service.onDestroy();
            }
        }
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
            // Robolectric lists the binds among the starts
            if (!bound.stream().anyMatch(intent::filterEquals)) {
                service(intent.getComponent()).onStartCommand(intent, 0, 1);
            }
        }
    }

    private void waitFor(String what, BooleanSupplier done) throws InterruptedException {
        for (int i = 0; !done.getAsBoolean(); i++) {
            if (i == 600) {
                throw new AssertionError("no " + what);
            }
            Thread.sleep(50);
            idle();
        }
    }

    /** The next activity that the app starts. */
    private Intent next() throws InterruptedException {
        Intent[] next = new Intent[1];
        waitFor("a next screen", () -> (next[0] = shadowOf(application).getNextStartedActivity()) != null);
        return next[0];
    }

    private ActivityController<? extends Activity> open(Intent intent) throws ClassNotFoundException {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        idle();
        return controller;
    }

    private void tap(View view) {
        StringBuilder texts = new StringBuilder();
        texts(view, texts);
        System.out.println("tap" + texts.toString().replace("\n ", ""));
        view.performClick();
        idle();
    }

    private static MaterialDialog dialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static View button(WhichButton which) {
        return DialogActionExtKt.getActionButton(dialog(), which);
    }

    private void show(String name, Activity activity) throws IOException {
        show(name, activity.getWindow().getDecorView());
    }

    private void show(String name, Dialog dialog) throws IOException {
        show(name + " dialog", dialog.getWindow().getDecorView());
    }

    /** Prints the texts on screen and draws it, as the window's renderer does. */
    private void show(String name, View root) throws IOException {
        root.getViewTreeObserver().dispatchOnDraw();
        StringBuilder texts = new StringBuilder();
        texts(root, texts);
        System.out.println("== " + name + ":" + texts);
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        save(name, picture);
    }

    private static void texts(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private void save(String name, Bitmap picture) throws IOException {
        File file = new File(pictures, String.format("%02d-%s.png", ++screens, name.replace(' ', '-')));
        try (OutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   picture: " + file);
    }
}
