package com.bosch.myspin.serversdk.service.client;

import android.app.Activity;

import com.bosch.myspin.serversdk.utils.Logger;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of {@link Activity} {@link Class}es that will run on MySpin
 */
public final class ActivityRegistry {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.VirtualDisplay;

    /**
     * The list starts empty and is never filled here, so callers own adding classes and any
     * deduplication.
     */
    public List<Class<? extends Activity>> activityClasses;

    public ActivityRegistry() {
        activityClasses = new ArrayList<Class<? extends Activity>>();
    }
}
