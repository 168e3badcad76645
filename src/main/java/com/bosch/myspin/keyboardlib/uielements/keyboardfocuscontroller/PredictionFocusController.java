/*
 * Moves a hardware-key focus highlight across a keyboard key set, with a second focus mode for a
 * grid of prediction buttons that is active while view.isShowingPrediction() is true. process() is
 * the entry point: a key event either gives focus for the first time, marks the focused button
 * pressed on key-down, or moves focus or triggers the button on key-up. Two separate indexes are
 * kept: focusIndex into view.getButtons() and predictionFocusIndex into
 * view.getPredictionButtons(). setFocusIndex writes whichever one matches the current mode, and
 * onPredictionsAdded and onPredictionsDismissed reset them when the mode changes. Prediction pages
 * are turned by passing the view's "*up" and "*down" control buttons to doHandleButtonEventFlyin,
 * after which focus is placed on the new page.
 */
package com.bosch.myspin.keyboardlib.uielements.keyboardfocuscontroller;

import android.view.KeyEvent;

import com.bosch.myspin.keyboardlib.uielements.MySpinKeyboardButton;
import com.bosch.myspin.keyboardlib.utils.KbLogger;
import com.bosch.myspin.serversdk.uielements.keyboardinterface.KeyboardRegister;

/**
 * Focus navigation through a key set that can show predictions
 */
public final class PredictionFocusController extends KeyboardFocusController {
    /**
     * Creates a focus controller for key sets that can show predictions
     * @param view the key set to focus
     */
    public PredictionFocusController(KeyboardView view) {
        // Every method below reads the key set through the inherited view field.
        super(view);
    }

    /**
     * Stores the index of the last selected button in the key set
     * @param button the last selected button
     */
    @Override
    public final void determineLastSelectedButtonIndex(final MySpinKeyboardButton button) {
        // While predictions are shown, the stored index is not the pressed button's own index but
        // the position of a flyin button in view.getMainButtons(), so focus can go back there
        // later. "*up" and "*down" only turn prediction pages, so they leave the stored index
        // unchanged.
        if (view.isShowingPrediction()) {
            if (button.label.equals("*close")) {
                lastSelectedIndex = view.getMainButtons().indexOf(view.getFlyinButtons().get(0));
            } else if (!button.label.equals("*up") && !button.label.equals("*down")) {
                // With a single flyin button that button is used; with two or more, the second one
                // (list index 1) is used.
                if (view.getFlyinButtons().size() == 1) {
                    lastSelectedIndex = view.getMainButtons().indexOf(view.getFlyinButtons().get(0));
                } else {
                    lastSelectedIndex = view.getMainButtons().indexOf(view.getFlyinButtons().get(1));
                }
            }
        } else {
            // Outside prediction mode the button's own position in view.getButtons() is stored.
            // indexOf yields -1 for a button not in the list, and process treats any negative
            // value as nothing remembered.
            lastSelectedIndex = view.getButtons().indexOf(button);
        }
    }
    
    /**
     * Called when predictions were added
     */
    @Override
    public final void onPredictionsAdded() {
        // -1 means no focus in each index, so the next key-up in process assigns focus afresh
        // instead of acting on a stale button.
        focusIndex = -1;
        lastSelectedIndex = -1;
        lastSelectedPredictionIndex = -1;

        // The size check keeps get(0) from failing when there are no flyin buttons.
        if (view.getFlyinButtons().size() > 0) {
            view.getFlyinButtons().get(0).setButtonSelected(false);
        }

        // In touch mode no focus highlight is drawn. Otherwise index 0 is focused, and it goes to
        // predictionFocusIndex only if the view already reports prediction mode; since that index
        // was just reset to -1, no old prediction gets deselected.
        if (!view.isTouchModeEnabled()) {
            setFocusIndex(0);
        }
    }

    /**
     * Called when predictions are dismissed
     */
    @Override
    public final void onPredictionsDismissed() {
        // focusIndex is set directly to the first flyin button's position in view.getButtons(),
        // not through setFocusIndex, so key navigation resumes from that button without
        // deselecting any other button.
        predictionFocusIndex = -1;

        view.getFlyinButtons().get(0).setButtonSelected(true);

        focusIndex = view.getButtons().indexOf(view.getFlyinButtons().get(0));
        view.invalidateKeyboard();
    }

    /**
     * Sets a focus
     * @param index the focus index
     */
    public final void setFocusIndex(int index) {
        // The old index is range-checked before it is deselected, which tolerates -1 or a value
        // left over from a previous page. The new index is not checked, so callers must pass a
        // valid index for the list of the current mode.
        if (view.isShowingPrediction()) {
            if (predictionFocusIndex >= 0 && predictionFocusIndex < view.getPredictionButtons().size()) {
                view.getPredictionButtons().get(predictionFocusIndex).setButtonSelected(false);
            }
            predictionFocusIndex = index;
            view.getPredictionButtons().get(predictionFocusIndex).setButtonSelected(true);
        } else {
            if (focusIndex >= 0 && focusIndex < view.getButtons().size()) {
                view.getButtons().get(focusIndex).setButtonSelected(false);
            }
            focusIndex = index;
            view.getButtons().get(focusIndex).setButtonSelected(true);
        }
        view.invalidateKeyboard();
    }

    /**
     * Processes a KeyEvent, moving the focus or pressing the focused button
     * @param keyEvent the key event to process
     * @return if the KeyEvent was handled
     */
    @Override
    public final boolean process(KeyEvent keyEvent) {
        String logMessage;

        int keyCode = keyEvent.getKeyCode();
        boolean hasFocus = false;
        boolean handled = false;
        // When the index for the current mode is -1, the first key-up only places focus and is
        // reported as handled. hasFocus stays false, so that same event does not also move focus
        // or press a button.
        if (view.isShowingPrediction()) {
            if (predictionFocusIndex >= 0) {
                hasFocus = true;
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                setFocusIndex(0);
                handled = true;
            }
        } else {
            if (focusIndex >= 0) {
                hasFocus = true;
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // Fallback order: the remembered index if it is still within the list; otherwise
                // the last button when a flyin is shown, else index 1. For example, with 40
                // buttons, a flyin shown and nothing remembered, focus goes to 39.
                if (lastSelectedIndex >= 0 && lastSelectedIndex
                                < view.getButtons().size()) {
                    setFocusIndex(lastSelectedIndex);
                } else {
                    if (view.isShowingFlyin()) {
                        setFocusIndex(view.getButtons().size() - 1);
                    } else {
                        setFocusIndex(1);
                    }
                }
                handled = true;
            }
        }

        // while the enter key is held down, only enter key events are processed
        if (hasFocus && (enterKeyReleased || keyCode == KeyEvent.KEYCODE_ENTER)) {
            // Key-down only draws the focused button as pressed; the actual action runs on the
            // matching key-up. Clearing enterKeyReleased on an Enter down blocks every other key
            // until the Enter key-up sets it back.
            if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    enterKeyReleased = false;
                }

                if (view.isShowingPrediction()) {
                    if (predictionFocusIndex >= 0) {
                        // focusedButton is refreshed on each key-down and read again on the
                        // following key-up, so the up event acts on the button that had focus when
                        // the key went down.
                        focusedButton = view.getPredictionButtons().get(predictionFocusIndex);
                    }

                    logMessage = "CommonKeySetPredictionFocusController/onKeyDownPrediction, handled " + keyEvent;
                    KbLogger.logger.logDebug(logMessage);

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK: 
                            // Back only draws the close control as pressed here; the predictions
                            // are dismissed on key-up.
                            MySpinKeyboardButton tempButton = view.getPredictionControlButtonWithText("*close");
                            if (tempButton != null) {
                                tempButton.pressed = true;
                            }
                            view.invalidateKeyboard();
                            handled = true;
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            if (focusedButton != null) {
                                focusedButton.pressed = true;
                                view.invalidateKeyboard();
                                handled = true;
                            }
                            break; 
                        default:
                            break;
                    }
                } else {
                    // This guard keeps get(focusIndex) from running on a null or empty button
                    // list.
                    if (!(view.getButtons() == null || view.getButtons().isEmpty())) {
                        if (focusIndex >= 0) {
                            focusedButton = view.getButtons().get(focusIndex);
                        }

                        // For ellipsized buttons the press is only drawn. All other buttons are
                        // also reported to the view through doHandleButtonDownEvent.
                        if (focusedButton != null && focusedButton.ellipsize) {
                            logMessage = "CommonKeySetPredictionFocusController/onKeyDownFlyin, handled " + keyEvent;
                            KbLogger.logger.logDebug(logMessage);

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_ENTER:
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                    if (focusedButton != null) {
                                        focusedButton.pressed = true;
                                        view.invalidateKeyboard();
                                        handled = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            logMessage = "CommonKeySetPredictionFocusController/onKeyDown, handled " + keyEvent;
                            KbLogger.logger.logDebug(logMessage);

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_ENTER:
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                    if (focusedButton != null) {
                                        focusedButton.pressed = true;
                                        view.doHandleButtonDownEvent(focusedButton);
                                        view.invalidateKeyboard();
                                        handled = true;
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }
            } else if (keyEvent.getAction() == KeyEvent.ACTION_UP) {
                // key codes 1000 and 1002 move the focus backwards, 1001 and 1003 forwards
                if (view.isShowingPrediction()) {
                    // In prediction mode key-ups dismiss, choose a prediction, or move focus
                    // within the grid and across pages.
                    logMessage = "CommonKeySetPredictionFocusController/onKeyUpPrediction, handled " + keyEvent;
                    KbLogger.logger.logDebug(logMessage);

                    switch (keyCode) {
                        case KeyEvent.KEYCODE_BACK:
                        case KeyEvent.KEYCODE_ESCAPE:
                        case KeyEvent.KEYCODE_DEL:
                            // Back, Escape and Delete all dismiss the predictions by passing the
                            // "*close" control to doHandleButtonEventFlyin, as a touch on it
                            // would.
                            MySpinKeyboardButton dismissButton = view.getPredictionControlButtonWithText("*close");
                            if (dismissButton != null) {
                                dismissButton.pressed = false;
                                //noinspection ConstantConditions
                                view.doHandleButtonEventFlyin(dismissButton, false);
                            }
                            view.invalidateKeyboard();
                            handled = true;
                            break;
                        case KeyEvent.KEYCODE_ENTER:
                        case KeyEvent.KEYCODE_DPAD_CENTER:
                            if (focusedButton != null) {
                                focusedButton.pressed = false;
                                //noinspection ConstantConditions
                                view.doHandleButtonEventFlyin(focusedButton, false);

                                // After a prediction is chosen, focus goes back to the key grid,
                                // and the new index lands in focusIndex only if the view has left
                                // prediction mode by now. Without a flyin, index 1 is used; with a
                                // flyin, a leading "*expand" button is skipped.
                                if (!view.isShowingFlyin()) {
                                    setFocusIndex(1);
                                } else {
                                    int flyinIndex;
                                    if (view.getFlyinButtons().get(0).label.equals("*expand")) {
                                        flyinIndex = 1;
                                    } else {
                                        flyinIndex = 0;
                                    }

                                    // Clamps to the flyin list. For example, flyin ["*expand",
                                    // "a"] gives index 1, while ["*expand"] alone gives min(1, 0)
                                    // = 0.
                                    flyinIndex = Math.min(flyinIndex, view.getFlyinButtons().size() - 1);
                                    setFocusIndex(view.getButtons().indexOf(view.getFlyinButtons().get(flyinIndex)));
                                }
                                view.invalidateKeyboard();
                                handled = true;
                            }
                            break;
                        case KeyEvent.KEYCODE_TAB:
                            // Shift+Tab steps backwards and Tab steps forwards through the
                            // predictions.
                            if (keyEvent.isShiftPressed()) {
                                focusPreviousPrediction();
                            } else {
                                focusNextPrediction();
                            }
                            
                            handled = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                        case 1000:
                        case 1002:
                            focusPreviousPrediction();
                            handled = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                        case 1001:
                        case 1003:
                            focusNextPrediction();
                            handled = true;
                            break;
                        case KeyEvent.KEYCODE_DPAD_UP: {
                            // Prediction rows are stored one after another, so a row's first index
                            // is the sum of the column counts of all earlier rows and its last
                            // index is that sum plus its own count minus 1. For example, with
                            // columns {3,4,2} and focus in row 2, the target is row 1, spanning
                            // indexes 3 to 6, and findClosestIndex picks one of them.
                            int currentRow = view.getRowForIndex(predictionFocusIndex);
                            currentRow--;
                            
                            if (currentRow >= 0) {
                                int newIndex = 0;
                                for (int i = 0; i < currentRow; i++) {
                                    newIndex += view.getPredictionColumnsPerRow()[i];
                                }
                                
                                newIndex = newIndex + view.getPredictionColumnsPerRow()[currentRow] - 1;
                                setFocusIndex(findClosestIndex(predictionFocusIndex, newIndex - view.getPredictionColumnsPerRow()[currentRow] + 1, newIndex));
                            } else if (view.getPredictionsPage() > 0) { // handle scrolling up if possible
                                // handle up navigation with scrolling
                                MySpinKeyboardButton upButton = view.getPredictionControlButtonWithText("*up");
                                // On the top row of a later page, "*up" turns the page first. The
                                // column counts are read again afterwards, so they describe the
                                // new page.
                                if (upButton != null) {
                                    // remember current column
                                    int tempColumn = view.getColumnForIndex(predictionFocusIndex);
                                    
                                    view.doHandleButtonEventFlyin(upButton, false);
                                    
                                    // determine new index to focus on
                                    int newIndex = 0;
                                    // Sums every row except the last two, giving the first index
                                    // of the second-to-last row. That row is the lowest one normal
                                    // navigation reaches.
                                    for (int i = 0; i < view.getPredictionColumnsPerRow().length - 2; i++) {
                                        newIndex += view.getPredictionColumnsPerRow()[i];
                                    }
                                    
                                    // Keeps the column but clamps it to that row's width. For
                                    // example, with columns {3,4,2} and column 3, the row starts
                                    // at 3 and min(3, 3) gives index 6.
                                    setFocusIndex(newIndex + Math.min(tempColumn, view.getPredictionColumnsPerRow()[view.getPredictionColumnsPerRow().length - 2] - 1));
                                }
                            }
                            
                            handled = true;
                            break;
                        }
                        case KeyEvent.KEYCODE_DPAD_DOWN: {
                            int currentRow = view.getRowForIndex(predictionFocusIndex);
                            currentRow++;
                            
                            // moving into the last row pages down instead
                            if (currentRow < view.getPredictionColumnsPerRow().length) {
                                // A target row with zero columns leaves focus where it is. On the
                                // last row of the last page nothing moves either, but the key
                                // still counts as handled.
                                if (currentRow < view.getPredictionColumnsPerRow().length - 1) {
                                    // handle normal down navigation -> not last row
                                    if (view.getPredictionColumnsPerRow()[currentRow] > 0) {
                                        int newIndex = 0;
                                        for (int i = 0; i < currentRow; i++) {
                                            newIndex += view.getPredictionColumnsPerRow()[i];
                                        }
                                        
                                        newIndex = newIndex + view.getPredictionColumnsPerRow()[currentRow] - 1;
                                        setFocusIndex(findClosestIndex(predictionFocusIndex, 
                                                newIndex - view.getPredictionColumnsPerRow()[currentRow] + 1, newIndex));
                                    }
                                } else if (view.getPredictionsPage() + 1 < view.getPredictionsSize()) {
                                    // remember current column
                                    int tempColumn = view.getColumnForIndex(predictionFocusIndex);
                                    
                                    // After "*down" turns the page, focus keeps its column,
                                    // clamped to the width of the new page's first row. For
                                    // example, column 3 with a first row of 3 gives index 2.
                                    MySpinKeyboardButton downButton = view.getPredictionControlButtonWithText("*down");
                                    if (downButton != null) {
                                        view.doHandleButtonEventFlyin(downButton, false);
                                        
                                        setFocusIndex(Math.min(tempColumn, view.getPredictionColumnsPerRow()[0] - 1));
                                    }
                                }
                            }
                            
                            handled = true;
                            break;
                        }
                        default:
                            break;
                    }
                } else {
                    // With no focused button, key-ups outside prediction mode are not handled. The
                    // two branches below differ only for Enter and DPAD_CENTER.
                    if (focusedButton != null) {
                        if (focusedButton.ellipsize) {
                            logMessage = "CommonKeySetPredictionFocusController/onKeyUpFlyin, handled " + keyEvent;
                            KbLogger.logger.logDebug(logMessage);

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                case KeyEvent.KEYCODE_ESCAPE:
                                case KeyEvent.KEYCODE_DEL:
                                    // Back, Escape and Delete ask the KeyboardRegister singleton
                                    // to hide the keyboard.
                                    KeyboardRegister.getInstance().onHideRequest();
                                    handled = true;
                                    break;

                                case KeyEvent.KEYCODE_DPAD_UP: 
                                    moveUp();
                                    handled = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN: 
                                    moveDown();
                                    handled = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_LEFT: 
                                case 1000:
                                case 1002:
                                    focusPrevious();
                                    handled = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT: 
                                case 1001:
                                case 1003:
                                    focusNext();
                                    handled = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                case KeyEvent.KEYCODE_ENTER:
                                    if (focusedButton != null) {
                                        focusedButton.pressed = false;
                                        //noinspection ConstantConditions
                                        view.doHandleButtonEventFlyin(focusedButton, false);

                                        // After "*expand" focus stays where it is. Otherwise it
                                        // goes to index 1 when no flyin is shown, or is clamped to
                                        // the new list size; for example, focus 38 with 35 buttons
                                        // left becomes 34.
                                        if (!focusedButton.label.equals("*expand")) {
                                            if (!view.isShowingFlyin()) {
                                                setFocusIndex(1);
                                            } else {
                                                setFocusIndex(Math.min(focusIndex, view.getButtons().size() - 1));
                                            }
                                        }

                                        view.invalidateKeyboard();
                                        handled = true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_TAB:
                                    if (keyEvent.isShiftPressed()) {
                                        focusPrevious();
                                    } else {
                                        focusNext();
                                    }

                                    handled = true;
                                    break;
                                default:
                                    break;
                            }
                        } else {
                            logMessage = "CommonKeySetPredictionFocusController/onKeyUp, handled " + keyEvent;
                            KbLogger.logger.logDebug(logMessage);

                            switch (keyCode) {
                                case KeyEvent.KEYCODE_BACK:
                                case KeyEvent.KEYCODE_ESCAPE:
                                case KeyEvent.KEYCODE_DEL:
                                    KeyboardRegister.getInstance().onHideRequest();
                                    handled = true;
                                    break;

                                case KeyEvent.KEYCODE_DPAD_UP:
                                    moveUp();
                                    handled = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_DOWN:
                                    moveDown();
                                    handled = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_LEFT:
                                case 1000:
                                case 1002:
                                    focusPrevious();
                                    handled = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_RIGHT:
                                case 1001:
                                case 1003:
                                    focusNext();
                                    handled = true;
                                    break;
                                case KeyEvent.KEYCODE_DPAD_CENTER:
                                case KeyEvent.KEYCODE_ENTER:
                                    if (focusedButton != null) {
                                        focusedButton.pressed = false;
                                        // Regular buttons finish the press started by
                                        // doHandleButtonDownEvent on key-down, and focus stays on
                                        // them.
                                        view.doHandleButtonUpEvent(focusedButton);

                                        view.invalidateKeyboard();
                                        handled = true;
                                    }
                                    break;
                                case KeyEvent.KEYCODE_TAB:
                                    if (keyEvent.isShiftPressed()) {
                                        focusPrevious();
                                    } else {
                                        focusNext();
                                    }

                                    handled = true;
                                    break;
                                default:
                                    break;
                            }
                        }
                    }
                }

                // Set only on Enter key-up, this lets other keys through the check above again.
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    enterKeyReleased = true;
                }
            }
        }

        // Stays false for key codes no branch matched, for key-downs other than Enter, center and
        // Back, and for an initial key-down that only finds no focus.
        return handled;
    }

    /**
     * Moves the focus to the closest button in the row above
     * @return always true
     */
    public final boolean moveUp() {
        int neighbourIndex;
        // Uses the same row arithmetic as the prediction grid, applied to view.getColumnsPerRow().
        // On the top row currentRow becomes -1 and focus does not move.
        int currentRow = view.getRowForIndex(focusIndex);
        currentRow--;

        // Row 0 is handled separately: without a flyin focus goes to index 0, and with a flyin the
        // choice is made by findClosestIndex between the first flyin button's index and 0.
        if (currentRow == 0) { 
            if (!view.isShowingFlyin()) {
                setFocusIndex(0);
            } else {
                neighbourIndex = view.getButtons().indexOf(view.getFlyinButtons().get(0));
                setFocusIndex(findClosestIndex(focusIndex, neighbourIndex, 0));
            }
        } else if (currentRow > 0) {
            // For example, with columns {1,10,10} and focus in row 2, the target row 1 spans
            // indexes 1 to 10.
            int newIndex = 0;
            for (int i = 0; i < currentRow; i++) {
                newIndex += view.getColumnsPerRow()[i];
            }

            newIndex = newIndex + view.getColumnsPerRow()[currentRow] - 1;
            setFocusIndex(findClosestIndex(focusIndex, newIndex - view.getColumnsPerRow()[currentRow] + 1, newIndex));

        }
        return true;
    }

    /**
     * Moves the focus to the closest button in the row below
     * @return always true
     */
    public final boolean moveDown() {
        int currentRow = view.getRowForIndex(focusIndex);
        currentRow++;

        // On the last row currentRow reaches the array length and focus stays, although true is
        // still returned.
        if (currentRow < view.getColumnsPerRow().length) {
            int newIndex = 0;
            for (int i = 0; i < currentRow; i++) {
                newIndex += view.getColumnsPerRow()[i];
            }

            newIndex = newIndex + view.getColumnsPerRow()[currentRow] - 1;
            setFocusIndex(findClosestIndex(focusIndex, newIndex - view.getColumnsPerRow()[currentRow] + 1, newIndex));
        }
        return true;
    }

    /**
     * Moves the focus to the next button, wrapping around to the first one
     * @return always true
     */
    public final boolean focusNext() {
        // Wraps with modulo. For example, with 30 buttons focus 29 moves to 0, and focus -1 also
        // moves to 0.
        setFocusIndex((focusIndex + 1) % view.getButtons().size());
        return true;
    }

    /**
     * Moves the focus to the previous button, wrapping around to the last one
     * @return always true
     */
    public final boolean focusPrevious() {
        int focus = focusIndex - 1;

        // Going back from index 0, or from -1, wraps to the last button.
        if (focus < 0) {
            focus = view.getButtons().size() - 1;
        }

        setFocusIndex(focus);
        return true;
    }

    /**
     * Moves the focus to the next prediction, paging down after the last prediction of a page
     * @return always true
     */
    public final boolean focusNextPrediction() {
        // Only pages before the last can turn forward. On the last page the step is clamped to the
        // last prediction button, so focus stays there.
        if (view.getPredictionsPage() < view.getPredictionsSize() - 1) {
            // determine column based on index
            int column = view.getColumnForIndex(predictionFocusIndex);
            int row = view.getRowForIndex(predictionFocusIndex);
            
            // check if we need to scroll right
            if (row == view.getPredictionColumnsPerRow().length - 2 && column == view.getPredictionColumnsPerRow()[row] - 1) {
                MySpinKeyboardButton downButton = view.getPredictionControlButtonWithText("*down");
                if (downButton != null) {
                    view.doHandleButtonEventFlyin(downButton, false);
                    
                    setFocusIndex(0);
                }
            } else {
                setFocusIndex(predictionFocusIndex + 1);
            }
        } else {
            setFocusIndex(Math.min(predictionFocusIndex + 1, view.getPredictionButtons().size() - 1));
        }
        
        return true;
    }
    
    /**
     * Moves the focus to the previous prediction, paging up before the first prediction of a page
     * @return always true
     */
    public final boolean focusPreviousPrediction() {
        // Within a page focus simply steps back by one. At index 0 on page 0 nothing moves.
        int focus = predictionFocusIndex - 1;
        if (focus >= 0) {
            setFocusIndex(focus);
        } else if (view.getPredictionsPage() > 0) {
            MySpinKeyboardButton upButton = view.getPredictionControlButtonWithText("*up");
            
            if (upButton != null) {
                // "*up" turns the page first, then focus goes to the last cell of the
                // second-to-last row of the new page. For example, with columns {3,4,2} the row
                // starts at 3, and 3 + 4 - 1 gives index 6.
                view.doHandleButtonEventFlyin(upButton, false);
                
                int newIndex = 0;
                
                for (int i = 0; i < view.getPredictionColumnsPerRow().length - 2; i++) {
                    newIndex += view.getPredictionColumnsPerRow()[i];
                }
                
                setFocusIndex(newIndex + view.getPredictionColumnsPerRow()[view.getPredictionColumnsPerRow().length - 2] - 1);
            }
        }
        
        return true;
    }
}
