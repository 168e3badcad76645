package com.bosch.myspin.serversdk.service.client.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;

import com.bosch.myspin.serversdk.compression.Compressor;
import com.bosch.myspin.serversdk.service.client.ServiceClientCallbacks;
import com.bosch.myspin.serversdk.service.connection.SharedMemoryAccessor;
import com.bosch.myspin.serversdk.threading.HandlerThreadApi;
import com.bosch.myspin.serversdk.threading.MySpinHandlerThread;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.IOException;

/**
 * Captures the user interface into double buffered bitmaps. Frames are drawn into one buffer while the other one
 * is compressed into shared memory and handed to the frame sink. Buffers are swapped once a new frame is drawn.
 */
public final class ScreenCaptureManager
        implements CaptureSource {
    public static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;
    /**
     * Static and mutable, so a change affects every manager created afterwards.
     */
    public static float bufferScale = 1.5f;
    /**
     * Scale applied when drawing a target directly onto the front canvas.
     */
    public static volatile float mySpinDensityScale = 1f;

    public final Object frameLock = new Object();
    public final Object bufferLock = new Object();
    /**
     * {@link ServiceClientCallbacks} instance which receives the compressed frames.
     */
    public final ServiceClientCallbacks frameSink;
    /**
     * Original capture source.
     */
    public final FrameTarget source;
    /**
     * Shared memory the frames are compressed into.
     */
    public SharedMemoryAccessor sharedMemory;
    /**
     * Buffer which is compressed and sent out.
     */
    public Bitmap frontBuffer;
    /**
     * Buffer swapped with the front buffer.
     */
    public Bitmap backBuffer;
    /**
     * Backbuffer canvas, avoids unncessary allocations.
     */
    public Canvas backCanvas;
    /**
     * Canvas the capturers draw onto.
     */
    public Canvas frontCanvas;
    /**
     * Indicates whether frame is captured.
     */
    public volatile boolean frameReady;
    /**
     * Cleared after each compression; nothing shown sets it, so the handoff relies on frameReady
     * instead.
     */
    public volatile boolean busy;
    /**
     * Screen metrics.
     */
    public DisplayMetrics metrics;
    /**
     * Compression thread.
     */
    public HandlerThreadApi captureCallback;
    /**
     * Compressor writing frames into shared memory.
     */
    public Compressor compressor;
    /**
     * View capturer.
     */
    public ViewCapturer viewCapturer;
    public boolean started;
    /**
     * Virtual display capturer.
     */
    public VirtualDisplayCapturer virtualDisplayCapturer;
    /**
     * Capture type.
     */
    public WindowType windowType;
    /**
     * Desired pixel format.
     */
    public int pixelFormat;
    /**
     * Paint.
     */
    public Paint paint;
    /**
     * Destination frame width.
     */
    public int frameWidth;
    /**
     * Destination frame height.
     */
    public int frameHeight;
    /**
     * Scaled buffer width.
     */
    public int bufferWidth;
    /**
     * Scaled buffer height.
     */
    public int bufferHeight;
    /**
     * Capture density.
     */
    public int densityDpi;
    /**
     * Frame size.
     */
    public int bufferSize;

    /**
     * These flags are static on ViewCapturer, so toggling affects every capturer in the process.
     */
    public static void setCaptureEnabled(final boolean enabled) {
        ViewCapturer.captureEnabled = enabled;
    }

    public static void setDrawDirectly(final boolean forceDraw) {
        ViewCapturer.drawDirectly = forceDraw;
    }

    public static boolean isCaptureEnabled() {
        return ViewCapturer.captureEnabled;
    }

    /**
     * <p>
     *     Translate from pixel format to bitmap config.
     * </p>
     *
     * @param pixelFormatParam
     *              Pixel format value.
     * @return
     *              Converted bitmap config.
     */
    public static Bitmap.Config pixelFormatToConfig(final int pixelFormatParam) {
        Bitmap.Config result;
        // Codes 3 and 4 both map to ARGB_8888; anything other than 2, 3 or 4 is logged and falls
        // back to RGB_565.
        switch (pixelFormatParam) {
            case 2:
                result = Bitmap.Config.RGB_565;
                break;
            case 3:
            case 4:
                result = Bitmap.Config.ARGB_8888;
                break;
            default:
                Logger.logWarning(logComponent, "ScreenCaptureManager/Unknown pixel format: " + pixelFormatParam);
                // Fall-back solution
                result = Bitmap.Config.RGB_565;
                break;
        }
        return result;
    }

    /**
     * Handles sending compressed data to synchronization device.
     */
    public final class CompressionCallback implements Handler.Callback {
        /**
         * Compressed data length.
         */
        public int compressedSize;
        public ScreenCaptureManager owner;

        public CompressionCallback() {
            owner = ScreenCaptureManager.this;
        }

        @Override
        public final boolean handleMessage(final Message message) {
            // Waits only once, not in a loop; a spurious wakeup or an interrupt lets compression
            // proceed on a frame that may not be swapped yet.
            synchronized (owner.frameLock) {
                if (!owner.frameReady) {
                    try {
                        owner.frameLock.wait();
                    } catch (InterruptedException e) {
                        Logger.logWarning(logComponent, "ScreenCaptureManager/Buffer swapping failed", e);
                    }
                }
            }
            // Holding bufferLock keeps swapBuffers from exchanging frontBuffer while it is being
            // compressed.
            synchronized (owner.bufferLock) {
                if (owner.frontBuffer == null) {
                    Logger.logError(logComponent,
                            "ScreenCaptureManager/FrontBuffer is null. Compression not started!");
                    // Returning true marks the message handled, so the frame is dropped without
                    // notifying the sink and frameReady stays set.
                    return true;
                }
                if (owner.sharedMemory == null) {
                    Logger.logError(logComponent,
                            "ScreenCaptureManager/SharedMemoryFile is null. Compression not started!");
                    return true;
                }
                try {
                    // If compression throws, compressedSize keeps the previous frame's value, and
                    // that stale size is still sent below.
                    compressedSize = owner.compressor.compress(owner.frontBuffer, owner.sharedMemory);
                } catch (IOException e) {
                    Logger.logError(logComponent, "CompressionCallback/ compression failed.", e);
                }
                owner.busy = false;
                owner.frameSink.onFrameReady(compressedSize, 0, owner.compressor.compressionFormat);
                // Cleared last, so the next handleMessage blocks until swapBuffers publishes a
                // fresh frame.
                owner.frameReady = false;
            }
            return true;
        }
    }

    /**
     * <p>
     *     Created manager allowing for screen sharing made from given parameters.
     * </p>
     * @param frameSinkParam
     *            Abstraction used for sending out data.
     * @param sourceParam
     *            Frame target to capture.
     * @param metricsParam
     *            Default metrics.
     */
    public ScreenCaptureManager(final ServiceClientCallbacks frameSinkParam, final FrameTarget sourceParam,
                                final DisplayMetrics metricsParam) {
        frameSink = frameSinkParam;
        metrics = metricsParam;
        source = sourceParam;
        // Created here, before any target is added, so that its draw listener reaches every target.
        windowType = WindowType.Activity;
        viewCapturer = new ViewCapturer(this, ((DisplayHolder) source).view, ((DisplayHolder) source).handler);
    }

    /**
     * Starts capturing into the given shared memory: the views are drawn at {@link #bufferScale} times the frame
     * size and scaled down into frames of the head unit's size. Must run on the UI thread.
     *
     * @param memory shared memory the frames are compressed into
     * @param width frame width (the head unit's screen)
     * @param height frame height
     * @param pixelFormatParam the head unit's pixel format
     * @param compressionFormat the protocol's compression code
     */
    public final void start(final SharedMemoryAccessor memory, final int width, final int height,
                            final int pixelFormatParam, final int compressionFormat) {
        sharedMemory = memory;
        frameWidth = width;
        frameHeight = height;
        bufferWidth = (int) (width * bufferScale);
        bufferHeight = (int) (height * bufferScale);
        pixelFormat = pixelFormatParam;
        densityDpi = metrics.densityDpi;
        final Bitmap.Config config = pixelFormatToConfig(pixelFormat);
        synchronized (bufferLock) {
            frontBuffer = Bitmap.createBitmap(frameWidth, frameHeight, config);
            backBuffer = Bitmap.createBitmap(frameWidth, frameHeight, config);
            // The capturers draw on the front canvas into the back buffer; swapBuffers then makes it the front.
            frontCanvas = new Canvas(backBuffer);
            backCanvas = new Canvas(frontBuffer);
            frontCanvas.scale(1f / bufferScale, 1f / bufferScale);
            backCanvas.scale(1f / bufferScale, 1f / bufferScale);
        }
        bufferSize = frontBuffer.getByteCount();
        compressor = new Compressor(compressionFormat);
        viewCapturer.setAttributes(frameWidth, frameHeight, bufferScale, config, densityDpi);
        final MySpinHandlerThread thread = new MySpinHandlerThread("mySPIN:ScreenCapture", new CompressionCallback());
        thread.start();
        captureCallback = thread;
        viewCapturer.running = true;
        started = true;
        // The first frame goes to the service, which sends it if the head unit waits for one.
        captureCallback.sendEmptyMessage(0);
        // Draws that happened while stopped only marked the frame dirty, so the first frame is captured here.
        viewCapturer.captureFrame();
    }

    /**
     * Compresses the next captured frame into the shared memory and tells the frame sink.
     */
    public final void onFrameRequest() {
        if (started) {
            captureCallback.sendEmptyMessage(0);
        }
    }

    public final void stop() {
        if (!started) {
            return;
        }
        started = false;
        viewCapturer.running = false;
        captureCallback.dispose();
    }

    /**
     * Swaps front and back buffers and signals that a frame is ready.
     */
    public final void swapBuffers() {
        // The canvases are swapped with the bitmaps so each canvas keeps drawing into its own
        // bitmap.
        synchronized (bufferLock) {
            Bitmap swapBuffer = frontBuffer;
            frontBuffer = backBuffer;
            backBuffer = swapBuffer;
            Canvas swapCanvas = backCanvas;
            backCanvas = frontCanvas;
            frontCanvas = swapCanvas;
        }
        // notifyAll runs before frameReady is set; a waiter still sees true because it cannot
        // reacquire frameLock until this block exits.
        synchronized (frameLock) {
            frameLock.notifyAll();
            frameReady = true;
        }
    }

    /**
     * <p>
     *     Possible window {@link FrameTarget} types.
     * </p>
     */
    public enum WindowType {
        /**
         * Activity - UI container component.
         */
        Activity,
        /**
         * Presentation window.
         */
        Presentation
    }

    /**
     * <p>
     *     Abstract frame target.
     * </p>
     */
    public interface FrameTarget {}

}
