package com.bosch.myspin.keyboardlib.uielements;

import android.content.Context;

/**
 * Writes the input of the head unit's keyboard into a text field.
 */
public interface KeyboardInputWriter {

    void writeText(String selection, int start, int end);

    void writeText(String text);

    boolean maxLimitExceeded();

    void onEditorAction(int editorActionType);

    int getSelectionEnd();

    int getSelectionStart();

    String getText();

    int getTextLength();

    void setSelection(int position);

    void setSelection(int start, int end);

    void reset();

    boolean isTouchMode(Context context);

    int getInputType();

    void release();

    int getImeOptions();
}
