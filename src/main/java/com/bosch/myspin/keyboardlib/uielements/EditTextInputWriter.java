package com.bosch.myspin.keyboardlib.uielements;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.bosch.myspin.keyboardlib.utils.KbLogger;

/**
 * {@link KeyboardInputWriter} implementation
 * writing into an {@link EditText}.
 */
public final class EditTextInputWriter implements KeyboardInputWriter {

    /**
     * Set by the two-argument writeText when the text the watcher measured after setText differs
     * from the text that was written. It stays set until the next such write.
     */
    public boolean limitExceeded;
    public EditText editText;
    public int textLength;
    /**
     * The text watcher is created here but never attached in this class. release() only removes
     * it, so whoever binds editText is expected to add it.
     */
    public final TextWatcher textWatcher;

    public EditTextInputWriter() {
        KbLogger.logger.logDebug("EditTextInputWriter/EditTextInputWriter()");

        textWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // All three callbacks overwrite textLength with the current length. The last
                // callback to run wins, which is afterTextChanged for an ordinary edit.
                textLength = s.length();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textLength = s.length();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                textLength = s.length();
            }
        };
    }

    /**
     * Replace the range (START, END) by SELECTION and update the text.
     * This code also checks for limitExceeded and sets this variable
     * accordingly.
     * Behavior:
     * - limitExceeded is set if the length of the new text differs from the text length
     *   reported by the text watcher after the text was set.
     * - In that case the previous text is restored and the selection is set to (START, END).
     * @param SELECTION the new text to insert
     * @param START the INT start index of the replacement range
     * @param END the INT end index of the replacement range.
     */
    @Override
    public void writeText(String SELECTION, int START, int END) {
        if (editText != null) {
            // This returns null only when editText is null, which was already checked above. Any
            // bad START/END range throws from StringBuilder instead.
            String textString = constructNewTextValue(SELECTION, START, END);
            // Commit text to edit field, and then reset the text again to fit
            // the size limits and set the selection range
            if (textString != null) {
                // backup previous string
                String prevString = editText.getText().toString();
                // Check if length matches. If not, adjust.
                editText.setText(textString);
                // This relies on the watcher having run synchronously inside setText. If an input
                // filter such as a max length shortened the text, the watcher saw fewer chars.
                // Example: writing 12 chars into a 10-char field gives textLength 10, so
                // limitExceeded is true.
                limitExceeded = (textString.length() != textLength);
                if (limitExceeded) {
                    if (editText != null) {
                        // Restoring the old text fires the watcher again, so textLength now holds
                        // the length of prevString. setSelectionRange depends on that.
                        editText.setText(prevString);
                    } else {
                        KbLogger.logger.logWarning("EditTextInputWriter/writeText, editText = null");
                    }
                    // The original START/END refer to positions in the text before the edit, which
                    // is the text just restored.
                    setSelection(START, END);
                }
            }
        } else {
            KbLogger.logger.logWarning("EditTextInputWriter/writeText, editText = null");
        }
    }

    /**
     * Update the text in the editText mText
     * though setText, setting the mText directly to
     * the given TEXT.
     * @param TEXT the new text contents for the editText
     */
    @Override
    public void writeText(String TEXT) {
        if (editText != null) {
            editText.setText(TEXT);
        } else {
            KbLogger.logger.logWarning("EditTextInputWriter/writeText, editText = null");
        }
    }

    /**
     * Return whether the entered text would exceed the max text length
     * for the current editText field.
     * This information is updated when doing a writeText.
     * @return true if the max. text length of the current
     * editText field is exceeded.
     */
    @Override
    public boolean maxLimitExceeded() {
        return limitExceeded;
    }

    /**
     * Send an editor action commit event to the current
     * text editor field
     * @param EDITOR_ACTION_TYPE the editor action to perform.
     */
    @Override
    public void onEditorAction(int EDITOR_ACTION_TYPE) {
        if (editText != null) {
            editText.onEditorAction(EDITOR_ACTION_TYPE);
        } else {
            KbLogger.logger.logWarning("EditTextInputWriter/onEditorAction, editText = null");
        }
    }

    /**
     * Get the end of the selection range in the given edit text.
     * @return the INT index of the end of the selection range, or -1 if no valid editText
     * is available.
     */
    @Override
    public int getSelectionEnd() {
        if (editText != null) {
            return editText.getSelectionEnd();
        }
        KbLogger.logger.logWarning("EditTextInputWriter/getSelectionEnd, editText = null");
        // -1 means there is no bound field. Callers must not pass it back as an index.
        return -1;
    }

    /**
     * Get the start of the selection range in the given edit text.
     * @return the INT index of the start of the selection range, or -1 if no valid editText
     * is available.
     */
    @Override
    public int getSelectionStart() {
        if (editText != null) {
            return editText.getSelectionStart();
        }
        KbLogger.logger.logWarning("EditTextInputWriter/getSelectionStart, editText = null");
        return -1;
    }

    /**
     * Get the current text in the bound EditText view.
     * @return the text value of the current EditText, or null if no valid editText
     * is available.
     */
    @Override
    public String getText() {
        if (editText != null) {
            return editText.getText().toString();
        }
        KbLogger.logger.logWarning("EditTextInputWriter/getText, editText = null");
        return null;
    }

    /**
     * Get the length of the current text in the bound editText view.
     * @return the INT text length of the current editText view, or -1 if no valid editText
     * is available.
     */
    @Override
    public int getTextLength() {
        if (editText != null) {
            // This is the live length of the view and may differ from the textLength field when
            // the watcher is not attached.
            return editText.length();
        }
        KbLogger.logger.logWarning("EditTextInputWriter/getTextLength, editText = null");
        return -1;
    }

    /**
     * Build the new text value by replacing the range (START, END) of the current text
     * with SELECTION, or deleting the range if SELECTION is empty.
     * @param SELECTION the text to insert.
     * @param START the start index of the replacement range.
     * @param END the end index of the replacement range.
     * @return the new text value, or null if no valid editText is available.
     */
    private String constructNewTextValue(String SELECTION, int START, int END) {
        String textString = null;
        // Recompute the new text string
        if (editText != null) {
            StringBuilder editTextStringBuilder = new StringBuilder(editText.getText()
                    .toString());
            // Calculate the new string.
            if (SELECTION.length() > 0) {
                // StringBuilder throws StringIndexOutOfBoundsException when START is negative,
                // START > END, or START is past the length. An END beyond the length is clamped
                // for both replace and delete.
                editTextStringBuilder.replace(START, END, SELECTION);
            } else {
                editTextStringBuilder.delete(START, END);
            }
            // copy at the end to reduce the size of the string
            editTextStringBuilder.trimToSize();
            textString = editTextStringBuilder.toString();
        } else {
            KbLogger.logger.logWarning("EditTextInputWriter/constructNewTextValue, editText = null");
        }
        return textString;
    }

    /**
     * Set the initial selection at the given INT numeric POSITION.
     * @param POSITION the new selection / cursor position.
     */
    @Override
    public void setSelection(int POSITION) {
        if (editText != null ) {
            setSelectionRange(POSITION, POSITION);
        } else {
            KbLogger.logger.logWarning("EditTextInputWriter/setSelection, editText = null");
        }
    }

    /**
     * Reset the selection to the current selection end
     * of the EditField.
     */
    @Override
    public void reset() {
        if (editText != null) {
            // This collapses any selection range to a cursor at its end.
            setSelection(editText.getSelectionEnd());
        }
    }

    /**
     * Set the selection at a range given by (START, END)
     * or in the single mode, the cursor to a given position.
     * @param START the INT start of the selection range
     * @param END the INT end of the selection range
     */
    @Override
    public void setSelection(int START, int END) {
        if (editText != null) {
            setSelectionRange(START, END);
        } else {
            KbLogger.logger.logWarning("EditTextInputWriter/setSelection, editText = null");
        }
    }

    public void setSelectionRange(int START, int END) {
        int textLength = getTextLength();
        // Correct the START and END if the text ref is not empty
        if (textLength > 0) {
            // The offset is the difference between the view's live length and the length last seen
            // by the watcher. With the watcher attached it is usually 0. Example: live length 8
            // with watcher length 5 shifts both ends by +3.
            final int adjustmentOffset = (textLength - this.textLength);
            int correctedStart = START + adjustmentOffset;
            int correctedEnd = END + adjustmentOffset;
            // Both ends are clamped to [0, this.textLength], not to the live length. A stale
            // textLength can therefore place the cursor short of the end.
            correctedStart = Math.max(correctedStart, 0);
            correctedEnd = Math.max(correctedEnd, 0);
            // EditText.setSelection throws IndexOutOfBoundsException when an end lies past the
            // text. It is logged and ignored, so the selection stays unchanged.
            try {
                editText.setSelection(Math.min(this.textLength, correctedStart),
                        Math.min(this.textLength, correctedEnd));
            } catch (IndexOutOfBoundsException ioobe) {
                KbLogger.logger.logWarning("EditTextInputWriter/setSelectionRange: START=" + START + ", END=" + END, ioobe);
            }
        }
    }

    @Override
    public boolean isTouchMode(Context context) {
        boolean touchMode;
        if (context instanceof Activity) {
            // isInTouchMode is read from the window's decor view. A context that is not an
            // Activity has no window here, so touch mode is assumed.
            touchMode = ((Activity) context).getWindow().getDecorView().isInTouchMode();
        } else {
            touchMode = true;
        }
        return touchMode;
    }

    @Override
    public int getInputType() {
        // This is the only accessor with no null check. It throws NullPointerException after
        // release().
        return editText.getInputType();
    }

    @Override
    public void release() {
        if (editText != null) {
            // After release the writer is inert: every other method except getInputType only logs
            // a warning.
            editText.removeTextChangedListener(textWatcher);
        }
        editText = null;
    }

    @Override
    public int getImeOptions() {
        if (editText != null) {
            return editText.getImeOptions();
        } else {
            KbLogger.logger.logWarning("EditTextInputWriter/getImeOptions, editText = null");
            // -1 is a sentinel here, not a valid combination of IME option flags.
            return -1;
        }
    }
}
