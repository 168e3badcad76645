package com.bosch.myspin.launcherlib.internal.oauth;

import android.content.Context;

import com.bosch.myspin.launcherlib.internal.ResourcesFlusher;

import com.bosch.myspin.launcherlib.internal.keystore.CryptoException;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The token store persistently stores the tokens via {@link ResourcesFlusher}.
 */
public final class TokenStore {

    @NotNull
    public String packageName;

    /**
     * Constructs the store.
     * @param context the context.
     */
    public TokenStore(@NotNull Context context) {
        // The package name prefixes every key, keeping entries from different apps apart.
        packageName = context.getPackageName();
    }

    /**
     * Loads the token.
     * @param context the context.
     * @param webAppId the webApp id to load the token for.
     * @param providerName the name of the provider to get the token for.
     * @return the token or null, if the token does not exist.
     * @throws TokenStoreException in case anything goes wrong. In this case the token is deleted.
     */
    @Nullable
    public OAuthToken load(@NotNull Context context,
                             @NotNull String webAppId,
                             @NotNull String providerName) throws TokenStoreException {
        String key = buildKey(webAppId, providerName);
        try {
            // A null result means no token was ever stored for this key.
            String storageValue =
                    ResourcesFlusher.loadToken(context, key);
            if (storageValue == null) {
                return null;
            }
            JSONObject json = new JSONObject(storageValue);
            // Both tokens are read with getString, so a stored entry lacking refreshToken fails as
            // JSONException.
            return new OAuthToken(json.getString("accessToken"),
                    json.getString("refreshToken"),
                    json.getLong("expirationTime"));
		} catch (CryptoException | JSONException exception) {
            // A value that cannot be decrypted or parsed is deleted so the next load returns null
            // instead of failing again.
            remove(context, webAppId, providerName);
            throw new TokenStoreException(exception);
        }
    }

    /**
     * Deletes the token.
     * @param context the context.
     * @param webAppId the webApp id to delete the token for.
     * @param providerName the name of the provider to delete the token for.
     */
    public void remove(@NotNull Context context,
							 @NotNull String webAppId,
							 @NotNull String providerName) {
        String key = buildKey(webAppId, providerName);
		// Called before the edit, which reads the shared preferences field this call sets up.
		ResourcesFlusher.initTokenPreferences(context);
        // apply() writes asynchronously and reports no failure; removing a missing key is a no-op.
        ResourcesFlusher.tokenPreferences.edit().remove(key).apply();
    }

    public String buildKey(String webAppId, String provider) {
        // Example: package "a.b", webApp "w", provider "p" gives "a.b.w;p".
        return packageName + "." + webAppId + ";" + provider;
    }
}
