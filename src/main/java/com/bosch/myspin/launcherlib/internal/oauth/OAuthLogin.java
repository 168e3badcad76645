/*
 * Starts a logout for one webApp and provider pair and keeps two from running at once. Equality
 * covers only webAppId and provider, so PendingLogin entries in the manager's shared set match any
 * login for the same pair. logout adds an entry and hands the work to OAuthManager.logout, and
 * both outcomes remove the entry before calling the callback.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import com.bosch.myspin.launcherlib.internal.ResourcesFlusher;

import com.bosch.myspin.launcherlib.WebAppLogin;
import com.bosch.myspin.launcherlib.WebAppLoginCallback;
import com.bosch.myspin.launcherlib.WebAppLoginError;
import com.bosch.softtec.cloud.client.sdk.myspin.model.OAuthProperties;

import org.jetbrains.annotations.NotNull;

import java.util.Objects;

/**
 * Represents a single pair of webApp and provider with a {@link OAuthManager} to handle the logout.
 */
public final class OAuthLogin implements WebAppLogin {

    public @NotNull String webAppId;
    public @NotNull OAuthProperties provider;
    public @NotNull OAuthManager manager;

    public OAuthLogin(@NotNull String webAppId,
               @NotNull OAuthProperties property,
               @NotNull OAuthManager oAuthManager) {
        this.webAppId = webAppId;
        this.provider = property;
        this.manager = oAuthManager;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Needs the exact class; manager is left out of equality and hashing, so logins from
        // different managers with equal id and provider count as equal.
        if (o == null || OAuthLogin.class != o.getClass()) return false;
        OAuthLogin login = (OAuthLogin) o;
        return Objects.equals(webAppId, login.webAppId) && Objects.equals(provider, login.provider);
    }

    @Override
    public int hashCode() {
        return Objects.hash(webAppId, provider);
    }

    @Override
    public void logout(@NotNull WebAppLoginCallback callback) {
        PendingLogin pendingLogin = new PendingLogin(this);
        // The check and the add share one lock, so of two concurrent calls for the same pair only
        // one passes; the other's ALREADY_IN_PROGRESS error goes to ResourcesFlusher.accept, and
        // the set is left as it was.
        synchronized (manager.pendingLogins) {
            LoginErrorConsumer onError = new LoginErrorConsumer(callback, this);
            // Only one request per webApp and provider may run at a time.
            if (manager.pendingLogins.contains(new PendingLogin(this))) {
                ResourcesFlusher.accept(onError, new WebAppLoginError(
                        WebAppLoginError.ErrorType.ALREADY_IN_PROGRESS,
                        "A request for this provider is already in progress."));
                return;
            }
            manager.pendingLogins.add(pendingLogin);
            // manager.logout runs inside this lock; a result delivered on this same thread locks
            // the set again, which works because Java monitors are reentrant.
            manager.logout(this, () -> {
                synchronized (manager.pendingLogins) {
                    manager.pendingLogins.remove(pendingLogin);
                }
                callback.onResult(this, null);
            }, new LogoutErrorConsumer(manager, pendingLogin, callback, this));
        }
    }
}
