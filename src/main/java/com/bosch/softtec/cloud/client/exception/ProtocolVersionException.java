package com.bosch.softtec.cloud.client.exception;

import com.bosch.softtec.cloud.client.transport.channel.frame.MessageCode;

/**
 * Thrown if the protocol version is not supported.
 */
public final class ProtocolVersionException extends ServiceException {

   /**
    * Creates a new instance.
    *
    * @param message The detail message.
    */
   public ProtocolVersionException(final String message) {
      super(message);
   }

   /**
    * Create a new instance.
    *
    * @param message The detail message.
    * @param cause   The cause.
    */
   public ProtocolVersionException(final String message, final Throwable cause) {
      super(message, cause);
   }

   /**
    * Create a more detailed instance.
    *
    * @param message The detail message.
    * @param version The protocol version.
    * @param code    The message code.
    */
   public ProtocolVersionException(final String message, final String version, final MessageCode code) {
      // Session code and payload type are always printed as "null"; the result matches
      // DetailedException.buildMessage with those two left out.
      super("[Version:" + version + " Code:" + code + " SessionCode:" + null + " PayloadType:" + null + "]"
            + " " + message);
   }
}
