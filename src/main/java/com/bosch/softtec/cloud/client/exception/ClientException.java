package com.bosch.softtec.cloud.client.exception;

/**
 * Base class of the other exceptions that can be thrown by the client.
 */
public abstract class ClientException extends Exception {
   /**
    * Abstract and checked, so every client error must be declared or caught by callers.
    */
   public ClientException() {
      super();
   }

   /**
    * Create a new instance.
    *
    * @param message The detail message.
    */
   public ClientException(final String message) {
      super(message);
   }

   /**
    * Create a new instance.
    *
    * @param message The detail message.
    * @param cause   The cause.
    */
   public ClientException(final String message, final Throwable cause) {
      super(message, cause);
   }

   /**
    * Create a new instance.
    *
    * @param cause The cause.
    */
   public ClientException(final Throwable cause) {
      // With only a cause, Exception takes the cause's toString as the detail message.
      super(cause);
   }
}
