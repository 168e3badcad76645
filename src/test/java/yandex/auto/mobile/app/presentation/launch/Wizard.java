package yandex.auto.mobile.app.presentation.launch;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import yandex.auto.mobile.R;

/** Test helper: the wizard as LaunchActivity hosts it. */
public final class Wizard {
    public final ActivityController<LaunchActivity> controller = Robolectric.buildActivity(LaunchActivity.class).setup();
    public final LaunchActivity activity = controller.get();

    public Wizard() {
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    public NavController nav() {
        return ((NavHostFragment) activity.getSupportFragmentManager().findFragmentById(R.id.navHost)).getNavController();
    }

    public int screen() {
        return nav().getCurrentDestination().getId();
    }

    public Fragment fragment() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.navHost).getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public View view(int id) {
        return fragment().requireView().findViewById(id);
    }

    public void click(int id) {
        view(id).performClick();
        idle();
    }

    public void resume() {
        controller.pause().resume();
        idle();
    }

    public void open(int destination) {
        nav().navigate(destination);
        idle();
    }
}
