package com.bosch.myspin.launcherlib;

/**
 * Contains the error for a sign in request.
 * <p>
 * Use the inner ErrorType enum for error handling, and the message for further information.
 */
public class WebAppLoginError {
    /**
     * Both fields are public and mutable, so they can change after construction.
     */
    public WebAppLoginError.ErrorType errorType;
    public String message;

    public WebAppLoginError(WebAppLoginError.ErrorType errorType, String message) {
        this.errorType = errorType;
        this.message = message;
    }

    @Override
    public String toString() {
        // Builds the text as "[" + errorType + "] " + message, for example "[LOGOUT_ERROR]
        // timeout"; a null field prints as "null".
        return "[" + errorType + "] " + message;
    }

    /**
     * Errors that can occur when trying to sign in or log out from a user session.
     */
    public enum ErrorType {
        /**
         * There is already a signin operation in progress, wait for completion.
         */
        ALREADY_IN_PROGRESS,

        /**
         * Values without documentation here have no described meaning beyond their names.
         */
        PROVIDER_CREDENTIALS_UNAVAILABLE,

        /**
         * Something went wrong during the server request. Please provide logs to knowledgeable parties for debugging.
         * See message for more information.
         */
        AUTHORIZATION_REQUEST_FAILED,

        /**
         * The user cancelled the authorization request during the UI sign in request.
         */
        AUTHORIZATION_REQUEST_WAS_CANCELED_BY_USER,
        NOT_LOGGED_IN,
        ACCESS_TOKEN_REFRESH_FAILED,
        ACCESS_TOKEN_REQUEST_FAILED,
        ACCESS_TOKEN_RESPONSE_FAILED,
        LOGOUT_ERROR,
    }
}
