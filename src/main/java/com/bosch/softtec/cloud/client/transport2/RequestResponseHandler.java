/*
 * Adapts the transport callbacks for one Request2. It records the response frame or the error on
 * the request, then hands a ResponseDelivery to the Connection so the request's own callback
 * receives the outcome.
 */
package com.bosch.softtec.cloud.client.transport2;

import com.bosch.softtec.cloud.client.service.transport.connection.Connection;
import com.bosch.softtec.cloud.client.transport.ResponseHandler;
import com.bosch.softtec.cloud.client.transport.channel.frame.Frame;
import com.bosch.softtec.cloud.client.exception.AuthenticationException;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.exception.MessageException;

/**
 * Internal class, used to encapsulate the response handling of a single request.
 */
public final class RequestResponseHandler implements ResponseHandler {

   public Request2 request;
   public Connection callback;

   /**
    * Create a new instance.
    */
   public RequestResponseHandler(final Request2 request, final Connection callback) {
      this.request = request;
      this.callback = callback;
   }

   @Override
   public final void onResponse(final Object response) {
      // The response must be a Frame; ResponseDelivery later wraps its extra bytes for the
      // callback.
      request.response = (Frame) response;
      callback.deliver(new ResponseDelivery(request));
   }

   @Override
   public final void onError(final ClientException error) {
      // Message errors go to the connection's handler, and authentication errors are recorded on
      // the connection, before the error is delivered like any other.
      if (error instanceof MessageException) {
         final MessageException specific = (MessageException) error;
         callback.handleMessageError(specific);
      } else if (error instanceof AuthenticationException) {
         callback.authenticationError = error;
      }

      // Setting error makes ResponseDelivery pick onError; response stays unset on this path.
      request.error = error;
      callback.deliver(new ResponseDelivery(request));
   }
}
