/*
 * A ClientException whose text lives only in its public message field, so getMessage() returns
 * null.
 */
package com.bosch.softtec.cloud.client.exception;

public final class MessageException extends ClientException {

   public String message;

   public MessageException(final String message) {
      this.message = message;
   }
}
