package com.bosch.softtec.cloud.client.sdk.myspin.model;

/**
 * Callback interface for asynchronous requests.
 * <p>
 * Execution of this callback happens in background.
 */
public interface ResultCallback {

    /**
     * On result.
     *
     * @param pResult
     *         the result
     */
    void onResult(AppSnapshot pResult);
}
