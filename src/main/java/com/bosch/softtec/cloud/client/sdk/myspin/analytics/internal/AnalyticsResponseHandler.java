/*
 * Handles the server's reply to one analytics upload. The constructor serializes the pending
 * request to Thrift binary form up front. onResponse decodes the binary reply and, unless the
 * status is 5xx, schedules deletion of the uploaded event ids through the service's persistence
 * handler. If the reply cannot be decoded the ids are deleted anyway, and in both cases they are
 * then removed from the service's in-flight set. Transport errors go to the service's failure
 * handling along with the same ids.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.DeleteCallback;
import com.bosch.softtec.cloud.client.transport.ResponseHandler;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TAnalyticsResponse;

import java.nio.ByteBuffer;
import java.util.Set;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.TSerializer;
import org.apache.thrift.TException;

public final class AnalyticsResponseHandler implements ResponseHandler {


    // The pending data for which this handler was created
    public PendingAnalyticsData pending;

    public final byte[] serializedRequest;
    public final AnalyticsSink sink;

    public AnalyticsResponseHandler(AnalyticsSink sink, PendingAnalyticsData toUpload) throws TException {
        this.sink = sink;
        this.pending = toUpload;
        // A request that cannot be encoded makes the constructor throw TException, so no handler
        // is created for it.
        this.serializedRequest = new TSerializer(new TBinaryProtocol.Factory()).serialize(this.pending.request);
    }

    @Override
    public final void onResponse(Object o) {
        // array() needs a heap buffer with an accessible backing array, and the whole backing
        // array is decoded regardless of the buffer's position and limit.
        ByteBuffer response = (ByteBuffer) o;
        Set<Long> ids = pending.ids;
        // The sink is cast to AnalyticsService, so any other AnalyticsSink implementation fails
        // here with ClassCastException.
        AnalyticsService service = (AnalyticsService) this.sink;
        try {
            TAnalyticsResponse analyticsResponse = new TAnalyticsResponse();
            new TDeserializer(new TBinaryProtocol.Factory()).deserialize(analyticsResponse, response.array());
            int statusId = analyticsResponse.responseInfo.statusId;
            // Events are only deleted if the server did not answer with a 5xx status
            if (statusId < 500 || statusId >= 600) {
                // Reached for statuses such as 200 or 404; a status of 503 skips deletion, so
                // those events stay stored.
                AnalyticsPersistenceHandler handler = service.store;
                DeleteCallback callback = new DeleteCallback(service);
                handler.execute(new DeleteIdsTask(handler, ids), callback);
            }
        } catch (TException e) {
            AnalyticsService.logger.warn("Could not deserialize server response. I don't know if events were transmitted successfully or not :'(");
            AnalyticsService.logger.warn("Deserialization of server did not work -> Deleting events.");
            AnalyticsPersistenceHandler handler = service.store;
            // On an undecodable reply the deletion runs with no callback.
            handler.execute(new DeleteIdsTask(handler, ids), null);
        }
        // This runs after either branch, so the ids leave the in-flight set even when a 5xx status
        // kept them in the database.
        service.inFlightIds.removeAll(ids);
    }


    @Override
    public final void onError(ClientException e) {
        ((AnalyticsService) this.sink).handleUploadFailure(e, pending.ids);
    }
}
