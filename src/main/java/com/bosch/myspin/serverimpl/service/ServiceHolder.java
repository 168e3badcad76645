package com.bosch.myspin.serverimpl.service;

import android.content.Context;

/**
 * Container for the service context and flags which have to be stored during mySPIN lifetime.
 */
public final class ServiceHolder {

    /**
     * The instance of this object.
     */
    public static ServiceHolder instance;

    /**
     * True from the mySPIN service's onCreate until its onDestroy.
     */
    public boolean serviceCreated;

    /**
     * Local storage for the service context.
     */
    public Context context;

    /**
     * Get the only one instance of this class.
     * @return the instance.
     */
    public static synchronized ServiceHolder getInstance() {
        // The method lock makes creation happen once, but the public field can still be read or
        // replaced without it.
        if (instance == null) {
            instance = new ServiceHolder();
        }
        return instance;
    }

}
