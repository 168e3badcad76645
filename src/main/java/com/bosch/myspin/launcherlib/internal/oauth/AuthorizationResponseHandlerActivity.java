package com.bosch.myspin.launcherlib.internal.oauth;

import android.app.Activity;
import android.os.Bundle;

import com.bosch.myspin.launcherlib.internal.ResourcesFlusher;

import com.bosch.myspin.launcherlib.exceptions.RegionNotSetException;

/**
 * Custom activity needed to get a valid authorization response that is sent within the intent, that
 * starts this activity.
 */
public class AuthorizationResponseHandlerActivity extends Activity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		try {
			// A missing region is swallowed so the activity still finishes; the response is then
			// dropped.
			ResourcesFlusher.getController().getAppListManager().oauthManager.handleAuthorizationResponse(getIntent());
		} catch (RegionNotSetException ignored) {/* ignored */}
		// Finishes unconditionally, so this activity never stays on screen.
		finish();
	}
}
