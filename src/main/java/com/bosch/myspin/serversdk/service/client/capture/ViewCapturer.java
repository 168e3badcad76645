package com.bosch.myspin.serversdk.service.client.capture;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Handler;
import android.view.ViewTreeObserver;

import com.bosch.myspin.serversdk.service.client.TouchTarget;
import com.bosch.myspin.serversdk.service.client.TouchTargetHolder;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Renders view on given {@link Canvas}.
 */
public final class ViewCapturer {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.ScreenCapturing;
    /**
     * Original capture source.
     */
    public final CaptureSource manager;
    /**
     * If set to <code>true</code>, targets are drawn directly onto the manager's canvas.
     */
    public static boolean drawDirectly;
    /**
     * Indicates wether view is dirty and should be repainted.
     */
    public volatile boolean frameDirty;
    /**
     * Indicates whether capture is running (capture service is active).
     */
    public boolean running;
    /**
     * If set to <code>true</code> view will be captured.
     */
    public static boolean captureEnabled = true;
    /**
     * Intermediate bitmap, used for view layers composition.
     */
    public Bitmap bitmap;
    /**
     * Intermediate canvas.
     */
    public Canvas canvas;
    /**
     * Additional paint-related settings.
     */
    public final Paint paint;
    /**
     * Holder of the views to capture.
     */
    public final TouchTargetHolder view;
    /**
     * Handler the captures are posted to.
     */
    public final Handler handler;

    /**
     * <p>
     * Renders specified target on given {@link Canvas}.
     * </p>
     *
     * @param target
     *         Target to be rendered.
     * @param canvasParam
     *         Canvas which will be used for drawing.
     */
    public static void drawView(final TouchTarget target, final Canvas canvasParam) {
        try {
            target.view.draw(canvasParam);
        } catch (Exception ex) {
            Logger.logDebug(logComponent, "ViewCapturer/Exception while drawing", ex);
        }
    }

    /**
     * <p>
     * Creates view capturer.
     * </p>
     *
     * @param managerParam
     *         Capture manager.
     * @param viewParam
     *         Holder of the views to capture.
     * @param handlerParam
     *         Handler the captures are posted to.
     */
    public ViewCapturer(final CaptureSource managerParam, final TouchTargetHolder viewParam, final Handler handlerParam) {
        handler = handlerParam;
        manager = managerParam;
        view = viewParam;

        paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));

        final ViewCapturer capturer = this;

        view.drawListener = new ViewTreeObserver.OnDrawListener() {
            @Override
            public void onDraw() {
                // A pending dirty frame suppresses further posts, so draws coalesce until
                // captureFrame clears the flag.
                if (frameDirty) {
                    return;
                } else if (!capturer.running) {
                    // When stopped, the draw is only remembered as dirty; when running, a capture
                    // is posted to the handler.
                    frameDirty = true;
                } else {
                    frameDirty = true;
                    capturer.handler.post(new CaptureRunnable(capturer));
                }
            }
        };
    }

    /**
     * <p>
     * Captures current view-bound content and swaps the manager's buffers.
     * </p>
     */
    public final void captureFrame() {
        // Cleared first, so the next draw posts a capture again even when this one returns early
        // or finds no target.
        frameDirty = false;
        if (!ViewCapturer.captureEnabled) {
            return;
        }

        // Named backCanvas here, but it is the manager's frontCanvas, the canvas capturers draw
        // onto before a swap.
        final Canvas backCanvas = ((ScreenCaptureManager) manager).frontCanvas;

        // Restoring to 1 drops any saves left from an earlier pass; both canvases must exist, so
        // setAttributes has to run first.
        backCanvas.restoreToCount(DEFAULT_CANVAS_RESTORE_STATE);
        canvas.restoreToCount(DEFAULT_CANVAS_RESTORE_STATE);

        boolean directChildCaptured = false;

        // Active targets are skipped in the intermediate-bitmap path; only drawDirectly renders
        // them, scaled.
        for (TouchTarget target : view.targets) {
            if (drawDirectly) {
                if (target.isActive()) {
                    drawScaled(target);
                } else {
                    drawView(target, backCanvas);
                }
            } else {
                if (!target.isActive()) {
                    drawView(target, canvas);
                }
            }
            // Set for any target, drawn or not, so the buffers are swapped whenever the holder has
            // at least one target.
            directChildCaptured = true;
        }

        if (directChildCaptured && !drawDirectly) {
            // The paint uses SRC mode, so the bitmap replaces the canvas pixels instead of
            // blending over the previous frame.
            backCanvas.drawBitmap(bitmap, 0, 0, paint);

            final TouchTarget target = view.getOverlayTarget();
            if (target != null) {
                drawScaled(target);
            }
        }

        // With no targets no swap happens, leaving the compressor waiting.
        if (directChildCaptured) {
            ((ScreenCaptureManager) manager).swapBuffers();
        }
    }

    /**
     * Draws a target scaled by {@link ScreenCaptureManager#mySpinDensityScale} onto the manager's front canvas.
     */
    public final void drawScaled(final TouchTarget target) {
        // Saved and restored with the returned count so the scale and draw filter do not leak into
        // later draws.
        final int currentState = ((ScreenCaptureManager) manager).frontCanvas.save();
        ((ScreenCaptureManager) manager).frontCanvas.setDrawFilter(
                new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG));
        ((ScreenCaptureManager) manager).frontCanvas.scale(ScreenCaptureManager.mySpinDensityScale,
                ScreenCaptureManager.mySpinDensityScale);

        drawView(target, ((ScreenCaptureManager) manager).frontCanvas);

        // Restore canvas to default state
        ((ScreenCaptureManager) manager).frontCanvas.restoreToCount(currentState);
    }

    /**
     * <p>
     * Reconfigures view capturer.
     * </p>
     *
     * @param frameWidthParam
     *         Capture width.
     * @param frameHeightParam
     *         Capture height.
     * @param mySpinDensityScaleParam
     *         Scaling factor of the intermediate bitmap.
     * @param pixelFormat
     *         Bitmap config of the intermediate bitmap.
     * @param densityDpi
     *         Capture density.
     */
    public final void setAttributes(final int frameWidthParam, final int frameHeightParam, final float mySpinDensityScaleParam,
                        final Bitmap.Config pixelFormat, final int densityDpi) {
        Logger.logDebug(logComponent, "ViewCapturer/setAttributes() " + "called with: " + "frameWidth = [" +
                frameWidthParam + "], " + "frameHeight = [" + frameHeightParam + "], " +
                "mySpinDensityScale = [" + mySpinDensityScaleParam + "], " + "pixelFormat = [" +
                pixelFormat + "], " + "densityDpi = [" + densityDpi + "]");
        // Size is frame size times scale, truncated; for example 800 x 480 at 1.5 gives a 1200 x
        // 720 bitmap.
        bitmap = Bitmap.createBitmap((int) (frameWidthParam * mySpinDensityScaleParam),
                (int) (frameHeightParam * mySpinDensityScaleParam), pixelFormat);
        // Marked opaque, so any alpha drawn into it is ignored when composited.
        bitmap.setHasAlpha(false);
        canvas = new Canvas(bitmap);
        canvas.setDensity(densityDpi);
    }

    /**
     * Count 1 is the canvas's initial state, so restoring to it undoes every outstanding save.
     */
    static final int DEFAULT_CANVAS_RESTORE_STATE = 1;
}
