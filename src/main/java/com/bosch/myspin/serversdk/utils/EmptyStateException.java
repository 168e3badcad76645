package com.bosch.myspin.serversdk.utils;

/**
 * Exception signalling an empty state.
 */
public final class EmptyStateException extends Exception {

}
