package com.bosch.softtec.cloud.client.sdk.myspin.news;

import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsPriority;

/**
 * Converts values of received news messages.
 */
public final class NewsMessageConverter {

    /**
     * The priority for its wire value; an unknown value gives NORMAL.
     */
    public static TNewsPriority convertPriority(final int value) {
        final TNewsPriority priority = TNewsPriority.findByValue(value);
        return priority == null ? TNewsPriority.NORMAL : priority;
    }
}
