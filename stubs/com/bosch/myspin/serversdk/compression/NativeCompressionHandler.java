package com.bosch.myspin.serversdk.compression;

import java.nio.ByteBuffer;

/**
 * Stand-in for the SDK's native compression handler, whose native library is not in the project. The
 * frames are compressed in Java (Compressor), so nothing reads the buffer address: it is 0.
 */
public final class NativeCompressionHandler {

    public static NativeCompressionHandler instance;

    public static long getBufferAddressNative(final ByteBuffer buffer) {
        return 0L;
    }
}
