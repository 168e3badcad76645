package com.bosch.myspin.launcherlib;

/**
 * Callback for logging in or out.
 */
public interface WebAppLoginCallback {
    /**
     * Both webAppLogin and error are passed, so an implementation should check error before using
     * webAppLogin.
     */
    void onResult(WebAppLogin webAppLogin, WebAppLoginError error);
}
