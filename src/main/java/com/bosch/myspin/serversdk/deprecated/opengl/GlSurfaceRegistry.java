package com.bosch.myspin.serversdk.deprecated.opengl;

import android.os.Handler;
import android.view.SurfaceView;

import com.bosch.myspin.serversdk.utils.Logger;

import java.util.HashMap;

/**
 * The registry of surface views.
 *
 */
public final class GlSurfaceRegistry {

    /**
    * The {@link com.bosch.myspin.serversdk.utils.Logger.LogComponent} to describe log messages from this class.
    */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.UI;

    /**
    * The handler.
    */
    public final Handler handler;

    /** The surface registry. */
    public final HashMap<SurfaceView, Object> surfaceObjects = new HashMap<SurfaceView, Object>();

    /** indicates whether it is initialized or not. */
    public boolean initialized;

    /**
    * Creates a new instance of the {@link GlSurfaceRegistry}.
    *
    * @param msgHandler The handler.
    */
    public GlSurfaceRegistry(final Handler msgHandler) {
        // The registry keeps the given handler and does not create one; a null handler is stored
        // as is.
        this.handler = msgHandler;
    }
}
