/*
 * Adapts a WebAppLoginCallback to an RxJava Consumer, so an error is reported as the result for
 * one fixed OAuthLogin; unlike LogoutErrorConsumer, it leaves the manager's pending set alone.
 */
package com.bosch.myspin.launcherlib.internal.oauth;

import com.bosch.myspin.launcherlib.WebAppLoginCallback;
import com.bosch.myspin.launcherlib.WebAppLoginError;

import io.reactivex.functions.Consumer;

final class LoginErrorConsumer implements Consumer<WebAppLoginError> {

    private final WebAppLoginCallback callback;
    private final OAuthLogin login;

    LoginErrorConsumer(WebAppLoginCallback webAppLoginCallback, OAuthLogin oAuthLogin) {
        this.callback = webAppLoginCallback;
        this.login = oAuthLogin;
    }

    @Override
    public void accept(WebAppLoginError loginError) {
        callback.onResult(login, loginError);
    }
}
