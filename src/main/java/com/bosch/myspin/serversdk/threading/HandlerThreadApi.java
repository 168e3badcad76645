package com.bosch.myspin.serversdk.threading;

/**
 * This interface defines SDK internal HandlerThread delegates api
 */
public interface HandlerThreadApi {

    void start();

    void dispose();

    void post(Runnable runnable);

    void sendEmptyMessage(int id);

    void sendEmptyMessageDelayed(int id, long delayMillis);
}
