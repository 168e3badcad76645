package com.bosch.softtec.cloud.client.exception;

/**
 * Thrown if the client was denied access.
 */
public final class AuthenticationException extends CloudException {

}
