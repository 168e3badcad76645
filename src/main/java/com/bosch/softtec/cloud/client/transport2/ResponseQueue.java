package com.bosch.softtec.cloud.client.transport2;

import com.bosch.softtec.cloud.client.transport.ResponseHandler;
import com.bosch.softtec.cloud.client.exception.ClientException;

import java.nio.ByteBuffer;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Basic {@link ResponseHandler} implementation, which delivers responses by
 * adding them to a blocking queue, from which the calling thread can pick them up.
 */
public final class ResponseQueue implements ResponseHandler {

   /**
    * Capacity one: a second add before the first item is taken throws IllegalStateException
    * instead of blocking.
    */
   public BlockingQueue<Object> queue = new LinkedBlockingQueue<Object>(1);

   @Override
   public final void onResponse(final Object response) {
      // Responses must be ByteBuffers; any other type fails with ClassCastException.
      final ByteBuffer buffer = (ByteBuffer) response;
      queue.add(buffer);
   }

   @Override
   public final void onError(final ClientException error) {
      // Errors go into the same queue as responses, so the reader must check the type of what it
      // takes.
      queue.add(error);
   }
}
