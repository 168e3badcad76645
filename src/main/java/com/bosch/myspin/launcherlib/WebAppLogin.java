package com.bosch.myspin.launcherlib;

/**
 * Response to a @{@link WebAppLoginCallback} call.
 * <p>
 * Provides functionality for logging out of a session.
 */
public interface WebAppLogin {
    /**
     * The outcome of the logout is reported through the given callback.
     */
    void logout(WebAppLoginCallback callback);
}
