package com.bosch.softtec.cloud.client.exception;

/**
 * Exception reported by the service.
 */
public class ServiceException extends CloudException {
   /**
    * Creates a new instance.
    *
    * @param message The detail message.
    */
   public ServiceException(final String message) {
      // Only the message is passed on, so the cause of this exception stays null.
      super(message);
   }

   /**
    * Create a new instance.
    *
    * @param message The detail message.
    * @param cause   The cause.
    */
   public ServiceException(final String message, final Throwable cause) {
      // Both message and cause are kept by the superclass chain up to Exception.
      super(message, cause);
   }
}
