/*
 * Draws one keyboard key as an Android Drawable, holding its geometry, state flags, text paint and
 * per-state background drawables. setPosition and setTopRightPadding set the key rectangle and
 * then call updateDrawableBounds, which gives each state drawable a padded copy of that rectangle.
 * draw picks one background from the flags, then draws either an icon scaled by screen layout type
 * and density, or the label. fitLabel shrinks the text size through setTextSize until the longest
 * label line fits. A pressed key can grow its drawable one key height upward and repeat its first
 * character there.
 */
package com.bosch.myspin.keyboardlib.uielements;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;

/**
 * Logical key button utility class.
 * This also holds its own drawing state including the drawable for the button's icon.
 */
public class MySpinKeyboardButton extends Drawable {

    /**
     * Label size used by draw and fitLabel; it matches textPaint only when set through
     * setTextSize, and fitLabel stops shrinking it once it is 25 or less.
     */
    public float textSize;

    /**
     * The icon Bitmap to draw for this button.
     */
    public Bitmap iconBitmap;

    /**
     * Text associated with the Key.
     */
    public String label;
    /**
     * defaultDrawable is the background drawn for selected keys that are not pressed; the
     * constructor replaces its colour when a non-null color is given.
     */
    public Drawable defaultDrawable = new ColorDrawable(Color.rgb(90, 130, 192)),
        backgroundDrawable,
        pressedDrawable,
        selectedDrawable;
    /**
     * Used only when backgroundDrawable is null; setBackground clears it.
     */
    public Paint backgroundPaint;
    /**
     * The full key rectangle; drawables get a copy trimmed by paddingTop at the top and
     * paddingRight at the right.
     */
    public final Rect bounds = new Rect();
    public final Paint textPaint = new Paint();
    public final DisplayMetrics displayMetrics;
    public int paddingTop, paddingRight;
    public boolean ellipsize;
    /**
     * setButtonSelected sets selected and unselected to opposite values; draw tests selected
     * before unselected.
     */
    public boolean selected;
    public boolean unselected;
    public boolean reserved;
    public boolean highlighted;
    public boolean pressed;
    public boolean singleLine;
    /**
     * Create a new MySpinKeyboardButton instance
     * @param textTypeface Typeface used to draw the key labels
     * @param color Color of the default background drawn for a selected button
     * @param displayMetrics DisplayMetrics used to scale the button's icon
     */
    public MySpinKeyboardButton(Typeface textTypeface, Integer color, DisplayMetrics displayMetrics) {
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        if (textTypeface != null) {
            textPaint.setTypeface(textTypeface);
        }
        if (color != null) {
            defaultDrawable = new ColorDrawable(color);
        }
        this.displayMetrics = displayMetrics;
    }

    public final void updateDrawableBounds() {
        // Example: bounds (0,0,100,80) with paddingTop 5 and paddingRight 10 give (0,5,90,80).
        Rect b = new Rect(bounds.left, bounds.top + paddingTop, bounds.right - paddingRight, bounds.bottom);
        if (backgroundDrawable != null) {
            backgroundDrawable.setBounds(b);
        }
        if (pressedDrawable != null) {
            pressedDrawable.setBounds(b);
        }
        if (defaultDrawable != null) {
            defaultDrawable.setBounds(b);
        }
        if (selectedDrawable != null) {
            selectedDrawable.setBounds(b);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // p starts as a copy of textPaint at alpha 0x4d; branches that draw a normal background
        // switch p back to textPaint, so the dimmed text remains only where pressedDrawable or
        // selectedDrawable is drawn.
        Paint p = new Paint(textPaint);
        p.setAlpha(0x4d);

        Paint originalP = textPaint;

        // A key with no background and no "*expand" label draws no background and uses
        // full-opacity text.
        if (backgroundDrawable != null || backgroundPaint != null || "*expand".equals(label)) {
            if (!selected) {
                if (pressed && pressedDrawable != null) {
                    // draw touched background drawable extended by one key height upwards, but not when highlighted
                    if (!highlighted) {
                        Rect extended = new Rect(bounds);
                        // Example: top 100 and height 80 give a top of 20; pressedDrawable keeps
                        // these bounds until updateDrawableBounds runs again.
                        extended.top -= bounds.height();
                        pressedDrawable.setBounds(extended);
                    }
                    pressedDrawable.draw(canvas);
                } else {
                    if (backgroundDrawable != null) {
                        backgroundDrawable.draw(canvas);
                    } else {
                        if (backgroundPaint != null) {
                            canvas.drawRect(bounds, backgroundPaint);
                        }
                    }
                    p = originalP;
                }
            } else if (ellipsize) {
                if (pressed && selectedDrawable != null) {
                    Rect extended = new Rect(bounds);
                    extended.top -= bounds.height();
                    selectedDrawable.setBounds(extended);
                    selectedDrawable.draw(canvas);
                } else {
                    if (defaultDrawable != null) {
                        defaultDrawable.draw(canvas);
                    }
                    p = originalP;
                }
            } else if (reserved) {
                if (pressed && selectedDrawable != null) {
                    selectedDrawable.draw(canvas);
                } else {
                    if (defaultDrawable != null) {
                        defaultDrawable.draw(canvas);
                    }
                    p = originalP;
                }
            } else if (unselected) {
                // Unlike the other branches, this draws selectedDrawable whether or not the key is
                // pressed.
                if (selectedDrawable != null) {
                    selectedDrawable.draw(canvas);
                } else {
                    p = originalP;
                }
            } else {
                if (pressed && selectedDrawable != null) {
                    selectedDrawable.draw(canvas);
                } else {
                    if (defaultDrawable != null) {
                        defaultDrawable.draw(canvas);
                    }
                    p = originalP;
                }
            }
        } else {
            p = originalP;
        }
        if (iconBitmap != null) {
            int screen = MySpinKeyboardBaseView.getScreenLayoutType();
            // Aspect ratio of the icon should be scaled to the current screen resolution.
            float factor;
            // Example: a 24px icon with density 2.0 and a layout type below 5 scales to
            // (int)(24*2.0*1.2) = 57px.
            if (screen == 5) {
                factor = 0.6f;
            } else if (screen >= 6) {
                factor = 1.0f;
            } else {
                factor = 1.2f;
            }
            // A new scaled bitmap is built on every draw call.
            Bitmap scaledBitmap =
                    Bitmap.createScaledBitmap(iconBitmap, (int) (iconBitmap.getWidth() * displayMetrics.density * factor),
                            (int) (iconBitmap.getHeight() * displayMetrics.density * factor), true);
            // center the icon within the key
            int iconX = bounds.centerX() - (scaledBitmap.getWidth() / 2);
            int iconY = bounds.centerY() - (scaledBitmap.getHeight() / 2);
            Paint bitmapPaint = new Paint();
            if (pressed) {
                // Math.round(76.5f) gives a pressed-icon alpha of 77.
                bitmapPaint.setAlpha(Math.round(255 * 0.3f));
            }
            canvas.drawBitmap(scaledBitmap, iconX, iconY, bitmapPaint);
        }

        if (label != null && iconBitmap == null) {
            // Half of ascent plus descent is the offset of the glyph centre from the baseline;
            // subtracting it from a centre line centres the text vertically.
            float y = (p.descent() + p.ascent()) / 2f;
            if (label.contains("\n")) { // draw two-line text for keys containing \n character
                // Two-line labels use 80% size, and only the first two lines are drawn; when p is
                // textPaint itself, this changes the shared paint until the reset below.
                p.setTextSize(textSize * 0.8f);
                float by = (p.descent() + p.ascent()) / 2f;
                // Example: a key 80px high puts the two line centres 16px above and below the key
                // centre.
                float lineHeight = bounds.height() * 0.2f;
                float topy = bounds.centerY() - lineHeight - by;
                float bottomY = bounds.centerY() + lineHeight - by;
                canvas.drawText(label.split("\n")[0], bounds.centerX(), topy, p);
                canvas.drawText(label.split("\n")[1], bounds.centerX(), bottomY, p);
                p.setTextSize(textSize);
            } else {

                // Truncation is measured with textPaint against the width less paddingRight, using
                // 95% of it.
                if (ellipsize) {
                    String ellipsized =
                        ellipsize(label, textPaint, bounds.width() - paddingRight, (float) Math.min(1.0, 0.95f));
                    canvas.drawText(ellipsized, bounds.centerX(), bounds.centerY() - y, p);
                } else {
                    if (highlighted) {
                        canvas.drawText(label, bounds.centerX(), bounds.centerY() - y, p);
                    } else {

                        // Outside the ellipsize and highlighted cases only the first character is
                        // drawn; a pressed, unselected key also draws it one key height higher at
                        // full opacity.
                        if (pressed && !selected) { // draw pressed label above key
                            int boundsY = bounds.centerY() - bounds.height();
                            canvas.drawText(label.substring(0, 1), bounds.centerX(), boundsY - y, textPaint);
                        }
                        canvas.drawText(label.substring(0, 1), bounds.centerX(), bounds.centerY() - y, p);

                    }
                }
            }
        }
    }

    /**
     * Shortens given Text to fit length if necessary.
     * @param text Text to be shortened
     * @param paint Paint object
     * @param availableLength Length to be fitted
     * @param targetOffset Fraction of the available length that may be used
     * @return shortened or untouched String
     */
    private String ellipsize(String text, Paint paint, int availableLength, float targetOffset) {
        // Null text, empty text or a width of 0 or less all give the empty string.
        String ellipsizedText = "";
        if (text != null) {
            if (!text.isEmpty()) {
                if (availableLength > 0) { // Ellipsize text if necessary.
                    int textLength = text.length();
                    // Keeps the share of characters equal to the share of the measured width that
                    // fits. Example: 10 characters measuring 200px, a width of 100 and an offset
                    // of 0.95 give floor(10*95/200) = 4, so three characters plus "…".
                    int targetLength =
                            (int) Math.floor(textLength
                                    * Math.min(1.0f, (float) Math.floor(targetOffset * availableLength)
                                            / paint.measureText(text)));
                    if (targetLength < textLength) { // Ellipsize text.
                        // A target of 0 gives an empty string, and a target of 1 gives the
                        // ellipsis alone.
                        if (targetLength == 0) {
                            ellipsizedText = "";
                        } else if (targetLength == 1) {
                            ellipsizedText = "…";
                        } else {
                            ellipsizedText = text.substring(0, targetLength - 1) + "…";
                        }
                    } else { // Text does fine.
                        ellipsizedText = text;
                    }
                }
            }
        }
        return ellipsizedText;
    }
    /**
     * Ensures that label is displayed within keys.
     */
    public void fitLabel() {
        // Keys without width and labels starting with "*" are left unchanged.
        if (bounds.width() > 0 && label != null && !label.startsWith("*")) {
            String longestLine = "";
            for (String line : label.split("\n")) {
                // Keeps the widest line by measured width; on a tie the later line wins.
                if (!(textPaint.measureText(longestLine) > textPaint.measureText(line))) {
                    longestLine = line;
                }
            }
            // paddingRight is taken off twice to leave a margin on both sides; for example, a
            // width of 100 with padding 10 leaves 80px.
            int diff = (bounds.width() - paddingRight * 2);
            while (textPaint.measureText(longestLine) > diff && textSize > 25f) {
                setTextSize(textSize - 1);
            }
        }
    }

    /**
     * Set background drawable.
     * @param drawable drawable which is used as new background
     */
    public void setBackground(Drawable drawable) {
        // The new drawable gets its bounds only at the next setPosition or setTopRightPadding
        // call, because updateDrawableBounds is not called here.
        backgroundPaint = null;
        backgroundDrawable = drawable;
    }

    /**
     * Set the Key drawable to selected drawable.
     * @param p setSelected or not
     */
    public void setButtonSelected(boolean p) {
        selected = p;
        unselected = !p;
    }

    /**
     * Alpha and colour filter calls are ignored.
     */
    @Override
    public void setAlpha(int alpha) {

    }

    @Override
    public void setColorFilter(ColorFilter cf) {

    }

    /**
     * 0 equals PixelFormat.UNKNOWN.
     */
    @Override
    public int getOpacity() {
        return 0;
    }

    /**
     * The arguments are used as left, top, right, bottom as shown. Example: reverse with x=10,
     * w=200, y=50, h=60 gives (10,150,70,200).
     */
    public void setPosition(int x, int w, int y, int h, boolean reverse) {
        if (reverse) {
            bounds.set(x, w - y, h + x, w);
        } else {
            bounds.set(x, y, h, w);
        }
        updateDrawableBounds();
    }

    /**
     * Keeps the field and textPaint equal, because fitLabel measures with textPaint but tests the
     * field.
     */
    public void setTextSize(float textSize) {
        this.textSize = textSize;
        textPaint.setTextSize(textSize);
    }

    /**
     * The padding changes the drawable bounds, so they are computed again here.
     */
    public void setTopRightPadding(int top, int right) {
        paddingTop = top;
        paddingRight = right;
        updateDrawableBounds();
    }
}
