/*
 * Records analytics events in local storage and sends them to the cloud in batches while active.
 * activate creates the store and uploader and, when enabled, starts two single-thread executors,
 * deletes old events, runs the artificial stop task with the last heartbeat time, records a
 * pending event, starts a flush and a repeating heartbeat. record fills missing fields, saves, and
 * schedules one delayed flush; a flush queries stored ids, skips those in inFlightIds and queues
 * the rest. handleUploadFailure releases ids for retry.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics;

import android.content.SharedPreferences;

import com.bosch.softtec.cloud.client.sdk.myspin.CloudService;
import com.bosch.softtec.cloud.client.sdk.myspin.LiveService2;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.AnalyticsHeartbeat;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.AnalyticsPersistenceHandler;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.AnalyticsResponseHandler;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.AnalyticsSink;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.AnalyticsUploader;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.ArtificialStopTask;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.DeleteIdsTask;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.DeleteOldEventsTask;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.PendingAnalyticsData;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.QueryEventGroupsTask;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.SaveEventTask;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal.UploadResultCallback;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;
import com.bosch.softtec.cloud.client.sdk.myspin.exception.SdkException;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.Callback2;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.DatabaseConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.util.NamedThreadFactory;
import com.bosch.softtec.cloud.client.transport.SimplePayload;
import com.bosch.softtec.cloud.client.exception.AuthenticationException;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.exception.CloudException;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TAnalyticsRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AnalyticsService extends LiveService2 implements AnalyticsRecorder, AnalyticsSink, DatabaseConfig {

    /**
     * Also used by DeleteCallback to report failed deletes.
     */
    public static final Logger logger = LoggerFactory.getLogger("AnalyticsService");

    /**
     * Static and writable, so one value applies to every instance: the wait in milliseconds
     * between a save and the flush it schedules.
     */
    public static long flushDelayMillis = 10 * 1000;

    /**
     * Ids already queued for upload; a flush skips them so an event is not queued twice, and
     * handleUploadFailure removes them again. Backed by a ConcurrentHashMap so callbacks and
     * executor threads change it without a lock.
     */
    public final Set<Long> inFlightIds = Collections.newSetFromMap(new ConcurrentHashMap<>());

    public AnalyticsConfig config;
    public AnalyticsUploader uploader;
    public AnalyticsPersistenceHandler store;
    public ScheduledExecutorService scheduler;
    /**
     * Volatile because the save callback both sets and reads it; holds the single pending flush.
     */
    public volatile Future flushTask;


    /**
     * Throws SdkException without a region. The region code goes into requestInfo here because
     * LiveService2.activate sets the other request fields but not region.
     */
    public AnalyticsService(AnalyticsConfig config) throws SdkException {
        Region region = config.region;
        if (region == null) {
            throw new SdkException("A region must be provided.");
        }

        this.config = config;
        this.requestInfo.region = region.getIsoCode();
    }

    public static void runFlush(AnalyticsService self) {
        self.uploadPendingEvents();
    }

    /**
     * Sends one batch: AnalyticsResponseHandler builds the serialized request from data and is
     * passed as the handler of the asynchronous request.
     */
    public final void upload(PendingAnalyticsData data) {
        try {
            // No request is made when the id set is null or empty.
            if (data.ids == null || data.ids.isEmpty()) {
                logger.debug("Upload was triggered, but there are no events to upload. Skipping.");
                return;
            }
            AnalyticsResponseHandler handler = new AnalyticsResponseHandler(this, data);
            SimplePayload message = new SimplePayload(handler.serializedRequest, "analytics");
            this.context.requestAsync(message, handler);
        } catch (TException e) {
            // A TException while building or sending is wrapped as a CloudException and treated as
            // a failed upload, which releases the ids.
            handleUploadFailure(new CloudException(e), data.ids);
        }
    }

    public final void uploadPendingEvents() {
        final TAnalyticsRequest request = new TAnalyticsRequest();
        // Shares this service's requestInfo object rather than a copy, so later changes to it
        // reach the queued request.
        request.requestInfo = this.requestInfo;
        request.clientEvents = new ArrayList<>();

        final AnalyticsPersistenceHandler store = this.store;

        final Set<Long> ids = this.inFlightIds;

        final AnalyticsService self = this;
        final Callback2 dumpCallback = new Callback2() {
            @Override
            public void onSuccess(Object result) {
                // Example: stored ids [1, 2, 3] with inFlightIds {2} leave {1, 3}, which are
                // marked in flight and queued with the request; if every id is already in flight,
                // nothing is queued.
                Set<Long> finalIds = new HashSet<>((List<Long>) result);
                finalIds.removeAll(self.inFlightIds);
                if (!finalIds.isEmpty()) {
                    self.inFlightIds.addAll(finalIds);
                    try {
                        self.uploader.enqueue(new PendingAnalyticsData(request, finalIds));
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                }
            }

            @Override
            public void onFailure(Exception exception) {
                logger.error("Failed to get analytics dump: " + exception.getLocalizedMessage(), exception);
            }
        };
        store.execute(
                new QueryEventGroupsTask(store),
                new UploadResultCallback(store, ids, request, dumpCallback));
    }

    @Override
    public final void activate(CloudService context) {
        // Runs first because it sets context and the launcher ids that record and the flush use.
        super.activate(context);

        this.region = this.config.region;

        // Make sure the inflight list is clean
        this.inFlightIds.clear();

        // Ids from an earlier activation are cleared above because the flush filter would skip
        // them forever; the store is made anew each activation and closed in deactivate.
        this.store = new AnalyticsPersistenceHandler(this);
        this.uploader = new AnalyticsUploader(this, context.settings.context);
        if (this.config.enabled) {
            // The uploader queue holds at most 1000 entries and gets its own single worker thread;
            // the scheduler drives flushes and the heartbeat.
            this.uploader.queue = new LinkedBlockingDeque<>(1000);
            this.uploader.executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("AnalyticsUploader:QueueHandler"));
            this.scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("AnalyticsService:Scheduler"));

            AnalyticsPersistenceHandler store = this.store;
            store.execute(new DeleteOldEventsTask(store), new Callback2() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(Exception exception) {
                    logger.error("Couldn't delete obsolete events: " + exception.getLocalizedMessage(), exception);
                }
            });

            if (this.config.restoreHeartbeat) {
                SharedPreferences preferences = this.context.settings.context.getSharedPreferences("com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService", 0);
                long lastHeartbeat = preferences.getLong("last_heart_beat", 0L);

                AnalyticsEvent lastEvent;
                lastEvent = this.config.lastEvent;
                long lastKnownTimeStamp;
                if (lastEvent != null) {
                    lastKnownTimeStamp = lastEvent.timestamp;
                } else {
                    lastKnownTimeStamp = 0L;
                }

                // Takes the later time: a stored heartbeat of 1000 and a pending event at 1500
                // give 1500; with neither, the result is 0.
                lastHeartbeat = Math.max(lastHeartbeat, lastKnownTimeStamp);

                AnalyticsPersistenceHandler heartbeatStore = this.store;
                heartbeatStore.execute(new ArtificialStopTask(heartbeatStore, lastHeartbeat), new Callback2() {
                    @Override
                    public void onSuccess(Object result) {
                    }

                    @Override
                    public void onFailure(Exception exception) {
                        AnalyticsService.logger.error("Couldn't close open events: " + exception.getLocalizedMessage(), exception);
                    }
                });
            }

            // record ignores a null event but calls checkActive first, so enabled activation needs
            // the CloudService already started.
            record(this.config.lastEvent);
            this.config.lastEvent = null;

            // Queues events already in storage without waiting for a new save.
            this.uploadPendingEvents();

            AnalyticsHeartbeat heartbeat = new AnalyticsHeartbeat(context);
            // First run after 3 seconds, then batchSize seconds after each run ends; the default
            // of 10 gives a 10-second gap.
            this.scheduler.scheduleWithFixedDelay(heartbeat, 3L, (long) this.config.batchSize, TimeUnit.SECONDS);
        }
    }

    @Override
    public final void deactivate() {
        // Executors exist only when enabled, so a disabled service goes straight to closing the
        // store.
        if (this.config.enabled) {
            this.scheduler.shutdown();
            List rest = Collections.emptyList();
            try {
                // Waits one second for running work, then cancels it; tasks that never started are
                // returned by shutdownNow and only logged.
                if (!this.scheduler.awaitTermination(1L, TimeUnit.SECONDS)) {
                    rest = this.scheduler.shutdownNow();
                }
            } catch (InterruptedException interruptedException) {
                rest = this.scheduler.shutdownNow();
                Thread.currentThread().interrupt();
            }
            if (!rest.isEmpty()) {
                logger.warn("{} remaining threads couldn't be stopped.", rest.size());
            }
            AnalyticsUploader uploader = this.uploader;
            // The uploader is unregistered before its executor stops, with the same one-second
            // wait.
            uploader.unregister();
            uploader.executor.shutdown();
            List<Runnable> remaining = Collections.emptyList();
            try {
                if (!uploader.executor.awaitTermination(1L, TimeUnit.SECONDS)) {
                    remaining = uploader.executor.shutdownNow();
                }
            } catch (InterruptedException interruptedException) {
                remaining = uploader.executor.shutdownNow();
                Thread.currentThread().interrupt();
            }
            if (!remaining.isEmpty()) {
                AnalyticsUploader.LOG.warn("{} remaining threads couldn't be stopped.", remaining.size());
            }
        }
        this.store.close();
        // Clearing context last makes checkActive, and so record, fail from here on.
        super.deactivate();
    }

    @Override
    public final void record(AnalyticsEvent event) throws IllegalStateException {
        // Runs before the enabled check, so even a disabled service throws when inactive or when
        // its CloudService is stopped.
        checkActive();
        if (!this.config.enabled) {
            return;
        }
        if (event == null) {
            return;
        }

        // Only empty fields are filled; values set by the caller are kept.
        if (event.launcherId == null) {
            event.launcherId = this.launcherId;
        }
        if (event.launcherVersion == null) {
            event.launcherVersion = this.launcherVersion;
        }
        if (event.cloudSdkVersion == null) {
            event.cloudSdkVersion = "3.0.4";
        }
        if (event.language == null) {
            event.language = LiveService2.defaultLanguage();
        }
        if (event.region == null) {
            event.region = this.region;
        }

        final AnalyticsService self = this;

        AnalyticsPersistenceHandler store = this.store;
        store.execute(new SaveEventTask(store, event), new Callback2() {
            @Override
            public void onSuccess(Object result) {
                // Schedules a flush only when none is pending, so saves at 0, 2 and 5 seconds
                // share one flush at 10 seconds; a save after that flush has run starts a new one.
                // The shutdown check avoids the RejectedExecutionException that scheduling after
                // deactivate would raise.
                if ((!self.scheduler.isShutdown()) && ((self.flushTask == null) || (self.flushTask.isDone()))) {
                    self.flushTask = self.scheduler.schedule(new Runnable() {
                        @Override
                        public void run() {
                            AnalyticsService.runFlush(AnalyticsService.this);
                        }
                    }, flushDelayMillis, TimeUnit.MILLISECONDS);
                }
            }

            @Override
            public void onFailure(Exception exception) {
            }
        });
    }

    /**
     * Always removes the ids from inFlightIds so a later flush can retry them; on an
     * AuthenticationException it also sends the unsupported protocol broadcast and deletes those
     * events from storage.
     */
    public final void handleUploadFailure(ClientException exception, Set<Long> ids) {
        logger.warn("Event data cannot be transmitted [error msg: '" + exception.getMessage() + "']");

        if ((exception instanceof AuthenticationException)) {
            this.context.sendUnsupportedProtocolVersionBroadcast();
            AnalyticsPersistenceHandler store = this.store;
            store.execute(new DeleteIdsTask(store, ids), new Callback2() {
                @Override
                public void onSuccess(Object result) {
                }

                @Override
                public void onFailure(Exception exception) {
                    logger.warn("Couldn't delete events: " + exception.getLocalizedMessage(), exception);
                }
            });
        }
        this.inFlightIds.removeAll(ids);
    }

    /**
     * Parent directory of the database file named by getDatabaseName; needs an active service
     * because getContext reads the CloudService.
     */
    @Override
    public final String getStoragePath() {
        return getContext().getDatabasePath(getDatabaseName()).getParent();
    }

    @Override
    public final String getDatabaseName() {
        return "empty";
    }

}
