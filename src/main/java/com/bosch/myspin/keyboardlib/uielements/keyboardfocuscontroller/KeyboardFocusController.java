package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

import java.util.List;

/**
 * Moves the focus through the buttons of a {@link KeyboardView} by key events.
 */
public abstract class KeyboardFocusController {

    public final KeyboardView view;
    public int focusIndex = -1;
    public int predictionFocusIndex = -1;
    public int lastSelectedIndex = -1;
    public int lastSelectedPredictionIndex = -1;
    public boolean enterKeyReleased = true;
    public MySpinKeyboardButton focusedButton;

    public KeyboardFocusController(KeyboardView view) {
        this.view = view;
    }

    public void saveState() {
    }

    public void restoreState() {
    }

    public void clearFocus() {
    }

    public void onTouchEvent(MotionEvent motionEvent) {
    }

    public void onPredictionsAdded() {
    }

    public void onPredictionsDismissed() {
    }

    public abstract void determineLastSelectedButtonIndex(MySpinKeyboardButton button);

    public abstract boolean process(KeyEvent keyEvent);

    /**
     * @return the index between from and to (both included) whose button lies horizontally
     *         nearest to the button at current
     */
    public int findClosestIndex(int current, int from, int to) {
        List<MySpinKeyboardButton> buttons = current == focusIndex ? view.getButtons() : view.getPredictionButtons();
        int x = buttons.get(current).getBounds().centerX();
        int closest = from;
        for (int i = Math.min(from, to); i <= Math.max(from, to); i++) {
            if (Math.abs(buttons.get(i).getBounds().centerX() - x) < Math.abs(buttons.get(closest).getBounds().centerX() - x)) {
                closest = i;
            }
        }
        return closest;
    }
}
