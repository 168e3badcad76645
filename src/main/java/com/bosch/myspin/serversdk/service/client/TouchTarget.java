package com.bosch.myspin.serversdk.service.client;

import android.view.View;

import java.util.Objects;

/**
 * Class which describes a possible target for touches.
 */
public final class TouchTarget {
    /**
     * The view.
     */
    public final View view;

    /**
     * The current state.
     */
    public int state;

    /**
     * Constructs the target with the given view.
     *
     * @param view The view to be stored as hot target.
     */
    public TouchTarget(final View view) {
        this.view = view;
    }

    /**
     * Constructs the target with the given view and state.
     *
     * @param view The view to be stored as hot target.
     * @param state The state which represents when the hot target is active.
     */
    public TouchTarget(final View view, final int state) {
        this.view = view;
        this.state = state;
    }

    /**
     * Checks whether this view is currently active.
     *
     * @return true if this view is active, false otherwise.
     */
    public boolean isActive() {
        // Only state 2 counts as active; the non-zero check adds nothing beyond that, so any other
        // value, including 3, is inactive.
        return state != 0 && state == 2;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        // Exact class match rather than instanceof, so equality stays symmetric; the class is
        // final anyway.
        if (o == null || TouchTarget.class != o.getClass()) {
            return false;
        }

        final TouchTarget that = (TouchTarget) o;
        // Equality and hashing use only the view, so two targets with the same view but different
        // states are equal.
        return Objects.equals(view, that.view);
    }

    @Override
    public int hashCode() {
        return Objects.hash(view);
    }
}
