package com.bosch.softtec.cloud.client.exception;

import com.bosch.softtec.cloud.client.transport.channel.frame.MessageCode;
import com.bosch.softtec.cloud.client.transport.channel.frame.PayloadType;
import com.bosch.softtec.cloud.client.internal.transport.channel.session.SessionStatus;

/**
 * Class, enriching normal service exception with more detailed information.
 */
public final class DetailedException extends ServiceException {

	/**
	 * Creates a new instance.
	 *
	 * @param message
	 *            The detail message.
	 */
	public DetailedException(final String message) {
		super(message);
	}

	/**
	 * Create a new instance.
	 *
	 * @param message
	 *            The detail message.
	 * @param cause
	 *            The cause.
	 */
	public DetailedException(final String message, final Throwable cause) {
		super(message, cause);
	}

	/**
	 * Create a more detailed instance.
	 *
	 * @param message
	 *            The detail message.
	 * @param version
	 *            The protocol version.
	 * @param code
	 *            The message code.
	 */
	public DetailedException(final String message, final String version, final MessageCode code) {
		// Session code and payload type are passed as null and appear as "null" in the text.
		super(buildMessage(version, code, null, null, message));
	}

	/**
	 * Create a more detailed instance.
	 *
	 * @param message
	 *            The detail message.
	 * @param version
	 *            The protocol version.
	 * @param code
	 *            The message code.
	 * @param sessionCode
	 *            The session code.
	 */
	public DetailedException(final String message, final String version, final MessageCode code,
			final SessionStatus sessionCode) {
		super(buildMessage(version, code, sessionCode, null, message));
	}

	/**
	 * Create a more detailed instance.
	 *
	 * @param message
	 *            The detail message.
	 * @param version
	 *            The protocol version.
	 * @param code
	 *            The message code.
	 * @param sessionCode
	 *            The session code.
	 * @param type
	 *            The payload type.
	 */
	public DetailedException(final String message, final String version, final MessageCode code,
			final SessionStatus sessionCode, final PayloadType type) {
		super(buildMessage(version, code, sessionCode, type, message));
	}

	/**
	 * Built message to include more detailed error information.
	 *
	 * @param version
	 *            The protocol version.
	 * @param code
	 *            The message code.
	 * @param sessionCode
	 *            The session code.
	 * @param type
	 *            The payload type.
	 * @param message
	 *            The actual message to send.
	 *
	 * @return Message augmented with the given additional information.
	 */
	public static String buildMessage(final String version, final MessageCode code, final SessionStatus sessionCode,
			final PayloadType type, final String message) {
		// Example: version "1.2", code X, no session code or type, message "bad" gives
		// "[Version:1.2 Code:X SessionCode:null PayloadType:null] bad".
		final StringBuilder builder = new StringBuilder();
		builder.append('[').append("Version:").append(version);
		builder.append(' ').append("Code:").append(code);
		// Null fields are appended as the text "null", never skipped, so the bracket always holds
		// all four labels.
		builder.append(' ').append("SessionCode:").append(sessionCode);
		builder.append(' ').append("PayloadType:").append(type);
		builder.append(']');

		// A null message leaves only the bracketed part, with no trailing space.
		if (message != null) {
			builder.append(' ').append(message);
		}

		return builder.toString();
	}
}
