/*
 * Holds the access token, optional refresh token and expiration time read from the token store;
 * OAuthManager sends accessToken as the token query parameter when revoking.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The OAuth token.
 */
public final class OAuthToken {
    @NotNull
    public String accessToken;
    @Nullable
    public String refreshToken;
    public long expirationTime;

    public OAuthToken(@NotNull String accessToken, @Nullable String refreshToken, long expirationTime) {
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        this.expirationTime = expirationTime;
    }
}
