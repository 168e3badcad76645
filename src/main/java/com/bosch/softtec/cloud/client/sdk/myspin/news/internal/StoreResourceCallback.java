/*
 * Reports the outcome of a StoreResourceTask to the NewsService of its listener: a failure is
 * logged and becomes CLIENT_ERROR, and a success becomes OK.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.bosch.softtec.cloud.client.sdk.myspin.ResultCode;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.Callback2;

public final class StoreResourceCallback implements Callback2<Boolean> {

    public ResourceResponseListener parent;

    public StoreResourceCallback(ResourceResponseListener parent) {
        this.parent = parent;
    }

    public final void onFailure(Exception ex) {
        ResourceResponseListener.LOG.error("Failed to store resource: {}", ex.getLocalizedMessage());

        parent.listener.setRequestState(parent, ResponseStatus.CLIENT_ERROR);
    }

    public final void onSuccess(Boolean response) {
        if(response.booleanValue()) {
            // A true result means a message became complete. It sets CHANGES only if no status is
            // recorded yet, so an earlier status is kept.
            if (this.parent.listener.status == null) {
                this.parent.listener.status = ResultCode.CHANGES;
            }
        }

        parent.listener.setRequestState(parent, ResponseStatus.OK);
    }
}
