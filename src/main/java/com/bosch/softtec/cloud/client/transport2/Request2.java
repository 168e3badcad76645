/*
 * Holds one request's header frame and callback, and later its response frame or its error;
 * RequestResponseHandler fills in the outcome and ResponseDelivery reads it.
 */
package com.bosch.softtec.cloud.client.transport2;

import com.bosch.softtec.cloud.client.transport.ResponseHandler;
import com.bosch.softtec.cloud.client.transport.channel.frame.Frame;
import com.bosch.softtec.cloud.client.exception.ClientException;

/**
 * Bean for storing request/response details.
 */
public final class Request2<ResponseType> {
   public Frame response;
   /**
    * A non-null error makes ResponseDelivery call onError instead of onResponse.
    */
   public ClientException error;
   public Frame header;
   public ResponseHandler<ResponseType> callback;

   /**
    * Creates a new instance.
    */
   public Request2(final Frame header, final ResponseHandler<ResponseType> callback) {
      this.header = header;
      this.callback = callback;
   }
}
