package com.bosch.myspin.keyboardlib.uielements;

/**
 * Holds the screen layout type of the head unit that the keyboard is drawn for.
 */
public final class MySpinKeyboardBaseView {

    /** Set by the keyboard of the connected head unit. */
    public static int screenLayoutType;

    private MySpinKeyboardBaseView() {
    }

    public static int getScreenLayoutType() {
        return screenLayoutType;
    }
}
