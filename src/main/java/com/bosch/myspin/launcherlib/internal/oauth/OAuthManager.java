/*
 * Deletes a webApp's stored OAuth token for a provider and, where the provider has a revoke URL,
 * first asks the provider to revoke the access token. OAuthLogin.logout calls logout while holding
 * the pendingLogins lock. Results come back through the onSuccess runnable or the onError
 * consumer, possibly later on an OkHttp callback thread. handleAuthorizationResponse receives the
 * intent that started AuthorizationResponseHandlerActivity and only reads from it.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.bosch.myspin.launcherlib.internal.ResourcesFlusher;

import com.bosch.myspin.launcherlib.WebAppLoginError;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.CredentialsService;
import com.bosch.softtec.cloud.client.sdk.myspin.model.OAuthProperties;

import io.reactivex.functions.Consumer;

import java.io.IOException;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

import net.openid.appauth.AuthorizationException;
import net.openid.appauth.AuthorizationResponse;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Response;
import okhttp3.internal.annotations.EverythingIsNonNull;

/**
 * Manages several {@link OAuthLogin} and handles their logout.
 */
public final class OAuthManager {

	public final @NotNull Context context;
	public final @NotNull TokenStore tokenStore;
	public final @NotNull CredentialsService credentials;

	/**
	 * Plain HashSet; every access locks the set itself.
	 */
	public final @NotNull Set<PendingLogin> pendingLogins = new HashSet<>();

	public OAuthManager(@NotNull Context context,
						@NotNull TokenRequester requester,
						@NotNull TokenStore tokenStore,
						@NotNull CredentialsService credentials) {
		this.context = context;
		this.tokenStore = tokenStore;
		this.credentials = credentials;
	}

	/**
	 * A null intent, or any action other than the expected one, returns at once; the bundle is
	 * only searched when both webAppId and providerName are present.
	 */
	public void handleAuthorizationResponse(Intent data) {
		if (data == null) {
			return;
		}
		String action = data.getAction();
		if (action == null || !action.equals("com.bosch.myspin.launcherapp.HANDLE_AUTHORIZATION_RESPONSE")) {
			return;
		}
		Bundle bundle = data.getExtras();
		if (bundle != null) {
			String webAppId = bundle.getString("webAppId");
			String providerName = bundle.getString("providerName");
			if (webAppId != null && providerName != null) {
				synchronized (pendingLogins) {
					for (PendingLogin pendingLogin : pendingLogins) {
						OAuthLogin login = pendingLogin.login;
						if (Objects.equals(login.webAppId, webAppId) &&
								Objects.equals(login.provider.providerName, providerName)) {
						}
					}
				}
			}
		}
		AuthorizationResponse.fromIntent(data);
		AuthorizationException.fromIntent(data);
	}

	/**
	 * Logs out of the provider and deletes the saved tokens.
	 * <p>
	 * For some providers we may also send a request to the provider to further invalidate the
	 * tokens. The request is best effort. If it fails, the tokens are still deleted.
	 */
	public void logout(@NotNull OAuthLogin oAuthLogin,
						@NotNull Runnable onSuccess,
						@NotNull Consumer<WebAppLoginError> onError) {
		OAuthProperties property = oAuthLogin.provider;
		String provider = property.providerName;
		String webAppId = oAuthLogin.webAppId;
		try {
			// A TokenStoreException skips to the catch below and counts as a successful logout;
			// load has already removed the entry when the stored value could not be read or
			// parsed.
			OAuthToken token = tokenStore.load(context, webAppId, provider);
			// Three cases: no token gives NOT_LOGGED_IN; a token without revokeTokenUrl skips this
			// block and is removed below; a token with revokeTokenUrl goes to the provider.
			if (token == null || property.revokeTokenUrl != null) {
				if (token != null) {
					@Nullable HttpUrl tokenUrl = null;
					String revokeTokenUrl = property.revokeTokenUrl;
					if (revokeTokenUrl != null) {
						tokenUrl = HttpUrl.parse(revokeTokenUrl);
					}
					// HttpUrl.parse returns null for a string it cannot read as an http or https
					// URL; revocation is then skipped and the logout is reported as successful.
					if (tokenUrl == null) {
						tokenStore.remove(context, webAppId, provider);
						onSuccess.run();
						return;
					}
					// Asynchronous, so this method returns before either callback runs; every
					// outcome removes the token, and only a successful HTTP status calls
					// onSuccess.
					TokenRequester.send(tokenUrl, token.accessToken, new Callback() {
						@EverythingIsNonNull
						@Override
						public void onFailure(Call call, IOException e) {
							tokenStore.remove(context, webAppId, provider);
							WebAppLoginError error = new WebAppLoginError(
									WebAppLoginError.ErrorType.LOGOUT_ERROR,
									"The logout was successful, but couldn't be completed on" +
											" the provider side. The provider could not be reached.");
							ResourcesFlusher.accept(onError, error);
						}

						@EverythingIsNonNull
						@Override
						public void onResponse(Call call, Response response) {
							// isSuccessful covers codes 200 to 299; a 401, for example, still
							// deletes the token but reports LOGOUT_ERROR with a message ending in
							// 401.
							if (response.isSuccessful()) {
								tokenStore.remove(context, webAppId, provider);
								onSuccess.run();
							} else {
								tokenStore.remove(context, webAppId, provider);
								WebAppLoginError error = new WebAppLoginError(
										WebAppLoginError.ErrorType.LOGOUT_ERROR,
										"The logout was successful, but couldn't be completed on" +
												" the provider side. The provider responded with error "
												+ response.code());
								ResourcesFlusher.accept(onError, error);
							}
						}
					});
				} else {
					// Nothing is removed here because load found no entry.
					WebAppLoginError loginError = new WebAppLoginError(
							WebAppLoginError.ErrorType.NOT_LOGGED_IN,
							"The webApp is already logged out.");
					ResourcesFlusher.accept(onError, loginError);
				}
				return;
			}
			tokenStore.remove(context, webAppId, provider);
			onSuccess.run();
		} catch (TokenStoreException e) {
			// If the token could not be loaded for any reason, we treat it as successful logout.
			onSuccess.run();
		}
	}
}
