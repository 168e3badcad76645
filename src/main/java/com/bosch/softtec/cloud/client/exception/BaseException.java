package com.bosch.softtec.cloud.client.exception;

/**
 * Unlike ServiceException this extends ClientException directly, so catching CloudException does
 * not catch it.
 */
public class BaseException extends ClientException {
   /**
    * Create a new instance.
    *
    * @param message The detail message.
    */
   public BaseException(final String message) {
      super(message);
   }

   /**
    * Create a new instance.
    *
    * @param message The detail message.
    * @param cause   The cause.
    */
   public BaseException(final String message, final Throwable cause) {
      super(message, cause);
   }

   /**
    * Create a new instance.
    *
    * @param cause The cause.
    */
   public BaseException(final Throwable cause) {
      // With only a cause, Exception takes the cause's toString as the detail message.
      super(cause);
   }
}
