/*
 * Fetches news from the cloud, stores the messages and their attached resource files, and reports
 * one ResultCode per update to the caller's NewsCallback. activate must run before update or
 * deactivate, because it creates the store and the scheduler. An update sends a serialized news
 * request. onResponse saves the server timestamp, removes messages the server no longer lists,
 * stores new ones asynchronously, and then starts one file request per attached resource. Each
 * outstanding request is tracked in requestStates, and the callback fires once none of them is
 * RUNNING.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news;

import android.content.SharedPreferences;

import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.NewsPersistenceHandler;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.ResponseStatus;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.ResourceResponseListener;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.InternalNewsMessage;
import com.bosch.softtec.cloud.client.sdk.myspin.news.internal.NewsResource;
import com.bosch.softtec.cloud.client.transport.SimplePayload;
import com.bosch.softtec.cloud.client.transport.ResponseHandler;
import com.bosch.softtec.cloud.client.exception.AuthenticationException;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.sdk.myspin.CloudService;
import com.bosch.softtec.cloud.client.sdk.myspin.LiveService2;
import com.bosch.softtec.cloud.client.sdk.myspin.ResultCode;
import com.bosch.softtec.cloud.client.sdk.myspin.exception.SdkException;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.Callback2;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.DatabaseConfig;
import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsMessage;
import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsRequest;
import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsResponse;
import com.bosch.softtec.cloud.thrift.myspin.file.service.TFileRequest;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.sql.SQLException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.apache.thrift.TSerializer;
import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The {@link NewsService} updates news asynchronously and notifies interested
 * parties via its callback.
 * <p>
 * The status passed to the callback is either CHANGES, NO_CHANGES or
 * CLIENT_CONNECTION_ERROR.
 * </p>
 */
public final class NewsService extends LiveService2 implements
        ResponseHandler<ByteBuffer>, DatabaseConfig, NewsContract {

	public static final Logger logger = LoggerFactory.getLogger("NewsService");
	/**
	 * Blocks overlapping updates; it is set in update and cleared only at the end of
	 * deliverCallback.
	 */
	public final AtomicBoolean updating = new AtomicBoolean(false);
	/**
	 * The key is the handler of each request: the service itself for the news request, and one
	 * ResourceResponseListener per resource file. Completion is judged over all values, so an
	 * entry must be added as RUNNING before its request can finish.
	 */
	public Map<ResponseHandler<ByteBuffer>, ResponseStatus> requestStates = new ConcurrentHashMap<>();
	public NewsPersistenceHandler newsStore;
	public NewsConfig config;
	public ScheduledExecutorService scheduler;
	/**
	 * Result for the pending callback. The first value set wins (see updateStatus), and
	 * deliverCallback resets it to null.
	 */
	public ResultCode status;
	public NewsCallback callback;


	/**
	 * Creates a new news service using the database cache directory
	 *
	 * @throws SdkException if no storage path or no region is provided
	 */
	public NewsService(NewsConfig config) throws SdkException {
		// A path made only of spaces is rejected too.
		if (config.storagePath == null || config.storagePath.trim().isEmpty()) {
			throw new SdkException("A storage path for the news must be provided.");
		} else if (config.region == null) {
			throw new SdkException("A region must be provided.");
		}
		this.config = config;
		// requestInfo is inherited and is sent with the news request and with every file request.
		requestInfo.region = config.region.getIsoCode();
	}

	/**
	 * Deactivates the service. An deactivated service can be activated again.
	 */
	@Override
	public final synchronized void deactivate() {
		// Both objects are created in activate, so this call expects activate to have run.
		scheduler.shutdown();
		newsStore.shutdown();

		super.deactivate();
	}

	@Override
	public final String getStoragePath() {
		return config.storagePath;
	}

	@Override
	public final String getDatabaseName() {
		return "news";
	}

	@Override
	public final synchronized void update(final NewsCallback newsCallback) {
		checkActive();
		if (!updating.compareAndSet(false, true)) {
			newsCallback.onStatusChanged(ResultCode.ALREADY_RUNNING);
			return;
		}
		callback = newsCallback;
		requestStates.clear();

		final TNewsRequest request = new TNewsRequest();
		request.requestInfo = requestInfo;
		// Asks only for news since the timestamp saved by the last successful response; it is 0
		// when nothing has been saved yet.
		request.setLastUpdated(getContext().getSharedPreferences("com.bosch.softtec.cloud.client.sdk.myspin.news.NewsService", 0).getLong("lutime", 0L));
		// Registers this service as the news request, so that delivery waits until onResponse or
		// onError marks it.
		setRequestState(this, ResponseStatus.RUNNING);
		try {
			context.requestAsync(new SimplePayload(new TSerializer(new TBinaryProtocol.Factory()).serialize(request), "news"), this);
		} catch (TException e) {
			logger.warn("Could not serialize TNewsRequest: {}", e.getLocalizedMessage());
			// No request is left RUNNING now, so the callback is delivered at once with
			// CLIENT_CONNECTION_ERROR.
			setRequestState(this, ResponseStatus.CLIENT_ERROR);
		}
	}


	/**
	 * react on the current update status.
	 */
	public final void deliverCallback() {
        if (updating.get()) {
			// If nothing set a status during the update, any request that ended OK yields
			// NO_CHANGES, and otherwise the result is CLIENT_CONNECTION_ERROR. The second
			// updateStatus call cannot override NO_CHANGES, because only the first value is kept.
			if (status == null) {
				for (Map.Entry<ResponseHandler<ByteBuffer>, ResponseStatus> entry : requestStates
						.entrySet()) {
					if (entry.getValue().equals(ResponseStatus.OK)) {
						updateStatus(ResultCode.NO_CHANGES);
						break;
					}
				}

				updateStatus(ResultCode.CLIENT_CONNECTION_ERROR);
			}

            try {
				// A throwing callback is only logged, so the reset below still runs; otherwise
				// updating would stay true and every later update would get ALREADY_RUNNING.
				callback.onStatusChanged(status);
			} catch (Exception t) {
				logger.warn("Exception in NewsCallback");
				logger.warn(t.getMessage(), t);
			}
            
            callback = null;
            
			clearStatus(null);
			updating.set(false);
        }
    }

	@Override
	public final synchronized void activate(CloudService context) {
		super.activate(context);
		this.region = config.region;
		// A fresh store and scheduler are created on each activation, because deactivate shuts
		// both down.
		this.newsStore = new NewsPersistenceHandler(this);
		scheduler = Executors.newSingleThreadScheduledExecutor();
	}

	/**
	 * Sets a status (for the callback) unless a status is already set.
	 *
	 * @param newStatus
	 *          The status to be set.
	 */
	private void updateStatus(final ResultCode newStatus) {
		// Only set the status if no status has been set yet.
		if (status == null) {
			status = newStatus;
		}
	}

	/**
	 * Clears the current status.
	 *
	 * @param newStatus not used
	 */
	public final void clearStatus(final ResultCode newStatus) {
		status = null;
	}
	public final void setRequestState(ResponseHandler<ByteBuffer> requestHandler, ResponseStatus responseStatus) {
        requestStates.put(requestHandler, responseStatus);
        
		// Every call re-checks all tracked requests, and the last one to leave RUNNING triggers
		// delivery.
		boolean allDone = !requestStates.containsValue(ResponseStatus.RUNNING);
        if (allDone) {
        	deliverCallback();
        }
    }
    @Override
    public final synchronized void onError(final ClientException t) {
    	// Resource requests start only after a response, so failing the news request here ends the
    	// update with CLIENT_CONNECTION_ERROR.
    	setRequestState(this, ResponseStatus.CLIENT_ERROR);
    	if (t instanceof AuthenticationException) {
        	super.context.sendUnsupportedProtocolVersionBroadcast();
        }
    }
    
    @Override
    public final synchronized void onResponse(final ByteBuffer buffer) {
    	ResponseStatus state = ResponseStatus.CLIENT_ERROR;
    	TNewsResponse response = new TNewsResponse();
        
    	try {
    		new TDeserializer(new TBinaryProtocol.Factory()).deserialize(response, buffer.array());
        } catch (TException e) {
            logger.warn("Could not deserialize TNewsResponse: {}",
                    e.getLocalizedMessage());
            setRequestState(this, state);
            return;
        }

    	// A statusId of 0 is treated as success; any other value fails the news request.
    	if (response.getResponseInfo().statusId == 0) {
			if (context != null) {
				// The saved value becomes lastUpdated in the next request. It is written even if
				// storing the messages below fails.
				SharedPreferences.Editor editor = context.settings.context.getSharedPreferences("com.bosch.softtec.cloud.client.sdk.myspin.news.NewsService", 0).edit();
				editor.putLong("lutime", response.getLastUpdated());
				editor.apply();
			}

			try {

				if (response.isSetAvailableNewsMessages()) {
					// Removing messages that are missing from the server's list counts as a
					// change. A storage error here is only logged, and the update continues.
					Set<Long> expiredNewsMessagesIds = this.newsStore.removeMessagesNotIn(response.getAvailableNewsMessages());
					if (expiredNewsMessagesIds.size() > 0) {
						updateStatus(ResultCode.CHANGES);
					}
					logger.debug("{} news messages are not available anymore and were removed.", expiredNewsMessagesIds.size());
				}
			} catch (SQLException | IOException e) {
				logger.warn("Could not remove unavailable news: {}", e.getLocalizedMessage());
			}

			final Set<InternalNewsMessage> newNewsMessages = new HashSet<>();
			if (response.isSetNewNewsMessages()) {
				for (TNewsMessage thriftNewsMessage : response.getNewNewsMessages()) {
					InternalNewsMessage internalNewsMessage = new InternalNewsMessage(thriftNewsMessage);
					newNewsMessages.add(internalNewsMessage);
				}
			}

			// Runs once the new messages are stored; until then the news request stays RUNNING.
			Callback2<Void> callback = new Callback2<Void>() {

				@Override
				public void onSuccess(Void result) {

					for (InternalNewsMessage internalNewsMessage : newNewsMessages) {
						if (internalNewsMessage.associatedResourceUris.isEmpty()) {
							// If there are no attached resources we set the status now
							// since onSuccess might not be invoked later.
							updateStatus(ResultCode.CHANGES);
						}
						for (NewsResource resource : internalNewsMessage.associatedResourceUris) {
							doFileRequest(resource.uri);
						}
					}
					// This runs after every file request has been registered as RUNNING; if it ran
					// first, nothing would be RUNNING and the callback would fire before any
					// resource arrived. With no new messages, it completes the update with CHANGES
					// if messages were removed, or NO_CHANGES otherwise.
					setRequestState(NewsService.this, ResponseStatus.OK);
				}

				private void doFileRequest(String uri) {
					synchronized (NewsService.this) {
						ResponseHandler<ByteBuffer> responseHandler = new ResourceResponseListener(uri, newsStore, NewsService.this);
						try {
	                        TFileRequest fileRequest = new TFileRequest();
	                        fileRequest.uri = uri;
							fileRequest.requestInfo = requestInfo;

							// Registered before the request is sent, which keeps the update open
							// until this listener reports back.
							setRequestState(responseHandler, ResponseStatus.RUNNING);
	                        byte[] thriftMessage = new TSerializer(new TBinaryProtocol.Factory()).serialize(fileRequest);
	                        SimplePayload message = new SimplePayload(thriftMessage, "fileservice");
	                        context.requestAsync(message, responseHandler);
	                    } catch (TException e) {
	                        logger.warn("Could not serialize TFileRequest: {}",
	                                e.getLocalizedMessage());
	                        // A failed resource is counted as not OK, but the update still reports
	                        // a status set earlier, or NO_CHANGES because the news request ends
	                        // OK.
	                        setRequestState(responseHandler, ResponseStatus.CLIENT_ERROR);
	                    }
					}
                }

				@Override
				public void onFailure(Exception t) {
					logger.warn("Could not store news: {}", t.getLocalizedMessage());
					setRequestState(NewsService.this, ResponseStatus.CLIENT_ERROR);
				}
			};

			newsStore.storeMessages(newNewsMessages, callback);
        } else {
            // A non-zero statusId ends the update with CLIENT_CONNECTION_ERROR.
            setRequestState(this, ResponseStatus.CLIENT_ERROR);
        }
    }
}
