package com.bosch.myspin.serversdk.service.client.capture;

import android.graphics.Bitmap;
import android.graphics.Paint;
import android.hardware.display.VirtualDisplay;
import android.media.ImageReader;

import com.bosch.myspin.serversdk.threading.HandlerThreadApi;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Captures display from a {@link VirtualDisplay} instance.
 */
public final class VirtualDisplayCapturer {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.VirtualDisplay;

    /**
     * Virtual display being captured.
     */
    public VirtualDisplay virtualDisplay;

    /**
     * Callback thread.
     */
    public HandlerThreadApi callback;

    /**
     * Image reader used to capture frames from virtual display.
     */
    public ImageReader imageReader;

    /**
     * Used frame bitmap.
     */
    public Bitmap bitmap;

    /**
     * Bitmap paint, initialized in constructor.
     */
    public final Paint paint;

    /**
     * Frame listener.
     */
    public final FrameListener listener;

    /**
     * Data sink backend.
     */
    public final FrameSink sink;
    /**
     * Simple flag indicating capture status.
     */
    public boolean running;

    /**
     * Source manager.
     */
    public final CaptureSource source;

    /**
     * <p>
     *     Creates {@link VirtualDisplayCapturer} from given frame listener and sink.
     * </p>
     * @param source
     *              Capture source.
     * @param listener
     *              Frame listener.
     * @param sink
     *              Frame sink backend.
     */
    public VirtualDisplayCapturer(final CaptureSource source, final FrameListener listener, final FrameSink sink) {
        this.source = source;
        this.listener = listener;
        this.sink = sink;

        // Unlike ViewCapturer's paint, no transfer mode is set, so the default blending applies.
        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
    }

    /**
     * Marker interfaces; DisplayHolder implements both, so one holder can serve as listener and
     * sink.
     */
    public interface FrameSink {}

    public interface FrameListener {}

}
