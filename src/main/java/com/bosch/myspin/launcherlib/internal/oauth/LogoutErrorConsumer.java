/*
 * Reports a failed logout to the callback after clearing its entry from the manager's pending set,
 * so a later logout for the same webApp and provider is accepted again.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import com.bosch.myspin.launcherlib.WebAppLoginCallback;
import com.bosch.myspin.launcherlib.WebAppLoginError;

import io.reactivex.functions.Consumer;

final class LogoutErrorConsumer implements Consumer<WebAppLoginError> {

    private final OAuthManager manager;
    private final PendingLogin pendingLogin;
    private final WebAppLoginCallback callback;
    private final OAuthLogin login;

    LogoutErrorConsumer(OAuthManager manager, PendingLogin pendingLogin, WebAppLoginCallback callback, OAuthLogin login) {
        this.manager = manager;
        this.pendingLogin = pendingLogin;
        this.callback = callback;
        this.login = login;
    }

    @Override
    public void accept(WebAppLoginError loginError) {
        // Locks the set itself like every other access to pendingLogins; removing before the
        // callback lets the callback start a new logout straight away.
        synchronized (manager.pendingLogins) {
            manager.pendingLogins.remove(pendingLogin);
        }
        callback.onResult(login, loginError);
    }
}
