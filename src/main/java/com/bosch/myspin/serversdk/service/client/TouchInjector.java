package com.bosch.myspin.serversdk.service.client;

import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.bosch.myspin.serversdk.service.client.capture.ScreenCaptureManager;
import com.bosch.myspin.serversdk.utils.Logger;

/**
 * Utility class which injects touch (MotionEvent) into the hot views.
 * <p>
 * For active targets a new touch event is obtained whose coordinates are divided by the mySPIN density scale.
 * The original event is recycled after dispatching.
 * </p>
 */
public final class TouchInjector {

    /**
     * Logger instance.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.TouchInjection;

    /**
     * Injects given motion event to the topmost visible view.
     * @param hotViews The holder of touch targets to search for a visible view.
     * @param activeWindow The current client's window.
     * @param originalEvent The motion event to dispatch.
     */
    public static void injectTouchEvent(final TouchTargetHolder hotViews, final Window activeWindow,
                                        final MotionEvent originalEvent) {
        if (originalEvent == null) {
            return;
        }

        // search the topmost visible target
        int position = -1;
        // Targets later in the list count as higher, so the search runs from the end and stops at
        // the first visible one.
        for (int index = hotViews.targets.size() - 1; index >= 0; index--) {
            if (hotViews.targets.get(index).view.getVisibility() == View.VISIBLE) {
                position = index;
                break;
            }
        }
        if (position >= 0) {
            TouchTarget target = hotViews.targets.get(position);
            // State 3 gets the raw event once, with no fallback to lower targets.
            if (target.state == 3) {
                target.view.dispatchTouchEvent(originalEvent);
            } else {
                // hand the event down to the lower targets until one consumes it
                for (; ; ) {
                    MotionEvent eventToDispatch;
                    // Only active targets get rescaled coordinates; a new scaled copy is made on
                    // every pass of the loop.
                    if (target.isActive()) {
                        eventToDispatch = convertMotionEventToPixels(originalEvent);
                    } else {
                        eventToDispatch = originalEvent;
                    }
                    // The loop ends when a target consumes the event or the bottom target at index
                    // 0 has been tried, so position never goes below zero.
                    if (target.view.dispatchTouchEvent(eventToDispatch) || (position <= 0)) {
                        break;
                    }
                    position--;
                    target = hotViews.targets.get(position);
                }
            }

            // The original is recycled after dispatch and must not be used later; the scaled
            // copies from convertMotionEventToPixels are never recycled here.
            originalEvent.recycle();
        } else {
            originalEvent.recycle();
            Logger.logWarning(logComponent, "There is no visible view that can receive the motion event.");
        }

    }

    /**
     * Creates a new motion event with coordinates divided by the mySPIN density scale.
     * @param originalEvent The motion event to convert.
     * @return The converted motion event.
     */
    private static MotionEvent convertMotionEventToPixels(final MotionEvent originalEvent) {
        // Dividing by the scale turns coordinates into view pixels, e.g. x 300 at scale 1.5
        // becomes 200; a scale of zero gives infinite coordinates.
        final float densityScale = ScreenCaptureManager.mySpinDensityScale;
        final int numberOfPointers = originalEvent.getPointerCount();
        MotionEvent.PointerProperties[] motionEventPointerProperties =
                new MotionEvent.PointerProperties[numberOfPointers];
        MotionEvent.PointerCoords[] motionEventPointerCoordinates = new MotionEvent.PointerCoords[numberOfPointers];
        for (int index = 0; index < numberOfPointers; index++) {
            MotionEvent.PointerProperties properties = new MotionEvent.PointerProperties();
            MotionEvent.PointerCoords coordinates = new MotionEvent.PointerCoords();
            // Pointer IDs and tool types are copied unchanged, so multi-touch tracking stays the
            // same across the converted event.
            originalEvent.getPointerProperties(index, properties);
            originalEvent.getPointerCoords(index, coordinates);
            motionEventPointerProperties[index] = properties;
            coordinates.x = coordinates.x / densityScale;
            coordinates.y = coordinates.y / densityScale;
            motionEventPointerCoordinates[index] = coordinates;
        }
        // Times, action, meta and button state, precision, device, edge flags, source and flags
        // are copied, so only the coordinates differ.
        return MotionEvent.obtain(originalEvent.getDownTime(), originalEvent.getEventTime(), originalEvent.getAction(),
                originalEvent.getPointerCount(), motionEventPointerProperties, motionEventPointerCoordinates,
                originalEvent.getMetaState(), originalEvent.getButtonState(), originalEvent.getXPrecision(),
                originalEvent.getYPrecision(), originalEvent.getDeviceId(), originalEvent.getEdgeFlags(),
                originalEvent.getSource(), originalEvent.getFlags());
    }
}
