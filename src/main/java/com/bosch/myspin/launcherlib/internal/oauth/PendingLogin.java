package com.bosch.myspin.launcherlib.internal.oauth;

import java.util.Objects;

/**
 * Saves an {@link OAuthLogin} as pending, so the same request is not started twice.
 */
public final class PendingLogin {

    /**
     * May be null only if constructed so; hashCode would then throw.
     */
    public OAuthLogin login;

    public PendingLogin(OAuthLogin login) {
       this.login = login;
    }

    /**
     * Equal when the wrapped logins match by webApp and provider.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || PendingLogin.class != o.getClass()) return false;
        PendingLogin login = (PendingLogin) o;
        return Objects.equals(this.login, login.login);
    }

    @Override
    public int hashCode() {
        // Matches the login hash so equal entries collide in the HashSet.
        return login.hashCode();
    }
}
