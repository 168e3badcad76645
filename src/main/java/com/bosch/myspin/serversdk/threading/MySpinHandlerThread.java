package com.bosch.myspin.serversdk.threading;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * This class is a surrogate for an ordinary {@link HandlerThread} which refuses all calls once it has been disposed.
 */
public final class MySpinHandlerThread implements HandlerThreadApi {

    /**
     * The {@link com.bosch.myspin.serversdk.utils.Logger.LogComponent} to describe log messages from this class.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.SDKMain;

    /**
     * The internal handler thread.
     */
    public HandlerThread thread;

    /**
     * This is actually not initialized until {@link MySpinHandlerThread#getHandler()} is called.
     */
    public volatile Handler handler;

    /**
     * Optional callback passed to the handler when it is created.
     */
    public Handler.Callback callback;

    /**
     * Is {@code true} once this instance is disposed.
     */
    public volatile boolean disposed;

    /**
     * Instantiate a new HandlerThread with the given name. The "start" method must be called before messages begin processing.
     * Once "dispose" has been called, the instance can no longer be used.
     * @param name The name of the new thread.
     */
    public MySpinHandlerThread(final String name) {
        thread = new HandlerThread(name);
    }

    /**
     * Instantiate a new HandlerThread with the given name. The "start" method must be called before messages begin processing.
     * Once "dispose" has been called, the instance can no longer be used.
     * @param name The name of the new thread
     * @param callback The callback to be executed on Messages enqueued on this Handler.
     */
    public MySpinHandlerThread(final String name, final Handler.Callback callback) {
        this(name);
        this.callback = callback;
    }

    /**
     * Starts the internal thread.
     */
    public final void start() {
        Logger.logInfo(logComponent, "MySpinHandlerThread/start()");
        if (disposed) {
            throw new IllegalStateException("MySpinHandlerThread/start "
                    + "call not supported on disposed object.");
        }
        thread.start();
    }

    /**
     * Quits the internal thread and releases the handler.
     * <br/>
     * Note that after this instance has been disposed it can no longer be used.
     */
    public final synchronized void dispose() {
        // The flag is set first so that calls racing with dispose see it and throw, instead of
        // using the references that are cleared below.
        disposed = true;
        if (null != handler) {
            // A null token removes every pending callback and message, so queued work is dropped
            // rather than run after dispose.
            handler.removeCallbacksAndMessages(null);
        }
        if (null != thread) {
            thread.quit();
        }
        // After dispose, start and setPriority would dereference a null thread if they skipped the
        // disposed check.
        thread = null;
        handler = null;
        callback = null;
    }

    /**
     * Sets the thread priority to the maximum; the given priority is not used.
     */
    public final void setPriority(final int priority) {
        // The log text reports 10 because the argument is ignored and 10 is always applied.
        Logger.logInfo(logComponent, "MySpinHandlerThread/setPriority( 10 )");
        if (disposed) {
            throw new IllegalStateException("MySpinHandlerThread/setPriority "
                    + "call not supported on disposed object.");
        }
        // Thread.MAX_PRIORITY is 10, so the thread always runs at the highest Java priority.
        thread.setPriority(Thread.MAX_PRIORITY);
    }

    /**
     * Implementation of the {@link Handler#post(Runnable)} method.
     */
    public final synchronized void post(final Runnable runnable) {
        if (disposed) {
            throw new IllegalStateException("MySpinHandlerThread/post "
                    + "call not supported on disposed object.");
        }
        // The handler is created lazily, so the first post blocks until the thread's looper
        // exists.
        getHandler().post(runnable);
    }

    /**
     * Implementation of the {@link Handler#sendEmptyMessage(int)} method.
     */
    public final synchronized void sendEmptyMessage(final int id) {
        if (disposed) {
            throw new IllegalStateException("MySpinHandlerThread/sendEmptyMessage "
                    + "call not supported on disposed object.");
        }
        getHandler().sendEmptyMessage(id);
    }

    /**
     * Implementation of the {@link Handler#sendEmptyMessageDelayed(int, long)} method.
     */
    public final synchronized void sendEmptyMessageDelayed(final int id, final long delayMillis) {
        if (disposed) {
            throw new IllegalStateException("MySpinHandlerThread/sendEmptyMessageDelayed "
                    + "call not supported on disposed object.");
        }
        getHandler().sendEmptyMessageDelayed(id, delayMillis);
    }

    /**
     * @return A handler instance if HandlerThread has already been started.
     */
    public final synchronized Handler getHandler() {
        // Synchronized together with dispose, so only one handler is ever built and none is built
        // after disposal.
        if (disposed) {
            throw new IllegalStateException("MySpinHandlerThread/getHandler "
                    + "call not supported on disposed MySpinHandlerThread object.");
        }
        if (null == handler) {
            // getLooper() waits for a started thread; before start() it returns null, and the
            // handler then falls back to Handler rules for a null looper.
            Looper looper = thread.getLooper();
            if (null != callback) {
                handler = new Handler(looper, callback);
            } else {
                handler = new Handler(looper);
            }
        }
        return handler;
    }
}
