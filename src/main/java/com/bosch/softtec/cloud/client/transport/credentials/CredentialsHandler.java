/*
 * Chooses which credentials a connection uses: the configured pair, or, when persistence is on, a
 * pair loaded from the preferences store under the keys "0", "1" and "2". The constructor loads
 * and checks the stored values once. getCredentials prefers them while they exist, and
 * clearStoredCredentials or clearStorage remove them.
 */
package com.bosch.softtec.cloud.client.transport.credentials;

import com.bosch.softtec.cloud.client.sdk.myspin.util.PreferencesStore;
import com.bosch.softtec.cloud.client.service.ClientPropertyKey;
import com.bosch.softtec.cloud.client.service.CloudClientMarker;

import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CredentialsHandler {
	private static final Logger LOG = LoggerFactory.getLogger("CredentialsHandler");

	/** The listener that can store the credentials persistently. */
	public final CloudClientMarker store;
	/** Flag to determine whether to store credentials persistently. */
	public final boolean persistent;
	/** The credentials provided to the connection. */
	public final Credentials credentials;
	/** The credentials that were saved persistently. */
	public Credentials storedCredentials;
	/** The device info to register at the cloud */
	public Map<ClientPropertyKey, String> deviceInfo;

	public CredentialsHandler(final Credentials credentials, final boolean persistent, Map<ClientPropertyKey, String> deviceInfo, final CloudClientMarker store) {
		// Keeps its own Credentials built from the given fields instead of holding the caller's
		// object.
		this.credentials = new Credentials(credentials.username, credentials.password);
		this.persistent = persistent;
		this.store = store;
		this.storedCredentials = null;
		this.deviceInfo = deviceInfo;

		if (persistent) {
			final String[] savedCredentials = loadStoredCredentials();

			if (savedCredentials != null) {
				final String savedUsername = savedCredentials[0];
				final String savedPassword = savedCredentials[1];
				final String savedApiKey = savedCredentials[2];

				// Saved values count only if the saved username equals the configured one;
				// otherwise the storage is wiped, so a changed user starts from the configured
				// pair.
				if (savedUsername.equals(this.credentials.username)) {
					// The second and third saved values become the stored pair.
					this.storedCredentials = new Credentials(savedPassword, savedApiKey);
				} else {
					clearStorage();
				}
			}
		}
	}

	public boolean hasValidCredentials() {
		// Stored credentials are used only with persistence on, and this turns false once
		// clearStoredCredentials sets them to null.
		return persistent && (storedCredentials != null);
	}

	public Credentials getCredentials() {
		final Credentials result;

		if (hasValidCredentials()) {
			result = storedCredentials;
		} else {
			result = this.credentials;
		}

		return result;
	}

	/**
	 * Does nothing without valid stored credentials, so the storage is only wiped when a matching
	 * set had been loaded.
	 */
	public synchronized void clearStoredCredentials() {
		if (hasValidCredentials()) {
			this.storedCredentials = null;
			clearStorage();
		}
	}

	private String[] loadStoredCredentials() {
		final String username = ((PreferencesStore) store).getString(Integer.toString(0), null);
		final String password = ((PreferencesStore) store).getString(Integer.toString(1), null);
		final String apiKey = ((PreferencesStore) store).getString(Integer.toString(2), null);
		final String[] result;

		// All three values must be present; a partial set counts as none.
		if (username != null && password != null && apiKey != null) {
			result = new String[] { username, password, apiKey };
		} else {
			result = null;
		}

		return result;
	}

	/**
	 * Removes all three keys and commits, both on a username mismatch and when stored credentials
	 * are dropped.
	 */
	public void clearStorage() {
		((PreferencesStore) store).getAndRemove(Integer.toString(0));
		((PreferencesStore) store).getAndRemove(Integer.toString(1));
		((PreferencesStore) store).getAndRemove(Integer.toString(2));
		((PreferencesStore) store).commit();
	}
}
