package com.bosch.softtec.cloud.client.transport2;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Produces threads with names reflecting the purpose of using them.
 */
public final class NamedThreadFactory implements ThreadFactory {

   /** Keeps track of the amount of threads, that have ever being created. */
   public static AtomicLong threadCount = new AtomicLong(0);

   /** The prefix to determine the purpose of the thread. */
   public String namePrefix;

   /**
    * The prefix is used as given, so a null prefix gives names starting with "null".
    */
   public NamedThreadFactory(final String namePrefix) {
      this.namePrefix = namePrefix;
   }

   @Override
   public final Thread newThread(final Runnable r) {
      // The counter is static and shared by all factories, so numbers are unique across prefixes
      // and start at 1, e.g. "net-1", "io-2".
      return new Thread(r, namePrefix + "-" + threadCount.incrementAndGet());
   }
}
