/*
 * Handles the transport reply for one resource URI. The reply is decoded as a Thrift
 * TFileResponse. A usable path with status id 0 is handed, as a StoreResourceTask, to the
 * persistence executor, and its StoreResourceCallback reports the outcome later. Every other path
 * reports to NewsService at once, passing this listener as the request key: decoding or transport
 * failures become CLIENT_ERROR, and a missing path or a non-zero status becomes SERVER_ERROR.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.bosch.softtec.cloud.client.transport.ResponseHandler;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.sdk.myspin.news.NewsService;
import com.bosch.softtec.cloud.thrift.myspin.file.service.TFileResponse;

import java.nio.ByteBuffer;

import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResourceResponseListener implements ResponseHandler {

    public static final Logger LOG = LoggerFactory.getLogger("ResourceResponseListener");

    public String uri;

    public NewsPersistenceHandler persistenceHandler;

    public NewsService listener;

    public ResourceResponseListener(final String uri, final NewsPersistenceHandler persistenceHandler,
                                    final NewsService listener) {
            this.uri = uri;
            this.persistenceHandler = persistenceHandler;
            this.listener = listener;
        }

    @Override
    public final void onResponse(final Object response) {
        // The cast requires a ByteBuffer, and array() then decodes its whole backing array, so the
        // buffer must be array-backed and hold only the encoded response.
        final ByteBuffer buffer = (ByteBuffer)response;

        try {
            final TFileResponse fileResponse = new TFileResponse();
            new TDeserializer(new TBinaryProtocol.Factory()).deserialize(fileResponse, buffer.array());
            final String fileName = fileResponse.filePath;
            // An empty path counts as missing. This is checked before the status id, so even a
            // status 0 reply without a path fails.
            if (fileName == null || fileName.isEmpty()) {
                LOG.error("Filename not present in TFileResponse!");
                listener.setRequestState(this, ResponseStatus.SERVER_ERROR);
                return;
            }

            // Only status id 0 is stored; other status ids end as SERVER_ERROR.
            if (fileResponse.responseInfo.statusId == 0) {
                // No state is set here; the callback sets OK or CLIENT_ERROR after the task ends.
                persistenceHandler.execute(new StoreResourceTask(persistenceHandler, this.uri, fileName, fileResponse.getContent()), new StoreResourceCallback(this));
            } else {
                listener.setRequestState(this, ResponseStatus.SERVER_ERROR);
            }

        } catch (TException e) {
            ResourceResponseListener.LOG.warn("Could not deserialize response: {}", e.getLocalizedMessage());
            this.listener.setRequestState(this, ResponseStatus.CLIENT_ERROR);
        }
    }

    @Override
    public final void onError(final ClientException exception) {
        this.listener.setRequestState(this, ResponseStatus.CLIENT_ERROR);
    }
}
