/*
 * Holds the two settings NewsService requires: the folder for its news database and the region
 * sent with each request.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news;

import com.bosch.softtec.cloud.client.sdk.myspin.config.ServiceConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;

public final class NewsConfig implements ServiceConfig {

	public String storagePath;
	public Region region;
	
	public NewsConfig(String newsFolderPath, Region region) {
		this.storagePath = newsFolderPath;
		this.region = region;
	}
}
