/*
 * Connection kinds held by ConnectionHolder, which starts at UNKNOWN.
 */
package com.bosch.myspin.serverimpl.connection.connector;

public enum ConnectionState {
    UNKNOWN,
    NGI,
    NLI,
    PCV,
    MLA,
    BRP,
    CHERY,
    BSOT,
}
