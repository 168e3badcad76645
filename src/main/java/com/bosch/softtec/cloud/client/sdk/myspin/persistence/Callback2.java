package com.bosch.softtec.cloud.client.sdk.myspin.persistence;

/**
 * Result callback for work run by PersistenceHandler, receiving either a value or an exception.
 */
public interface Callback2<T> {

    /**
     * Is called in case of success with a result of type T
     */
    void onSuccess(T result);

    /**
     * Is called in case of a failure
     */
    void onFailure(Exception exception);
}
