package com.bosch.myspin.serverimpl.service.mode;

import com.bosch.myspin.serverimpl.util.statemachine.Identifiable;

/**
 * Display modes, each identified by a numeric id.
 */
public enum DisplayMode implements Identifiable {

    /**
     * IVI mode.
     */
    IVI(0) {
        // Each constant overrides getId to return its own id, so the value seen through
        // Identifiable always equals the field set in the constructor.
        @Override
        public int getId() {
            return id;
        }
    },

    /**
     * App mode.
     */
    APP(1) {
        @Override
        public int getId() {
            return id;
        }
    };

    /**
     * Numeric id of the mode.
     */
    public final int id;

    /**
     * Ids are assigned by hand, so reordering constants does not change them.
     */
    DisplayMode(final int id) {
        this.id = id;
    }

    /**
     * The mode with the given id, or null.
     */
    public static DisplayMode getByValue(final int id) {
        for (final DisplayMode mode : values()) {
            if (mode.id == id) {
                return mode;
            }
        }
        return null;
    }
}
