/*
 * Creates threads named from a fixed prefix plus a random number, for example
 * "PersistenceHandler:Executor/thread-12345".
 */
package com.bosch.softtec.cloud.client.sdk.myspin.util;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String namePrefix;
    public final Random random;

    public NamedThreadFactory(String namePrefix) {
        this.namePrefix = namePrefix;
        this.random = new Random(System.nanoTime());
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        // Random numbers can repeat, so thread names are not guaranteed to be unique.
        return new Thread(runnable, String.format(Locale.ENGLISH, "%s/thread-%d", this.namePrefix, Math.abs(this.random.nextInt())));
    }
}
