package com.bosch.myspin.serversdk.service.client;

import android.view.View;
import android.view.ViewTreeObserver;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The views that are captured and touched, bottom first: the activity's decor view, then dialogs on top.
 */
public final class TouchTargetHolder {

    /**
     * The targets; the last one is the topmost.
     */
    public final List<TouchTarget> targets = new CopyOnWriteArrayList<>();

    /**
     * Called when a target draws; added to each target's {@link ViewTreeObserver}.
     */
    public ViewTreeObserver.OnDrawListener drawListener;

    /**
     * @return the topmost target if it is drawn scaled over the frame (state 2), else null.
     */
    public TouchTarget getOverlayTarget() {
        if (targets.isEmpty()) {
            return null;
        }
        final TouchTarget top = targets.get(targets.size() - 1);
        return top.isActive() ? top : null;
    }

    public void addTouchTarget(final View view, final int state) {
        final TouchTarget target = new TouchTarget(view, state);
        if (targets.contains(target)) {
            return;
        }
        targets.add(target);
        if (drawListener != null) {
            view.getViewTreeObserver().addOnDrawListener(drawListener);
        }
    }

    public void removeTouchTarget(final View view) {
        if (targets.remove(new TouchTarget(view)) && drawListener != null) {
            view.getViewTreeObserver().removeOnDrawListener(drawListener);
        }
    }
}
