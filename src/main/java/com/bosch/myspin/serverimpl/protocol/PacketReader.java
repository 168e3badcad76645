/*
 * Declares a single read call that fills part of a byte array and returns an int.
 */
package com.bosch.myspin.serverimpl.protocol;

public interface PacketReader {

    public int read(byte[] buffer, int offset, int length) throws Exception;
}
