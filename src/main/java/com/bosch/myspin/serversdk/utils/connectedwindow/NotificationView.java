package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.content.Context;
import android.graphics.Color;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A view consisting of a title, a subtitle with an additional message and a third text line with details.
 */
public final class NotificationView extends LinearLayout {
    /** Dark gray color currently used for the subtitle label and the detailed information label. */
    public static final int darkGray = Color.argb(255, 77, 77, 77);
    /** Gray color. */
    public static final int gray = Color.argb(255, 100, 100, 100);
    /** The TextPaint instance to calculate the label text size. */
    public TextPaint textPaint;
    /** The context of the view. */
    public final Context context;
    /** The length of the screen's long side. */
    public final int screenLongSide;
    /** The length of the screen's short side. */
    public final int screenShortSide;
    /** The TextView instance used for the view's title. */
    public final TextView titleView;
    /** The TextView instance used for the view's subtitle. */
    public final TextView subtitleView;
    /** The TextView instance used for the view's detailed information. */
    public final TextView detailView;
    /** The displayMetrics instance used to get the pixel density dpi. */
    public final DisplayMetrics displayMetrics;
    /** The top Offset describing the offset from the top. This value gets initialized in the constructor to guarantee
     * it is evaluated depending on the pixel density dpi. */
    public int topOffset;
    /** The width of the view to describe its graphical shape and size, set on the views layout parameter. */
    public final int textWidth;
    /** The margin around the view. */
    public final int margin;
    /** A boolean flag to determine if the subtitle is currently shown or not. */
    public boolean showSubtitle;
    /** A boolean flag to determine if this view is animating itself right now or not. */
    public boolean animating;
    /** Edge of the header icon in pixels (64dp). */
    public final int iconSize;
    /** Margin above and below the header icon in pixels (10dp). */
    public final int iconMargin;
    /** Space kept for the swipe controls in pixels (100dp); 0 without them. */
    public int swipeSpace;
    public boolean autoLaunch;
    public boolean interactive;
    /** The runnable needed to animate the NotificationView in a loop. */
    public final Runnable fadeRunnable = new FadeLoopRunnable(this);

    /**
     * Instantiates the <code>NotificationView</code> view and sets the graphical attributes.
     * 
     * @param context
     *            The context of the starting application's activity.
     */
    public NotificationView(final Context context) {
        super(context);
        this.context = context;
        setBackgroundColor(Color.TRANSPARENT);
        setOrientation(LinearLayout.VERTICAL);
        displayMetrics = context.getResources().getDisplayMetrics();
        textPaint = new TextPaint();

        // Taking max and min makes these values independent of the current orientation, so a
        // rotation does not change which side counts as long.
        screenLongSide = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
        screenShortSide = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);

        // This is converted from dip so the offset is the same physical size on any density. For
        // example, 100dip at density 2.0 gives 200px.
        topOffset =
            ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f,
                displayMetrics));
        // half of the screen's short side, at most 220dip.
        final int halfScreen = (int) (0.5f * screenShortSide);
        final int maxWidth =
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 220.0f,
                displayMetrics);
        // The width is the smaller of half the short side and 220dip. For example, a 1080px short
        // side at density 3.0 gives min(540, 660) = 540px.
        textWidth = Math.min(halfScreen, maxWidth);
        margin =
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, displayMetrics);
        final int detailMargin =
            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5.0f,
                displayMetrics);

        // All three labels share this one LayoutParams instance, so changing it later affects
        // every label at once.
        final LinearLayout.LayoutParams labelParams =
            new LinearLayout.LayoutParams(textWidth, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Only a bottom margin is set, which spaces each label 5dip above the next one.
        labelParams.setMargins(0, 0, 0, detailMargin);
        labelParams.gravity = Gravity.CENTER;

        titleView = new TextView(context);
        titleView.setBackgroundColor(Color.TRANSPARENT);
        titleView.setLayoutParams(labelParams);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 25.0f);

        subtitleView = new TextView(context);
        subtitleView.setBackgroundColor(Color.TRANSPARENT);
        subtitleView.setLayoutParams(labelParams);
        subtitleView.setGravity(Gravity.CENTER);
        subtitleView.setTextColor(darkGray);
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);

        detailView = new TextView(context);
        detailView.setBackgroundColor(Color.TRANSPARENT);
        detailView.setLayoutParams(labelParams);
        detailView.setGravity(Gravity.CENTER);
        detailView.setTextColor(darkGray);
        detailView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);

        iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64.0f, displayMetrics);
        iconMargin = margin;
        swipeSpace = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 100.0f, displayMetrics);
        addView(titleView);
        addView(subtitleView);
        addView(detailView);
    }

    /**
     * Sets the subtitle of the view and shows this one.
     * 
     * @param text
     *            The subtitle's text to be shown.
     */
    public final void setSubtitle(final String text) {
        // The subtitle is hidden and cleared when showSubtitle is false, even if text is not null.
        // GONE also removes its space from the vertical layout.
        if (!showSubtitle || null == text) {
            subtitleView.setVisibility(GONE);
            subtitleView.setText("");
        } else {
            subtitleView.setVisibility(VISIBLE);
            subtitleView.setText(text);
        }
    }

    /**
     * This method measures the amount of lines the wrapped text inside of the TextView would have
     * to get displayed within a View with the given width. Thus it needs to match the views width.
     * 
     * @param textView
     *            The TextView containing the text to get measured.
     * @param textSize
     *            Text size in pixels.
     * @param displayMetrics
     *            An instance of DisplayMetrics to determine the pixel density dpi.
     * @return The amount of lines that are needed to display the text with wordwrapping enabled but not longer in length than the parent View.
     */
    public final int countLines(final TextView textView, final float textSize, final DisplayMetrics displayMetrics) {
        final CharSequence text = textView.getText();
        final ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
        // This reads the fixed textWidth set in the constructor. With MATCH_PARENT or WRAP_CONTENT
        // the value would be negative, and StaticLayout cannot take a negative width.
        final int width = layoutParams.width;
        // COMPLEX_UNIT_PX returns textSize unchanged, so the caller must pass pixels, not dip. The
        // shared textPaint is changed on every call.
        textPaint
            .setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, textSize, displayMetrics));
        final StaticLayout layout =
            new StaticLayout(text, textPaint, width, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

        // Spacing multiplier 1.0 and extra 0.0 match default TextView line spacing, so the count
        // follows the label's wrapping at this width.
        return layout.getLineCount();
    }

    /**
     * Shows the connection's text (for example the head unit's name) in the detail line.
     */
    public final void setConnectionText(final String text) {
        detailView.setText(text);
    }
}
