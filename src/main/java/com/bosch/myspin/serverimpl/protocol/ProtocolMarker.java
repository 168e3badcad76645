/*
 * Declares an empty interface with no methods, used only as a type marker.
 */
package com.bosch.myspin.serverimpl.protocol;

public interface ProtocolMarker {
}
