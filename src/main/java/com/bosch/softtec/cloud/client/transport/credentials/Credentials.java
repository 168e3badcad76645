package com.bosch.softtec.cloud.client.transport.credentials;

import java.util.Objects;

/**
 * Represents credentials for the cloud gateway.
 */
public final class Credentials {
	/** User name */
	public final String username;

	/** password */
	public final String password;

	/**
	 * Create new instance.
	 *
	 * @param username
	 *            Name of the user to connect.
	 * @param password
	 *            The corresponding password of the user.
	 */
	public Credentials(final String username, final String password) {
		this.username = username;
		this.password = password;
	}

	@Override
	public boolean equals(final Object o) {
		if (this == o) {
			return true;
		}

		if (o == null || getClass() != o.getClass()) {
			return false;
		}

		Credentials credentials = (Credentials) o;

		// Null fields are equal only to null, matching the null handling of Objects.hash below.
		if (password != null ? !password.equals(credentials.password) : credentials.password != null) {
			return false;
		}
		return username != null ? username.equals(credentials.username) : credentials.username == null;
	}

	@Override
	public int hashCode() {
		return Objects.hash(username, password);
	}

	@Override
	public String toString() {
		// The password is left out so it does not appear in logs.
		return "Credentials{" + "mUsername='" + username + '\'' + '}';
	}
}
