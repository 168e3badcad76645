package yandex.auto.mobile.app.presentation.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;

import yandex.auto.mobile.R;
import yandex.auto.mobile.app.AppTestCase;
import yandex.auto.mobile.app.presentation.launch.Wizard;

public class BluetoothFragmentTest extends AppTestCase {
    /** Checks the title of the dialog on screen and presses one of its buttons. */
    private static void answer(Context context, int title, WhichButton button) {
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        TextView titleView = dialog.findViewById(com.afollestad.materialdialogs.R.id.md_text_title);
        assertEquals(context.getString(title), titleView.getText().toString());
        DialogActionExtKt.getActionButton(dialog, button).performClick();
        Wizard.idle();
    }

    @Test
    public void asksForOverlaysWarnsOfflineTurnsBluetoothOnAndMovesToThePhoneScreen() {
        Wizard wizard = new Wizard();
        wizard.open(R.id.bluetoothFragment);

        answer(wizard.activity, R.string.draw_overlay_permission_dialog_title, WhichButton.NEGATIVE);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                shadowOf(wizard.activity).getNextStartedActivityForResult().intent.getAction());

        ShadowSettings.setCanDrawOverlays(true);
        ConnectivityManager connectivity = (ConnectivityManager) wizard.activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(null);
        wizard.resume();
        answer(wizard.activity, R.string.internet_alert_dialog_title, WhichButton.NEGATIVE);

        shadowOf(connectivity).setActiveNetworkInfo(online);
        wizard.resume();
        answer(wizard.activity, R.string.bluetooth_alert_dialog_title, WhichButton.POSITIVE);
        assertTrue(BluetoothAdapter.getDefaultAdapter().isEnabled());

        wizard.click(R.id.bluetooth_turn_on);
        assertEquals(R.id.phoneFragment, wizard.screen());
    }
}
