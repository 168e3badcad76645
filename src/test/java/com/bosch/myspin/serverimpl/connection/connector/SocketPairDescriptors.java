package com.bosch.myspin.serverimpl.connection.connector;

import android.os.ParcelFileDescriptor;

import com.sun.jna.Library;
import com.sun.jna.Native;

import java.io.File;
import java.io.IOException;

/**
 * Test helper: a local socket pair as two file descriptors. Robolectric's descriptors are files,
 * so each end of the pair is put over a descriptor opened on /dev/null.
 */
public final class SocketPairDescriptors {
    interface LibC extends Library {
        LibC INSTANCE = Native.load("c", LibC.class);

        int socketpair(int domain, int type, int protocol, int[] ends);

        int dup2(int from, int to);

        int close(int fd);
    }

    public static ParcelFileDescriptor[] create() throws IOException {
        final int[] pair = new int[2];
        // AF_UNIX, SOCK_STREAM
        if (LibC.INSTANCE.socketpair(1, 1, 0, pair) != 0) {
            throw new IOException("socketpair failed");
        }
        final ParcelFileDescriptor[] ends = new ParcelFileDescriptor[2];
        for (int i = 0; i < 2; i++) {
            ends[i] = ParcelFileDescriptor.open(new File("/dev/null"), ParcelFileDescriptor.MODE_READ_WRITE);
            LibC.INSTANCE.dup2(pair[i], ends[i].getFd());
            LibC.INSTANCE.close(pair[i]);
        }
        return ends;
    }
}
