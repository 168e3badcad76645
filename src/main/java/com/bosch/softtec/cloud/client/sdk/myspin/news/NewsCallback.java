package com.bosch.softtec.cloud.client.sdk.myspin.news;

import com.bosch.softtec.cloud.client.sdk.myspin.ResultCode;

/**
 * Receives the final outcome of one news update run.
 */
public interface NewsCallback {
	/**
	 * Callback invoked with the result of a news update.
	 * @param status	the result of the update
	 */
	void onStatusChanged(ResultCode status);

}
