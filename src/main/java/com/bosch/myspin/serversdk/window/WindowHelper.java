package com.bosch.myspin.serversdk.window;

import android.view.Window;
import android.view.WindowManager;

import java.util.HashMap;
import java.util.Map;

/**
 * Fits windows (dialogs) to the car screen and keeps their old layout to restore it.
 */
public final class WindowHelper {

    /**
     * Changes the layout of a window.
     */
    public interface Transformation {
        /**
         * Saves the window's layout into old and applies the transformed one.
         */
        void applyTo(Window window, WindowManager.LayoutParams old);

        void restore(Window window, WindowManager.LayoutParams old);

        void setSize(int width, int height);
    }

    public final Transformation transformation;

    /**
     * The old layouts of the transformed windows, by key.
     */
    public final Map<Integer, WindowManager.LayoutParams> transformedWindows = new HashMap<>();

    public WindowHelper(final Transformation transformation) {
        this.transformation = transformation;
    }

    public void transformWindow(final Window window, final int key) {
        if (window == null || transformedWindows.containsKey(key)) {
            return;
        }
        final WindowManager.LayoutParams old = new WindowManager.LayoutParams();
        transformation.applyTo(window, old);
        transformedWindows.put(key, old);
    }
}
