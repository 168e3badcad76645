/*
 * Outcome codes for service operations, covering failures and whether data changed.
 */
package com.bosch.softtec.cloud.client.sdk.myspin;

public enum ResultCode {
    ALREADY_RUNNING, CLIENT_CONNECTION_ERROR, SERVER_ERROR, WRONG_PARAMETERS, NO_CHANGES, CHANGES, IO_ERROR, PERSISTENCE_ERROR
}
