package com.bosch.softtec.cloud.client.sdk.myspin.persistence;

import com.bosch.softtec.cloud.client.sdk.myspin.util.NamedThreadFactory;

import java.lang.reflect.InvocationTargetException;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Runs database operations one at a time on a single background thread owned by this handler.
 */
public abstract class PersistenceHandler<T extends DatabaseHelper> {

    public static final Logger LOG =  LoggerFactory.getLogger("PersistenceHandler");

    public T databaseHelper;

    public ExecutorService executor;


    public PersistenceHandler(Class<T> databaseHelperType, DatabaseConfig databaseConfig) {
        try {
            // The helper type must declare a constructor taking exactly one DatabaseConfig, or
            // creation fails here.
            databaseHelper = databaseHelperType.getDeclaredConstructor(DatabaseConfig.class)
                    .newInstance(databaseConfig);
        } catch (InstantiationException | IllegalAccessException | NoSuchMethodException | InvocationTargetException e) {
            // A failed creation is only logged, so databaseHelper stays null and operations using
            // it will fail later.
            LOG.error("Error initializing databaseOpenHelper: " + e.getLocalizedMessage());
        }


        // A single thread serialises all database access, so operations run in submission order.
        executor = Executors.newSingleThreadExecutor(new NamedThreadFactory("PersistenceHandler:Executor"));
    }

    /**
     * Starts an operation on the single database thread.
     * @param operation The operation to run in the database thread
     * @param callback The callback to handle the result
     * @param <D>  The operation Type
     */
    public final <D> void execute(final Callable<D> operation, final Callback2<D> callback) {

        try {
            // Results are delivered from CallbackFutureTask.done on the executor thread, not the
            // caller's thread.
            executor.submit(new CallbackFutureTask<>(operation, callback));
        } catch (RejectedExecutionException exception) {
            // Submission is rejected once shutdown has been called; the callback still hears about
            // it.
            LOG.error("performOnDatabase " + exception.getLocalizedMessage(), exception);
            if (callback != null) callback.onFailure(exception);
        }
    }


    /**
     * Stops accepting work, allows queued tasks one second to finish, then interrupts whatever
     * remains.
     */
    /**
     * Stops the executor and closes the database.
     */
    public final void close() {
        shutdown();
        databaseHelper.close();
    }

    public final void shutdown() {

        executor.shutdown();

        List<Runnable> stopped = Collections.emptyList();

        try {
            // Wait a while for existing tasks to terminate
            if (!executor.awaitTermination(1, TimeUnit.SECONDS)) {
                stopped = executor.shutdownNow(); // Cancel currently executing tasks

            }

        } catch (InterruptedException ie) {

            // (Re-)Cancel if current thread also interrupted
            stopped = executor.shutdownNow();
            // Preserve interrupt status
            Thread.currentThread().interrupt();
        }

        // Non-empty only when tasks were still queued after the timeout or an interrupt.
        if (!stopped.isEmpty()) {
            LOG.warn("{} remaining threads couldn't be stopped.", stopped.size());
        }
    }
}
