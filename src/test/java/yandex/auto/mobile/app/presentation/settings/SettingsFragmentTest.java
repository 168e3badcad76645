package yandex.auto.mobile.app.presentation.settings;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.google.android.gms.oss.licenses.OssLicensesMenuActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.AppTestCase;
import yandex.auto.mobile.app.presentation.launch.Wizard;
import yandex.auto.mobile.data.repository.PreferencesImpl;
import yandex.auto.mobile.domain.model.Auto;

public class SettingsFragmentTest extends AppTestCase {
    private static String opened(Wizard wizard, int id) {
        wizard.click(id);
        return shadowOf(wizard.activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsTheCarLinksLicencesAndVersion() {
        new PreferencesImpl(RuntimeEnvironment.getApplication()).setModel(Auto.Model.RENAULT);
        Wizard wizard = new Wizard();
        wizard.open(R.id.settingsFragment);
        assertEquals(wizard.activity.getString(R.string.auto_renault), ((TextView) wizard.view(R.id.selected_auto)).getText().toString());
        assertEquals(wizard.activity.getString(R.string.version, "1.5", "22.07.2020", 50), ((TextView) wizard.view(R.id.version)).getText().toString());

        assertEquals(wizard.activity.getString(R.string.rules_link), opened(wizard, R.id.rules));
        assertEquals(wizard.activity.getString(R.string.confidential_link), opened(wizard, R.id.politic));
        assertEquals(wizard.activity.getString(R.string.help_link), opened(wizard, R.id.help));
        wizard.click(R.id.license);
        assertEquals(OssLicensesMenuActivity.class.getName(),
                shadowOf(wizard.activity).getNextStartedActivity().getComponent().getClassName());

        wizard.click(R.id.selected_auto);
        assertEquals(R.id.autoFragment, wizard.screen());
        wizard.click(R.id.back);
        assertEquals(R.id.settingsFragment, wizard.screen());
    }
}
