/*
 * Tracks the active touch pointers and keys each one by a compact index assigned to its incoming
 * pointer id. addPointer first drops pointers whose last action ended them. It then maps the new
 * pointer's id to an index, stores the point under that index, and turns down or up into
 * pointer-down or pointer-up when other pointers are present. The TreeMap iterates in ascending
 * index order, so the arrays TouchEventBuilder builds, and indexOfId, follow that order.
 */
package com.bosch.myspin.serverimpl.service.touch;

import android.annotation.SuppressLint;
import android.view.MotionEvent;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public final class TouchPointList implements Iterable<TouchPoint> {
    /**
     * Keyed by assigned index; each stored point's pointerId equals its key.
     */
    public final TreeMap<Integer, TouchPoint> pointers;
    @SuppressLint("UseSparseArrays")
    public final Map<Integer, Integer> ivIds;
    public float scale;
    /**
     * Time of the DOWN that started the current gesture; it is stamped into every added point.
     */
    public long downTime;

    public TouchPointList(float scale) {
        this.pointers = new TreeMap<>();
        this.ivIds = new HashMap<>();
        this.scale = scale;
    }

    public final int size() {
        return pointers.size();
    }

    @Override
    public final Iterator<TouchPoint> iterator() {
        return pointers.values().iterator();
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        for (Integer id : pointers.keySet()) {
            sb.append("id: ").append(id);
            // Reverse lookup finds the incoming id whose index is this key; it stays null if there
            // is none.
            Iterator<Map.Entry<Integer, Integer>> ivIdsItr = ivIds.entrySet().iterator();
            Integer systemPointerId = null;
            while (ivIdsItr.hasNext()) {
                Map.Entry<Integer, Integer> next = ivIdsItr.next();
                if (next.getValue().equals(id)) {
                    systemPointerId = next.getKey();
                    break;
                }
            }
            sb.append(", IVI id:").append(systemPointerId);
            sb.append(", action: ");
            TouchPoint touchPoint = pointers.get(id);
            String state;
            switch (touchPoint.action) {
                case MotionEvent.ACTION_DOWN:
                    state = "[ACTION_DOWN]";
                    break;
                case MotionEvent.ACTION_UP:
                    state = "[ACTION_UP]";
                    break;
                case MotionEvent.ACTION_MOVE:
                    state = "[ACTION_MOVE]";
                    break;
                case MotionEvent.ACTION_CANCEL:
                    state = "[ACTION_CANCEL]";
                    break;
                case MotionEvent.ACTION_OUTSIDE:
                    state = "[ACTION_OUTSIDE]";
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    state = "[ACTION_POINTER_DOWN]";
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    state = "[ACTION_POINTER_UP]";
                    break;
                default:
                    state = "[Untracked state!] " + touchPoint.action;
                    break;
            }
            sb.append(state).append("\n");
        }
        return sb.toString();
    }

    /**
     * Returns the position of the assigned id in iteration order. Example: with keys {0, 2},
     * indexOfId(2) is 1. It throws if the id is absent.
     */
    public final int indexOfId(final int id) {
        int index = 0;
        for (TouchPoint iterator : this) {
            if (iterator.pointerId == id) {
                return index;
            }
            index += 1;
        }
        throw new IllegalArgumentException("No index found for id " + id);
    }
    public final void addPointer(final TouchPoint newPoint) {
        Iterator<Integer> iterator = pointers.keySet().iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            TouchPoint point = pointers.get(next);
            // Points that were lifted or cancelled are removed only on the next call. The event
            // built in the call that reported them therefore still includes them.
            if (point != null && MotionEvent.ACTION_UP == point.action || point != null && MotionEvent.ACTION_POINTER_UP == point.action || point != null && MotionEvent.ACTION_CANCEL == point.action) {
                // Removing the mapping by its value frees the index for reuse.
                ivIds.values().remove(point.pointerId);
                iterator.remove();
                pointers.remove(next);
            }
        }
        // a cancelled pointer is handled like a released one
        if (newPoint.action == MotionEvent.ACTION_CANCEL) {
            newPoint.action = MotionEvent.ACTION_UP;
        }
        // set downTime if first pointer occurs
        if (pointers.size() == 0 && newPoint.action == MotionEvent.ACTION_DOWN) {
            // Only a DOWN on an empty list starts a new gesture time; any other action keeps the
            // older one.
            downTime = newPoint.eventTime;
        }
        // previousTime takes the point's own time and eventTime takes the gesture start.
        // TouchEventBuilder passes these as the event time and the down time of the MotionEvent.
        newPoint.previousTime = newPoint.eventTime;
        newPoint.eventTime = downTime;
        int ivId;
        // An existing pointer keeps its index. A new one takes the lowest free index, e.g. with 0
        // and 2 in use it gets 1.
        if (ivIds.containsKey(newPoint.pointerId)) {

            ivId = ivIds.get(newPoint.pointerId);
        } else {
            ivId = 0;
            while (ivIds.containsValue(ivId)) {
                ivId += 1;
            }
            ivIds.put(newPoint.pointerId, ivId);
        }
        newPoint.pointerId = ivId;
        pointers.put(ivId, newPoint);
        // check for [ACTION_POINTER_DOWN][ACTION_POINTER_UP]
        if (pointers.size() > 1 && newPoint.action == MotionEvent.ACTION_DOWN) {
            newPoint.action = MotionEvent.ACTION_POINTER_DOWN;
            return;
        }
        // The count includes the new point, so only a lone pointer keeps a plain UP.
        if (pointers.size() > 1 && MotionEvent.ACTION_UP == newPoint.action) {
            newPoint.action = MotionEvent.ACTION_POINTER_UP;
        }
    }
}
