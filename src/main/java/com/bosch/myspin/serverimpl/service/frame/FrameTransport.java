/*
 * Empty interface; ConnectionFrameTransport implements it by holding a connection.
 */
package com.bosch.myspin.serverimpl.service.frame;

public interface FrameTransport {
}
