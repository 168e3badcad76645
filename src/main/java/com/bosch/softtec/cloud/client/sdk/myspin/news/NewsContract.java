package com.bosch.softtec.cloud.client.sdk.myspin.news;

import com.bosch.softtec.cloud.client.sdk.myspin.LiveService;

/**
 * Marker interface for the news service; it adds nothing to LiveService.
 */
public interface NewsContract extends LiveService {

}
