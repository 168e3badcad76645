package com.bosch.softtec.cloud.client.sdk.myspin.news;

import com.bosch.softtec.cloud.client.sdk.myspin.LiveService;

/**
 * The news service: fetches the news that were published since the last update.
 */
public interface NewsContract extends LiveService {

    /**
     * Asks the cloud for news; the callback gets CHANGES, NO_CHANGES or an error code once the
     * messages and their resources are stored.
     */
    void update(NewsCallback callback);
}
