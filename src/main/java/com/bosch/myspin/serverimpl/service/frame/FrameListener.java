/*
 * Empty interface; FrameProvider casts its listener to a service-specific implementation.
 */
package com.bosch.myspin.serverimpl.service.frame;

public interface FrameListener {
}
