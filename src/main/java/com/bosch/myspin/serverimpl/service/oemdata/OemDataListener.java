/*
 * Declares an empty listener interface for the oemdata package, with no methods.
 */
package com.bosch.myspin.serverimpl.service.oemdata;

public interface OemDataListener {
}
