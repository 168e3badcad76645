package yandex.auto.mobile.app.presentation.phone;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.AppTestCase;
import yandex.auto.mobile.app.presentation.launch.Wizard;
import yandex.auto.mobile.data.repository.PreferencesImpl;
import yandex.auto.mobile.domain.model.Auto;

public class PhoneFragmentTest extends AppTestCase {
    private static String text(Wizard wizard, int id) {
        return ((TextView) wizard.view(id)).getText().toString();
    }

    private static void assertOpensHelpLink(Wizard wizard) {
        Intent link = shadowOf(wizard.activity).getNextStartedActivity();
        assertEquals(wizard.activity.getString(R.string.help_link), link.getDataString());
    }

    @Test
    public void phoneUsbAndHelpShowTheChosenCarAndFollowTheGraph() {
        Wizard wizard = new Wizard();
        new PreferencesImpl(wizard.activity).setModel(Auto.Model.NISSAN);
        wizard.open(R.id.phoneFragment);
        assertEquals(wizard.activity.getString(R.string.auto_nissan), text(wizard, R.id.header));
        assertEquals(wizard.activity.getString(R.string.phone_title_nissan), text(wizard, R.id.title));
        assertEquals(wizard.activity.getString(R.string.not_find_phone_nissan), text(wizard, R.id.not_find_phone));

        wizard.click(R.id.not_find_phone);
        assertEquals(R.id.helpWithConnectionFragment, wizard.screen());
        wizard.click(R.id.still_does_not_work);
        assertOpensHelpLink(wizard);
        wizard.click(R.id.back);
        assertEquals(R.id.phoneFragment, wizard.screen());

        wizard.click(R.id.connected);
        assertEquals(R.id.usbFragment, wizard.screen());
        assertEquals(wizard.activity.getString(R.string.auto_nissan), text(wizard, R.id.header));
        wizard.click(R.id.help);
        assertOpensHelpLink(wizard);
        wizard.click(R.id.settings);
        assertEquals(R.id.settingsFragment, wizard.screen());
    }
}
