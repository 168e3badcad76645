package com.bosch.softtec.cloud.client.transport;

import com.bosch.softtec.cloud.client.exception.ClientException;

/**
 * Part of the asynchronous communication with Cloud Support.
 * <p>
 * This interface handles responses, received by Cloud Support.
 */
public interface ResponseHandler
    <ResponseType>
{
    /**
     * Called if there is a reply-message from Cloud Support.
     * 
     * @param _response The response in form of specified template.
     */
    void onResponse(
        ResponseType _response);

    /**
     * Called if an error occurred.
     * 
     * @param _error The exception with more detailed information about
     *        the error.
     */
    void onError(
        ClientException _error);
}
