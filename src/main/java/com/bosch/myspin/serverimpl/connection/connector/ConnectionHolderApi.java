/*
 * Marker interface with no members, implemented by ConnectionHolder.
 */
package com.bosch.myspin.serverimpl.connection.connector;

public interface ConnectionHolderApi {
}
