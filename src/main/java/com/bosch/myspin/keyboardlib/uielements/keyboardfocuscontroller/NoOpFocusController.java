package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

/**
 * Focus controller that ignores key and touch events
 */
public final class NoOpFocusController extends KeyboardFocusController {
    /**
     * Create a focus controller without any focus navigation
     * @param view the key set to focus
     */
    public NoOpFocusController(KeyboardView view) {
        // The base controller keeps the view, but none of the overrides here use it.
        super(view);
    }

    @Override
    public final void saveState() {}

    @Override
    public final void restoreState() {}

    @Override
    public final void determineLastSelectedButtonIndex(final MySpinKeyboardButton button) {}

    @Override
    public final void clearFocus() {}

    /**
     * Returns false for every key event, so the caller keeps its default handling.
     */
    @Override
    public final boolean process(final KeyEvent keyEvent) {
        return false;
    }

    @Override
    public final void onTouchEvent(final MotionEvent motionEvent) {}
}
