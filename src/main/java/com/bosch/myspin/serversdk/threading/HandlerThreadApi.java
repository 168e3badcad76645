package com.bosch.myspin.serversdk.threading;

/**
 * This interface defines SDK internal HandlerThread delegates api
 */
public interface HandlerThreadApi {
}
