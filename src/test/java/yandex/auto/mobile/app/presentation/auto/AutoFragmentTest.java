package yandex.auto.mobile.app.presentation.auto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.AppTestCase;
import yandex.auto.mobile.app.presentation.launch.Wizard;
import yandex.auto.mobile.data.repository.PreferencesImpl;
import yandex.auto.mobile.domain.model.Auto;

public class AutoFragmentTest extends AppTestCase {
    @Test
    public void choosingACarIsSavedAndMovesOn() {
        Wizard wizard = new Wizard();
        assertEquals(R.id.autoFragment, wizard.screen());
        assertFalse(wizard.view(R.id.save).isEnabled());

        RecyclerView cars = (RecyclerView) wizard.view(R.id.apps);
        cars.getChildAt(1).findViewById(R.id.layout).performClick();
        wizard.click(R.id.save);

        assertEquals(Auto.Model.NISSAN, new PreferencesImpl(wizard.activity).getModel());
        assertEquals(R.id.installFragment, wizard.screen());
    }
}
