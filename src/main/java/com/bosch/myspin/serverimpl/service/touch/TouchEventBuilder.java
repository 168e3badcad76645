package com.bosch.myspin.serverimpl.service.touch;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.bosch.myspin.serversdk.utils.Logger;

import java.util.Iterator;

/**
 * Builds motion events and touch arrays from single touch inputs.
 * The coordinates of the motion events are scaled by the given factor.
 */
public final class TouchEventBuilder {
    /**
     * Logging component identifier.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.TouchInjection;

    /**
     * Parallel arrays, one entry per tracked pointer in ascending id order.
     */
    public static final class TouchArray {
        public int[] types;
        public int[] xs;
        public int[] ys;
        public int[] ids;
    }

    /**
     * Listener for touch events.
     */
    public interface TouchListener {
        void onTouchEvents(long lastEventTime, int[] actions, int[] xs, int[] ys, int[] pointerIds, int nrOfPointers);
    }

    /**
     * Memorize actions values of last touched pointer.
     */
    public int lastAction;
    /**
     * Memorize x values of last touched pointer.
     */
    public int lastX;
    /**
     * Memorize y values of last touched pointer.
     */
    public int lastY;

    /**
     * Memorize id values of last touched pointer.
     */
    public int lastPointerId;

    /**
     * The event time of the built motion event.
     */
    public long downTime;
    /**
     * Time of the last event; not set in this class.
     */
    public long lastTime;

    public final TouchPointList pointers;

    /**
     * Creates a TouchEventBuilder object.
     *
     * @param scale the factor by which the touch coordinates are scaled
     */
    public TouchEventBuilder(final float scale) {
        pointers = new TouchPointList(scale);
    }

    /**
     * Creates a MotionEvent from the given touch and all pointers tracked so far.
     *
     * @param downTime  the time of the touch
     * @param action    the action of the touch
     * @param x         the x position of the touch
     * @param y         the y position of the touch
     * @param pointerId the pointer id of the touch
     * @return matched MotionEvent to injection
     */
    public final MotionEvent createMotionEvent(long downTime, int action, int x, int y, int pointerId) {
        // The time passed in is stored as the point's event time and so ends up as the event time
        // of the MotionEvent.
        TouchPoint point = new TouchPoint(pointerId, action, x, y, downTime);
        pointers.addPointer(point);

        // iterate all events to generate simple MotionEvent
        this.downTime = 0;
        long eventTime = 0;
        int internalAction = -1;
        Iterator<TouchPoint> iterator = pointers.iterator();
        while (iterator.hasNext()) {
            TouchPoint next = iterator.next();
            eventTime = next.eventTime;
            switch (next.action) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_UP:
                    // Masked with 0xff because pointer actions carry the pointer index in the bits
                    // above.
                    if ((internalAction & 0xff) != MotionEvent.ACTION_POINTER_DOWN
                            && (internalAction & 0xff) != MotionEvent.ACTION_POINTER_UP
                            && (internalAction & 0xff) != MotionEvent.ACTION_CANCEL) {
                        internalAction = next.action;
                        this.downTime = next.previousTime;
                    }
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    if ((internalAction & 0xff) != MotionEvent.ACTION_POINTER_UP
                            && (internalAction & 0xff) != MotionEvent.ACTION_CANCEL) {
                        // The index sits in bits 8 and up, e.g. index 1 with pointer down (5)
                        // gives 0x105.
                        internalAction = pointers.indexOfId(next.pointerId) << 8;
                        internalAction += MotionEvent.ACTION_POINTER_DOWN;
                        this.downTime = next.previousTime;
                    }
                    break;
                case MotionEvent.ACTION_MOVE:
                    // a move does not override pointer down, pointer up or cancel
                    if ((internalAction & 0xff) == MotionEvent.ACTION_POINTER_DOWN
                            || (internalAction & 0xff) == MotionEvent.ACTION_POINTER_UP
                            || (internalAction & 0xff) == MotionEvent.ACTION_CANCEL) {
                        break;
                    }
                    this.downTime = next.previousTime;
                    internalAction = MotionEvent.ACTION_MOVE;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    if ((internalAction & 0xff) != MotionEvent.ACTION_CANCEL) {
                        internalAction = pointers.indexOfId(next.pointerId) << 8;
                        internalAction += MotionEvent.ACTION_POINTER_UP;
                        this.downTime = next.previousTime;
                    }
                    break;
                case MotionEvent.ACTION_CANCEL: {
                    // the last ACTION_CANCEL is valid if you encounter one
                    internalAction = pointers.indexOfId(next.pointerId) << 8;
                    internalAction += MotionEvent.ACTION_CANCEL;
                    this.downTime = next.previousTime;
                    break;
                }
                default:
                    Logger.logWarning(logComponent, "TouchManager/createMotionEvent: creating event with an unknown type: " + next.action);
                    internalAction = next.action;
                    internalAction += pointers.indexOfId(next.pointerId) << 8;
                    this.downTime = next.previousTime;
            }
        }
        // MotionEvent.obtain takes downTime then eventTime, so the gesture down time goes first
        // and the sample time second.
        long eventTime2 = this.downTime;
        int pointerCount = pointers.size();

        final MotionEvent.PointerProperties[] pointerProperties = new MotionEvent.PointerProperties[pointers.size()];
        int index = 0;
        for (TouchPoint next : pointers) {
            pointerProperties[index] = new MotionEvent.PointerProperties();
            pointerProperties[index].toolType = MotionEvent.TOOL_TYPE_FINGER;
            pointerProperties[index].id = next.pointerId;
            index++;
        }

        MotionEvent.PointerCoords[] pointerCoords = new MotionEvent.PointerCoords[pointers.size()];
        index = 0;
        for (TouchPoint next : pointers) {
            pointerCoords[index] = new MotionEvent.PointerCoords();
            pointerCoords[index].pressure = 0.5f;
            pointerCoords[index].size = 0.5f;
            // Only the MotionEvent coordinates are scaled; the touch array keeps raw values.
            pointerCoords[index].x = next.posX * pointers.scale;
            pointerCoords[index].y = next.posY * pointers.scale;
            index++;
        }

        final MotionEvent motionEvent = MotionEvent.obtain(
                eventTime,
                eventTime2,
                internalAction,
                pointerCount,
                pointerProperties,
                pointerCoords,
                0,
                0,
                1.0f,
                1.0f,
                0, 0, 0, 0
        );
        return motionEvent;
    }

    /**
     * Collects the given touch event together with all pointers tracked so far into a touch array.
     *
     * @param touchEventType the translated touch event type
     * @param x              the (scaled) x position
     * @param y              the (scaled) y position
     * @param pointerId      the (already translated) pointer index
     * @return the touch array, or <code>null</code> if the input is not valid
     */
    public final TouchArray aggregateToTouchArray(int touchEventType, int x, int y, int pointerId) {
        // Negative type or coordinates are rejected with null; the pointer id is not checked.
        if (touchEventType < 0 || x < 0 || y < 0) {
            Logger.logError(logComponent, "TouchHandler/aggregateToTouchArray failed, input not valid: " + "[type=" + touchEventType + ", x=" + x + ", y=" + y + ", id=" + pointerId + "]");
            return null;
        }
        // Stamped with the current uptime, as the input carries no time of its own.
        TouchPoint newPoint = new TouchPoint(pointerId, touchEventType, x, y, SystemClock.uptimeMillis());
        pointers.addPointer(newPoint);
        TouchArray touchArray = new TouchArray();
        touchArray.types = new int[pointers.size()];
        touchArray.xs = new int[pointers.size()];
        touchArray.ys = new int[pointers.size()];
        touchArray.ids = new int[pointers.size()];
        int index = 0;
        for (TouchPoint touchPoint : pointers) {
            int type = touchPoint.action;
            switch (type) {
                // The array reports pointer down and up as plain down and up, leaving the ids to
                // tell the pointers apart.
                case MotionEvent.ACTION_POINTER_DOWN:
                    type = MotionEvent.ACTION_DOWN;
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    type = MotionEvent.ACTION_UP;
                    break;
            }
            touchArray.types[index] = type;
            touchArray.xs[index] = (int) touchPoint.posX;
            touchArray.ys[index] = (int) touchPoint.posY;
            touchArray.ids[index] = touchPoint.pointerId;
            ++index;
        }
        return touchArray;
    }

    /**
     * Checks that the count is not negative and fits every array; types is checked for null, the
     * others are not.
     */
    public static boolean isValidTouchArray(int[] types, int[] xs, int[] ys, int[] ids, int pointerCount) {
        if (pointerCount < 0) {
            return false;
        }
        if (types == null) {
            return false;
        }
        if (pointerCount > types.length) {
            return false;
        }
        if (pointerCount > xs.length) {
            return false;
        }
        if (pointerCount > ys.length) {
            return false;
        }
        if (pointerCount > ids.length) {
            return false;
        }
        return true;
    }

}
