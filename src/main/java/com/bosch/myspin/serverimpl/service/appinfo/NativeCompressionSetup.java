/*
 * Creating an instance puts a shared NativeCompressionHandler into its static instance field
 * unless one is already there, so building more instances keeps the first handler.
 */
package com.bosch.myspin.serverimpl.service.appinfo;

import com.bosch.myspin.serversdk.compression.NativeCompressionHandler;
import com.bosch.myspin.serversdk.utils.Logger;

public final class NativeCompressionSetup {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.DeepHMIIntegration;

    public NativeCompressionSetup() {
        if (null == NativeCompressionHandler.instance) {
            NativeCompressionHandler.instance = new NativeCompressionHandler();
        }
    }
}
