package com.bosch.softtec.cloud.client.sdk.myspin.persistence;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

/**
 * A {@link FutureTask} (operation) that reports its result or failure to a callback once it is
 * done, unless it was cancelled.
 *
 * @param <D> The operation type to be used for this.
 */
public final class CallbackFutureTask<D> extends FutureTask<D> {


    public Callback2<D> callback;

    public CallbackFutureTask(Callable<D> operation, Callback2<D> callback) {

        super(operation);

        this.callback = callback;
    }

    @Override
    public final void done() {

        // A cancelled task reports nothing, so its callback is never called.
        if (!isCancelled()) {
            try {
                // Does not block, because done runs only after the task completed.
                final D value = get();

                if (callback != null) {
                    callback.onSuccess(value);
                }
            } catch (InterruptedException exception) {
                // Restores the interrupt flag before reporting, so callers further up can still
                // see it.
                Thread.currentThread().interrupt();
                if (callback != null) {
                    callback.onFailure(exception);
                }
            } catch (ExecutionException exception) {
                // The operation's own exception is wrapped; callbacks must read getCause for the
                // original.
                if (callback != null) {
                    callback.onFailure(exception);
                }
            }
        }

    }
}
