package com.bosch.softtec.cloud.client.transport2;

import com.bosch.softtec.cloud.client.exception.ClientException;

import java.nio.ByteBuffer;

/**
 * Hands the response or error of a given request to its callback.
 */
public final class ResponseDelivery implements Runnable {

   /** The original request. */
   public Request2<ByteBuffer> request;

   /**
    * Creates a new instance.
    *
    * @param request Response request.
    */
   public ResponseDelivery(final Request2<ByteBuffer> request) {
      this.request = request;
   }

   @Override
   public final void run() {
      // A non-null error wins even if a response frame is also set.
      final ClientException error = request.error;
      if (error == null) {
         // The buffer wraps the frame's extra array without copying it, so later changes to that
         // array show through.
         request.callback.onResponse(ByteBuffer.wrap(request.response.extra));
      } else {
         request.callback.onError(error);
      }
   }
}
