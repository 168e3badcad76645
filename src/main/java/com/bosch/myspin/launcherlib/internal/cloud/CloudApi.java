package com.bosch.myspin.launcherlib.internal.cloud;

import com.bosch.myspin.launcherlib.internal.errors.LauncherException;
import com.bosch.softtec.cloud.client.sdk.myspin.LiveService;

/**
 * The cloud services of the launcher.
 */
public interface CloudApi {

    /**
     * @return the live service of the given type, activated on first use
     * @throws LauncherException if the service can't be activated
     */
    <T extends LiveService> T getService(Class<T> type) throws LauncherException;
}
