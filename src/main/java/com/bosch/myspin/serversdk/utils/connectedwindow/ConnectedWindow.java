/*
 * Builds and drives a full-screen overlay window that covers an activity while a connection is
 * active. The constructor loads an optional typeface, picks the app's configuration or a built-in
 * default, and assembles a root layout holding a centered hint label and a swipeable overlay with
 * title, subtitle, connection text and, if configured, disconnect controls.
 * updateLayoutForOrientation refills the root layout and rotates or shifts each child to match the
 * display rotation. dimWindow lowers the brightness, run through the two runnables on the shared
 * handler, and restoreBrightness raises it again. Both act only while showing is true and the root
 * layout is attached, and both change text colors and fade the swipe controls.
 */
package com.bosch.myspin.serversdk.utils.connectedwindow;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.method.TransformationMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Surface;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.lockscreen.AppOverLockScreenFeature;
import com.bosch.myspin.serversdk.resource.ResourceLoader;
import com.bosch.myspin.serversdk.resource.images.ImageLoader;
import com.bosch.myspin.serversdk.service.client.ServiceClientMarker;
import com.bosch.myspin.serversdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * MySpinConnectedWindow to handle application behaviour during connection and disconnection.
 */
public final class ConnectedWindow implements SwipeableOverlay.OverlayCallback {
    /** log component. */
    public static final Logger.LogComponent log = Logger.LogComponent.UI;

    /**
     * Service client passed in by the manager; the constructor only stores it.
     */
    public final ServiceClientMarker client;
    public final Activity activity;
    /**
     * Window service of the activity, used to add, update and remove rootLayout with layoutParams.
     */
    public final WindowManager windowManager;
    /**
     * Top-level view added to the window manager; its children are re-added by
     * updateLayoutForOrientation.
     */
    public final RelativeLayout rootLayout;
    public final SwipeableOverlay swipeOverlay;
    public final BottomLabelView hintView;
    /**
     * Shared window parameters: dimWindow and restoreBrightness change the brightness fields in
     * place and push them with updateViewLayout.
     */
    public final WindowManager.LayoutParams layoutParams;
    /**
     * Set to true by the manager right after addView and reset to false on dismiss; dimming and
     * restoring do nothing while it is false.
     */
    public boolean showing;
    /**
     * Handler bound to the constructing thread's looper; the dim runnables are posted here and
     * removed by restoreBrightness and by the manager's dismiss.
     */
    public final Handler handler;
    public final ConnectedScreenConfiguration configuration;

    /**
     * Dims with a 1500 ms fade of the swipe controls; the manager posts it 15 s after showing the
     * window.
     */
    public final Runnable dimAnimatedRunnable = new Runnable() {
        @Override
        public final void run() {
            dimWindow(ConnectedWindow.this, false);
        }
    };
    /**
     * Dims with a zero-length fade so the swipe controls vanish at once; it is cancelled together
     * with the animated variant.
     */
    public final Runnable dimImmediateRunnable = new Runnable() {
        @Override
        public final void run() {
            dimWindow(ConnectedWindow.this, true);
        }
    };

    /**
     * Constructor.
     * @param activity {@link android.app.Activity} used to create the content view
     * @param connectedScreenConfiguration custom configuration set by the application
     * @param connectionText text describing the current connection status
     * @param client {@link ServiceClientMarker} service client
     * @param connectionSettings provides additional window flags
     */
    public ConnectedWindow(Activity activity, ConnectedScreenConfiguration connectedScreenConfiguration,
                    String connectionText, ServiceClientMarker client,
                    AppOverLockScreenFeature connectionSettings) {
        this.activity = activity;
        this.client = client;
        handler = new Handler();
        windowManager = (WindowManager) this.activity.getSystemService(Context.WINDOW_SERVICE);

        // The font bytes are written to a cache file because Typeface.createFromFile needs a file
        // path.
        String fontName = "connectedWindow" + ".ttf";
        File fontFile = new File(this.activity.getCacheDir() + "/" + fontName);
        Typeface myriadCondensedTypeface = Typeface.DEFAULT;

        // try-with-resources closes the stream before the finally block deletes the file.
        try (OutputStream fos = new FileOutputStream(fontFile)) {
            Resources resources = activity.getResources();
            // Lazily installs the default resource provider; the cast below throws
            // ClassCastException for any other provider type, which the RuntimeException branch
            // logs while keeping Typeface.DEFAULT.
            if (ResourceLoader.instance == null) {
                ResourceLoader.instance = new ResourceLoader.DefaultResourcesProvider(resources, (byte) 0);
            }
            ResourceLoader.DefaultResourcesProvider provider =
                    (ResourceLoader.DefaultResourcesProvider) ResourceLoader.instance;
            byte[] font = provider.getTypeFace(0);
            // With no font bytes the typeface stays Typeface.DEFAULT.
            if (font != null) {
                fos.write(font);
                myriadCondensedTypeface = Typeface.createFromFile(fontFile);
            }
        } catch (IOException e) {
            Logger.logError(log, "MySpinConnectedWindow/can't load typeface", e);
        } catch (RuntimeException e) {
            Logger.logError(log, "MySpinConnectedWindow/can't load typeface: " + e);
        } finally {
            // The temporary font file is deleted whatever happened above; a failed delete is only
            // logged.
            boolean deleted = fontFile.delete();

            if (!deleted) {
                Logger.logInfo(log,  "MySpinConnectedWindow/can't delete temporal file: ");
            }

        }

        // A null configuration means the app set none, so the built-in defaults are used.
        if (connectedScreenConfiguration != null) {
            configuration = connectedScreenConfiguration;
        } else {
            configuration = initDefaultConfiguration();
        }

        // creates the views
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        // The shorter screen side is the hint width so the label fits whichever way it is rotated,
        // e.g. 1080x2340 gives 1080 px.
        int minScreenLength = Math.min(metrics.heightPixels, metrics.widthPixels);
        // 300 dp in pixels for the current density, e.g. 900 px at density 3.
        int hintHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 300, metrics);

        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.LAST_APPLICATION_WINDOW);
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN
                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;

        // custom flags
        layoutParams.flags = WindowManager.LayoutParams.FLAG_FULLSCREEN |
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON |
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                connectionSettings.getAppOverLockScreenFlags();

        // The window stays portrait; rotation is handled by rotating and translating child views
        // in updateLayoutForOrientation.
        layoutParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        // -1 means no brightness override (follow the system setting); restoreBrightness compares
        // against this value to detect a dimmed window.
        layoutParams.screenBrightness = -1;
        layoutParams.buttonBrightness = -1;

        // Avoid animations when rotating the connected screen
        layoutParams.rotationAnimation = WindowManager.LayoutParams.ROTATION_ANIMATION_JUMPCUT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // layoutInDisplayCutoutMode exists only from API 28, hence the version check.
            layoutParams.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        }

        // root
        rootLayout = new RelativeLayout(this.activity);
        rootLayout.setBackgroundColor(configuration.backgroundColor);

        // hint
        hintView = new BottomLabelView(this.activity);
        android.widget.RelativeLayout.LayoutParams hintViewParams = new RelativeLayout.LayoutParams(
                minScreenLength, hintHeight);
        hintViewParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        hintView.setLayoutParams(hintViewParams);
        hintView.label.setTypeface(myriadCondensedTypeface);
        // The hint text is set and made visible only when disconnect is enabled; otherwise its
        // visibility stays as BottomLabelView set it.
        if (configuration.disconnectEnabled) {
            hintView.label.setText(configuration.changeToPhoneModeText);
            hintView.label.setVisibility(View.VISIBLE);
        }

        // swipe
        swipeOverlay = new SwipeableOverlay(this.activity);
        RelativeLayout.LayoutParams swipeOverlayParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        swipeOverlay.setLayoutParams(swipeOverlayParams);
        // The overlay reports swipe and touch events back to this window through the
        // OverlayCallback interface.
        swipeOverlay.callback = this;

        // header icon, falls back to the bundled bitmap without a custom view
        NotificationView content = swipeOverlay.lockContent;
        // A remote header view gets the icon width with wrapped height; the fallback image below
        // replaces this with a square.
        LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(
                content.iconSize, LinearLayout.LayoutParams.WRAP_CONTENT);
        RemoteViews headerIconView = configuration.headerView;
        View iconView;
        // The RemoteViews is inflated with the application context and the content view as parent.
        if (headerIconView != null) {
            iconView = headerIconView.apply(content.context.getApplicationContext(), content);
        } else {
            // Without a custom header, a bundled bitmap is shown, scaled to fit inside an iconSize
            // square.
            ImageView imageView = new ImageView(content.context);
            iconView = imageView;
            imageView.setImageDrawable(new BitmapDrawable(content.context.getResources(),
                    ImageLoader.loadBitmap(content.context.getResources().getDisplayMetrics(), 0)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            iconParams = new LinearLayout.LayoutParams(content.iconSize, content.iconSize);
        }
        int iconMargin = content.iconMargin;
        // Only vertical margins are set, so the icon keeps the content's horizontal alignment.
        iconParams.setMargins(0, iconMargin, 0, iconMargin);
        iconView.setLayoutParams(iconParams);
        // Inserted at child index 2, so NotificationView must already hold at least two children when
        // this runs.
        content.addView(iconView, 2);
        content.titleView.setTypeface(myriadCondensedTypeface);
        content.detailView.setTypeface(myriadCondensedTypeface);
        content.subtitleView.setTypeface(myriadCondensedTypeface);
        content.autoLaunch = configuration.autoLaunch;
        // Without the disconnect function the swipe space is zeroed so no room is reserved for
        // swiping.
        content.swipeSpace = configuration.disconnectEnabled ? content.swipeSpace : 0;
        content.interactive = configuration.interactive;

        // title, shrunk from 25dp down to 17dp until it fits in one line
        String title = configuration.title;
        if (title != null && !title.isEmpty()) {
            content.titleView.setText(configuration.title);
            TextView titleView = content.titleView;
            float textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F, content.displayMetrics);
            float minTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 17.0F, content.displayMetrics);
            // Sizing only runs for a fixed pixel width; MATCH_PARENT (-1) or WRAP_CONTENT (-2)
            // skip it and the title keeps its existing size.
            int width = titleView.getLayoutParams().width;
            if (width > 0) {
                CharSequence text = titleView.getText();
                TransformationMethod transformationMethod = titleView.getTransformationMethod();
                if (transformationMethod != null) {
                    // The transformation (such as all caps) is applied so the measured text
                    // matches what will be drawn.
                    text = transformationMethod.getTransformation(text, titleView);
                }
                // The view's paint is copied into the shared textPaint so measuring at 25 dp does
                // not change the view itself.
                content.textPaint.set(titleView.getPaint());
                content.textPaint.setTextSize(textSize);
                float measuredWidth = content.textPaint.measureText(text, 0, text.length());
                float availableWidth = width;
                // Shrinking starts only when the text is wider than the view or wraps to more than
                // one line.
                if (measuredWidth > availableWidth
                        || content.countLines(titleView, availableWidth, content.displayMetrics) > 1) {
                    float candidateSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25.0F,
                            content.displayMetrics);
                    int sizeDp = 25;
                    // Steps down one dp at a time until the title fits one line or 17 dp is
                    // reached; e.g. at density 2, a title still wrapping at 18 dp ends at 17 dp,
                    // i.e. 34 px.
                    while (content.countLines(titleView, candidateSize, content.displayMetrics) > 1 && sizeDp > 17) {
                        sizeDp--;
                        candidateSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp,
                                content.displayMetrics);
                    }
                    textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeDp, content.displayMetrics);
                }
                // The size is never set below the 17 dp minimum; since sizeDp stops at 17, the
                // clamp only guards the unshrunk 25 dp path.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, !(textSize < minTextSize) ? textSize : minTextSize);
            }
        } else {
            // An empty or missing title clears the text rather than leaving the layout's default.
            content.titleView.setText("");
        }

        String subtitle = configuration.subtitle;
        if (subtitle != null && !subtitle.isEmpty()) {
            content.subtitleView.setText(configuration.subtitle);
        } else {
            content.subtitleView.setText("");
        }
        // The connection text comes from the manager's connectionName and may be null.
        content.setConnectionText(connectionText);

        // swipe icon and text of the disconnect function
        if (configuration.disconnectEnabled && configuration.phoneModeIconView != null && configuration.phoneModeDescriptionText != null) {
            RelativeLayout.LayoutParams swipeIconParams = new RelativeLayout.LayoutParams(
                    swipeOverlay.iconSize, swipeOverlay.iconSize);
            swipeIconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            // The icon is inflated into the overlay container and centered;
            // updateLayoutForOrientation later shifts it toward a screen edge.
            swipeOverlay.overlayView = configuration.phoneModeIconView.apply(
                    swipeOverlay.context.getApplicationContext(), swipeOverlay.container);
            swipeOverlay.overlayView.setLayoutParams(swipeIconParams);
            swipeOverlay.container.addView(swipeOverlay.overlayView);

            RelativeLayout.LayoutParams swipeTextParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT, swipeOverlay.iconSize);
            swipeTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            swipeOverlay.hintText = new TextView(swipeOverlay.context);
            swipeOverlay.hintText.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            swipeOverlay.hintText.setGravity(Gravity.CENTER);
            swipeOverlay.hintText.setLayoutParams(swipeTextParams);
            swipeOverlay.hintText.setTextColor(Color.WHITE);
            swipeOverlay.hintText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15.0F);
            swipeOverlay.hintText.setTypeface(myriadCondensedTypeface);
            swipeOverlay.hintText.setText(configuration.phoneModeDescriptionText);
            swipeOverlay.container.addView(swipeOverlay.hintText);

            // The gesture detector feeds the overlay's gesture listener, and SwipeTouchListener
            // passes touches on the overlay to it.
            GestureDetector gestureDetector = new GestureDetector(swipeOverlay.context, swipeOverlay.gestureListener);
            swipeOverlay.setOnTouchListener(new SwipeTouchListener(swipeOverlay, gestureDetector));
        }
    }

    /**
     * Restores connected window brightness (e.g. after disconnect).
     */
    public final void restoreBrightness() {

        // Pending dims are cancelled first so a queued dim cannot undo the restore right after it.
        handler.removeCallbacks(dimAnimatedRunnable);
        handler.removeCallbacks(dimImmediateRunnable);

        if (showing && rootLayout.isAttachedToWindow()) {

            // Only acts if a brightness override is active, so repeated calls do not replay the
            // fade-in.
            if (layoutParams.screenBrightness != -1) {
                layoutParams.screenBrightness = -1;
                layoutParams.buttonBrightness = -1;
                // The window manager only applies the new brightness once the changed params are
                // pushed.
                windowManager.updateViewLayout(rootLayout, layoutParams);
                SwipeableOverlay overlay = swipeOverlay;
                if (overlay.overlayView != null && overlay.hintText != null) {
                    // Fades the swipe icon and text back in over 1500 ms; fillAfter keeps them
                    // fully opaque afterwards.
                    AlphaAnimation animation = new AlphaAnimation(0.0F, 1.0F);
                    animation.setDuration(1500L);
                    animation.setFillAfter(true);
                    overlay.overlayView.startAnimation(animation);
                    overlay.hintText.startAnimation(animation);
                }
                NotificationView content = overlay.lockContent;
                // Dimmed text color is switched back to the normal gray.
                content.detailView.setTextColor(NotificationView.gray);
                content.subtitleView.setTextColor(NotificationView.gray);
            }
        }
    }

    /**
     * Brightens the window and stops pending dims, when the user touches it or a swipe snaps back.
     */
    public final void prepareUnlock() {
        // Restoring brightness also cancels pending dims, so the window stays bright until
        // something posts a dim again.
        restoreBrightness();
    }

    /**
     * Updates the layout for the current screen orientation.
     */
    public final void updateLayoutForOrientation() {

        Logger.logDebug(log, "MySpinConnectedWindow/updateLayoutForOrientation");

        // All children are removed and re-added at the end so repeated calls never duplicate them;
        // the hint is added first, so the overlay is drawn above it.
        rootLayout.removeAllViews();

        // swipe overlay
        SwipeableOverlay overlay = swipeOverlay;
        Logger.logDebug(SwipeableOverlay.LOG, "SwipeableOverlay/updateOrientation");
        View[] views = {overlay.lockContent, overlay.overlayView, overlay.hintText};
        Logger.logDebug(SwipeableOverlay.LOG, "SwipeableOverlay/updateViewsRotation");
        int rotation = overlay.display.getRotation();
        GeneratedOutlineSupport.logDebug("SwipeableOverlay/display rotation [displayRotation=", rotation, "]",
                SwipeableOverlay.LOG);
        // Each display rotation maps to a view rotation angle: ROTATION_90 to -90, ROTATION_270 to
        // 90, ROTATION_180 to 180.
        switch (rotation) {
            case Surface.ROTATION_0:
                SwipeableOverlay.fixRotationForViews(0.0F, views);
                break;
            case Surface.ROTATION_90:
                SwipeableOverlay.fixRotationForViews(-90.0F, views);
                break;
            case Surface.ROTATION_180:
                SwipeableOverlay.fixRotationForViews(180.0F, views);
                break;
            case Surface.ROTATION_270:
                SwipeableOverlay.fixRotationForViews(90.0F, views);
                break;
            default:
                break;
        }

        int iconRotation = overlay.display.getRotation();
        GeneratedOutlineSupport.logDebug("SwipeableOverlay/display rotation [displayRotation=", iconRotation, "]",
                SwipeableOverlay.LOG);
        View swipeIcon = overlay.overlayView;
        if (swipeIcon != null) {
            switch (iconRotation) {
                case Surface.ROTATION_0:
                    // Moves the swipe icon toward an edge along the long side: half the long side
                    // minus 1.5 icons, e.g. 2000 and 100 give 1000 - 150 = 850 px; the sign flips
                    // for 180 and 270, and the other axis is reset so an earlier rotation's offset
                    // does not remain.
                    swipeIcon.setTranslationY(overlay.maxScreenDimension * 0.5F - overlay.iconSize * 1.5F);
                    overlay.overlayView.setTranslationX(0.0F);
                    break;
                case Surface.ROTATION_90:
                    swipeIcon.setTranslationX(overlay.maxScreenDimension * 0.5F - overlay.iconSize * 1.5F);
                    overlay.overlayView.setTranslationY(0.0F);
                    break;
                case Surface.ROTATION_180:
                    swipeIcon.setTranslationY(overlay.iconSize * 1.5F + overlay.maxScreenDimension * -0.5F);
                    overlay.overlayView.setTranslationX(0.0F);
                    break;
                case Surface.ROTATION_270:
                    swipeIcon.setTranslationX(overlay.iconSize * 1.5F + overlay.maxScreenDimension * -0.5F);
                    overlay.overlayView.setTranslationY(0.0F);
                    break;
                default:
                    break;
            }
        }
        TextView swipeText = overlay.hintText;
        if (swipeText != null) {
            switch (iconRotation) {
                case Surface.ROTATION_0:
                    // The text uses half an icon instead of 1.5, e.g. 1000 - 50 = 950 px, placing
                    // it one icon size further out than the icon.
                    swipeText.setTranslationY(overlay.maxScreenDimension * 0.5F - overlay.iconSize * 0.5F);
                    overlay.hintText.setTranslationX(0.0F);
                    break;
                case Surface.ROTATION_90:
                    swipeText.setTranslationX(overlay.maxScreenDimension * 0.5F - overlay.iconSize * 0.5F);
                    overlay.hintText.setTranslationY(0.0F);
                    break;
                case Surface.ROTATION_180:
                    swipeText.setTranslationY(overlay.iconSize * 0.5F + overlay.maxScreenDimension * -0.5F);
                    overlay.hintText.setTranslationX(0.0F);
                    break;
                case Surface.ROTATION_270:
                    swipeText.setTranslationX(overlay.iconSize * 0.5F + overlay.maxScreenDimension * -0.5F);
                    overlay.hintText.setTranslationY(0.0F);
                    break;
                default:
                    break;
            }
        }

        // hint
        Logger.logDebug(BottomLabelView.logComponent, "HiddenHintView/updateOrientation");
        int hintRotation = hintView.display.getRotation();
        GeneratedOutlineSupport.logDebug("HiddenHintView/display rotation [displayRotation=", hintRotation, "]",
                BottomLabelView.logComponent);
        // The hint label is rotated like the overlay views and pushed so its outer edge meets the
        // screen edge: half the long side minus half its height, e.g. 2340 and 900 give 1170 - 450
        // = 720 px.
        switch (hintRotation) {
            case Surface.ROTATION_0:
                hintView.setRotation(0.0F);
                hintView.setTranslationY(hintView.screenLongSide * 0.5F - hintView.getLayoutParams().height * 0.5F);
                hintView.setTranslationX(0.0F);
                break;
            case Surface.ROTATION_90:
                hintView.setRotation(-90.0F);
                hintView.setTranslationX(hintView.screenLongSide * 0.5F - hintView.getLayoutParams().height * 0.5F);
                hintView.setTranslationY(0.0F);
                break;
            case Surface.ROTATION_180:
                hintView.setRotation(180.0F);
                hintView.setTranslationY(hintView.getLayoutParams().height * 0.5F + hintView.screenLongSide * -0.5F);
                hintView.setTranslationX(0.0F);
                break;
            case Surface.ROTATION_270:
                hintView.setRotation(90.0F);
                hintView.setTranslationX(hintView.getLayoutParams().height * 0.5F + hintView.screenLongSide * -0.5F);
                hintView.setTranslationY(0.0F);
                break;
            default:
                break;
        }

        rootLayout.addView(hintView);
        rootLayout.addView(swipeOverlay);
    }

    /**
     * Dims the connected window and fades out the swipe controls.
     * @param window window to dim
     * @param immediate true to skip the fade animation
     */
    public static void dimWindow(ConnectedWindow window, boolean immediate) {
        // Does nothing once dismissed or detached, so a dim that is already running after dismiss
        // has no effect.
        if (window.showing && window.rootLayout.isAttachedToWindow()) {
            WindowManager.LayoutParams params = window.layoutParams;
            // An already dimmed window (brightness 0.1) is not updated again, so the fade-out does
            // not replay.
            if (params.screenBrightness != 0.1F) {
                params.screenBrightness = 0.1F;
                params.buttonBrightness = 0.1F;
                window.windowManager.updateViewLayout(window.rootLayout, params);
                SwipeableOverlay overlay = window.swipeOverlay;
                if (overlay.overlayView != null && overlay.hintText != null) {
                    AlphaAnimation animation = new AlphaAnimation(1.0F, 0.0F);
                    // fillAfter keeps the controls invisible after the fade until
                    // restoreBrightness fades them back.
                    animation.setDuration(immediate ? 0L : 1500L);
                    animation.setFillAfter(true);
                    overlay.overlayView.startAnimation(animation);
                    overlay.hintText.startAnimation(animation);
                }
                NotificationView content = overlay.lockContent;
                // Secondary text turns dark gray while dimmed; restoreBrightness switches it back
                // to gray.
                content.detailView.setTextColor(NotificationView.darkGray);
                content.subtitleView.setTextColor(NotificationView.darkGray);
            }
        }
    }

    /**
     * Initializes default configuration.
     * @return default configuration
     */
    private ConnectedScreenConfiguration initDefaultConfiguration() {
        // Defaults: shown and auto-launched, not interactive, no disconnect function, default
        // background color.
        boolean interactive = false;
        ConnectedScreenConfiguration configuration = new ConnectedScreenConfiguration((byte) 0);
        configuration.autoLaunch = true;
        configuration.enabled = true;
        configuration.interactive = interactive;
        configuration.disconnectEnabled = false;
        configuration.backgroundColor = ConnectedScreenConfiguration.defaultColor;

        // check for errors
        if (interactive) {
            String hintText = configuration.changeToPhoneModeText;
            boolean isConfigurationSet = (configuration.phoneModeIconView != null
                    && null != configuration.phoneModeDescriptionText && !configuration.phoneModeDescriptionText.isEmpty()
                    && null != hintText && !hintText.isEmpty());

            if (!isConfigurationSet) {
                throw new IllegalStateException("To configure the disconnect function it is necessary to provide: hint text (changeToPhoneModeText), " +
                        "description (phoneModeDescription" + "Text) and the remote view with the proper icon (phoneModeIcon" + "View).");
            }
        }
        return configuration;
    }
}
