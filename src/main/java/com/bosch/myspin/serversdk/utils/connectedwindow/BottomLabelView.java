package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bosch.myspin.serversdk.utils.Logger;

/**
 * View to show a label at the bottom of the screen.
 */
public final class BottomLabelView extends RelativeLayout {

    /** The log component UI, as this class is part of the user interface. */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.UI;
    /** The offset from the top and bottom edges. */
    private static final int BOTTOM_OFFSET = 20;
    /** The margin left and right of the label. */
    private static final int MARGIN = 30;
    /** The length of the screen's long side. */
    public final int screenLongSide;
    /** The display the application is shown on. */
    public final Display display;
    /** The TextView instance used for the view's label. */
    public final TextView label;

    /**
     * Creates the BottomLabelView instance.
     * 
     * @param context
     *            The context of the starting application's activity.
     */
    public BottomLabelView(final Context context) {
        super(context);

        setBackgroundColor(Color.TRANSPARENT);

        final DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Only this long-side value is stored. The margins below are converted from dip using the
        // same metrics.
        screenLongSide = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
        final WindowManager WindowMgr = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        display = WindowMgr.getDefaultDisplay();

        final int bottomOffset = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , BOTTOM_OFFSET, displayMetrics);
        final int margin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP , MARGIN, displayMetrics);

        label = new TextView(context);
        label.setTextColor(Color.WHITE);
        label.setAlpha(0.5f);
        label.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
        label.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0f);
        final LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // A value of -1 is RelativeLayout.TRUE, which turns the CENTER_IN_PARENT rule on.
        params.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
        params.leftMargin = margin;
        params.rightMargin = margin;
        // With MATCH_PARENT these margins inset the label on every side, and bottom gravity then
        // keeps the text 20dip above the bottom edge.
        params.topMargin = bottomOffset;
        params.bottomMargin = bottomOffset;
        label.setLayoutParams(params);
        // The label starts out INVISIBLE rather than GONE, so it keeps its layout space while
        // hidden.
        label.setVisibility(View.INVISIBLE);
        addView(label);

    }

}
