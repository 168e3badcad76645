/*
 * A CloudException subtype with only the implicit no-argument constructor, so it carries no
 * message or cause.
 */
package com.bosch.softtec.cloud.client.exception;

public final class ConnectionException extends CloudException {

}
