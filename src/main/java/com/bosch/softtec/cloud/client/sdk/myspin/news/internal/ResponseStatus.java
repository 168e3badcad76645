package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

/**
 * Request states passed to NewsService.setRequestState.
 */
public enum ResponseStatus {
	/**
	 * Everything is fine
	 */
	OK,

	/**
	 * Still running
	 */
	RUNNING,

	/**
	 * Client hit a problem
	 */
	CLIENT_ERROR,

	/**
	 * Server responded with some error
	 */
	SERVER_ERROR
}
