package yandex.auto.mobile.app.presentation.install;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.AppTestCase;
import yandex.auto.mobile.app.presentation.launch.Wizard;

public class InstallFragmentTest extends AppTestCase {
    @Test
    public void installOpensTheStoreForTheNavigatorAndNotNowMovesOn() {
        Wizard wizard = new Wizard();
        wizard.open(R.id.installFragment);

        wizard.click(R.id.install);
        Intent store = shadowOf(wizard.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("com.android.vending", store.getPackage());
        assertEquals("https://play.google.com/store/apps/details?id=ru.yandex.yandexnavi", store.getDataString());

        wizard.click(R.id.not_now);
        assertEquals(R.id.bluetoothFragment, wizard.screen());
    }
}
