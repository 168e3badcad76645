package com.bosch.myspin.serversdk.utils;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

/**
 * Central registry of listeners attached to views.
 */
public final class ListenerRegistry {

    /** Stores a relation of a <code>View</code> to it's registered <code>OnTouchListener</code>. */
    public final WeakHashMap<View, View.OnTouchListener> touchListeners = new WeakHashMap<View, View.OnTouchListener>();
    /** Stores a relation of a <code>View</code> to it's registered <code>OnFocusChangeListener</code>. */
    public final WeakHashMap<View, View.OnFocusChangeListener> focusChangeListeners =
        new WeakHashMap<View, View.OnFocusChangeListener>();
    /** Stores a relation of a <code>View</code> to it's registered <code>OnHierarchyChangeListener</code>. */
    public final WeakHashMap<View, ViewGroup.OnHierarchyChangeListener> hierarchyChangeListeners =
        new WeakHashMap<View, ViewGroup.OnHierarchyChangeListener>();
    /** Stores the singleton instance of the <code>ListenerRegistry</code>. */
    public static ListenerRegistry instance;

    /**
     * A static retrieval method to get the instance of the <code>ListenerRegistry</code>.
     * 
     * @return An instance of the <code>ListenerRegistry</code>.
     */
    public static synchronized ListenerRegistry getInstance() {
        // The instance is created lazily on the first call. The synchronized modifier keeps two
        // threads from each creating one, but the public field can still be reassigned directly.
        if (instance == null) {
            // Every map holds its View keys weakly, so an entry is dropped once its view is
            // garbage collected. The listener value is held strongly until then.
            instance = new ListenerRegistry();
        }
        return instance;
    }

}
