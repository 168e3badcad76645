package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;

import java.util.List;

/**
 * A key set whose focus a {@link KeyboardFocusController} moves.
 */
public interface KeyboardView {

    boolean isShowingPrediction();

    boolean isShowingFlyin();

    boolean isTouchModeEnabled();

    List<MySpinKeyboardButton> getButtons();

    List<MySpinKeyboardButton> getMainButtons();

    List<MySpinKeyboardButton> getFlyinButtons();

    List<MySpinKeyboardButton> getPredictionButtons();

    void invalidateKeyboard();

    MySpinKeyboardButton getPredictionControlButtonWithText(String text);

    void doHandleButtonDownEvent(MySpinKeyboardButton button);

    void doHandleButtonUpEvent(MySpinKeyboardButton button);

    void doHandleButtonEventFlyin(MySpinKeyboardButton button, boolean down);

    int getRowForIndex(int index);

    int getColumnForIndex(int index);

    int[] getColumnsPerRow();

    int[] getPredictionColumnsPerRow();

    int getPredictionsPage();

    int getPredictionsSize();
}
