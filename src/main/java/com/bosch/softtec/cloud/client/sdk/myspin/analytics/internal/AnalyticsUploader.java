/*
 * Queues pending uploads and drains them on a background executor while the device has
 * connectivity. enqueue puts data on the queue and, the first time, registers this receiver for
 * connectivity broadcasts. A broadcast that reports a connection submits run if no drain is
 * active, and one that reports no connectivity cancels the active drain. run hands each item to
 * the service's upload until the queue stays empty for 10 seconds or the thread is interrupted.
 * The queue and executor fields are not set in the constructor, so they must be assigned before
 * enqueue is called or a broadcast arrives.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;
import com.bosch.softtec.cloud.thrift.myspin.analytics.service.TClientEvents;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AnalyticsUploader extends BroadcastReceiver implements Runnable {
    public static final Logger LOG = LoggerFactory.getLogger("AnalyticsUploader");

    public BlockingQueue<PendingAnalyticsData> queue;
    public Future uploadTask;
    public ExecutorService executor;
    /**
     * Guards registerReceiver and unregisterReceiver so each happens once per cycle, since Android
     * throws when a receiver that is not registered gets unregistered.
     */
    public AtomicBoolean registered = new AtomicBoolean(false);
    public AnalyticsSink sink;
    public Context context;

    public AnalyticsUploader(AnalyticsSink sink, Context ctx) {
        // The application context is kept so the registration is not tied to a shorter-lived
        // component context.
        this.context = ctx.getApplicationContext();
        this.sink = sink;

    }

    public final void enqueue(PendingAnalyticsData data) throws InterruptedException {
        int requestSize = 0;
        // Counts events across all batches; for example, batches of 3 and 2 events give 5, which
        // should equal the number of database ids.
        if (data.request != null && !data.request.clientEvents.isEmpty()) {
            for (TClientEvents clientEvents : data.request.clientEvents) {
                requestSize += (clientEvents.events == null ? 0 : clientEvents.events.size());
            }

            // Check server request size vs local stored events
            if (requestSize != data.ids.size()) {
                LOG.warn("Pending data size != pending db id count! This will (most likely) cause some undesired behaviour (multiple upload of the same event etc.)");
            }
        }

        // put may block on a bounded queue and throws InterruptedException if interrupted while
        // waiting.
        this.queue.put(data);
        // Only the first enqueue after an unregister registers the receiver; later calls only add
        // to the queue.
        if (registered.compareAndSet(false, true)) {
            this.context.registerReceiver(this, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        }
    }

    public final void unregister() {
        if (registered.compareAndSet(true, false)) {
            this.context.unregisterReceiver(this);
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Ignore failover broadcasts
        if (intent.getBooleanExtra(ConnectivityManager.EXTRA_IS_FAILOVER, false)) {
            return;
        }

        if (!intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false)) {
            // A drain is submitted only while the executor accepts work and no earlier drain is
            // still running, so repeated broadcasts do not start a second loop.
            if (!executor.isShutdown() && (uploadTask == null || uploadTask.isDone() || uploadTask.isCancelled())) {
                uploadTask = executor.submit(this);
            }
        } else {
            if (uploadTask != null && !uploadTask.isDone() && !uploadTask.isCancelled()) {
                // cancel(true) interrupts the draining thread, which makes run keep the receiver
                // registered.
                uploadTask.cancel(true);
            }
        }
    }

    @Override
    public final void run() {
        try {
            while (true) {
                if (Thread.currentThread().isInterrupted()) {
                    break;
                }

                // Waits up to 10 seconds for data; a null result means the queue stayed empty,
                // which ends the drain and unregisters the receiver.
                PendingAnalyticsData data = queue.poll(10, TimeUnit.SECONDS);
                if (data == null) break;
                ((AnalyticsService) this.sink).upload(data);
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the finally block can tell a cancelled drain from a
            // normal finish.
            Thread.currentThread().interrupt();
        } finally {
            // A drain cancelled by lost connectivity keeps the receiver so the reconnect restarts it.
            if (!Thread.currentThread().isInterrupted() || executor.isShutdown()) {
                // A shut-down executor can never start another drain, so the receiver is released
                // even after an interrupt.
                unregister();
            }
        }
    }

}
