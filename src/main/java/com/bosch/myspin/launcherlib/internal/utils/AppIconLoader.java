package com.bosch.myspin.launcherlib.internal.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.bosch.myspin.launcherlib.internal.WhitelistEntry;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.WeakHashMap;

/**
 * This class loads application icons {@link #loadIcon(android.content.Context, String, WhitelistEntry)} and buffers them.<br>
 * Prevents multiple loading of the same icon.
 */
public final class AppIconLoader {
    /**
     * Shared instance of this class
     */
    public static AppIconLoader instance;

    /**
     * Weak hash map containing a mapping form icon identifier to loaded icon
     */
    public WeakHashMap<String, Drawable> drawableCache = new WeakHashMap<>();

    /**
     * Loads the app icon for the given icon identifier, from the assets or from a file.<br>
     * @param context the current context
     * @param iconIdentifier the identifier pointing to the icon's storage location
     * @param whitelistEntry the whitelist entry containing the icon identifier
     * @return the loaded icon or <code>null</code> if given identifier or icon is invalid
     */
    public final Drawable loadIcon(final Context context, final String iconIdentifier, final WhitelistEntry whitelistEntry) {
        // Null or empty identifiers skip the cache and loading and return null without logging.
        Drawable icon = null;
        if (iconIdentifier != null && !iconIdentifier.isEmpty()) {
            // check if the icon is already loaded
            icon = drawableCache.get(iconIdentifier);
            if (icon != null) {
                return icon;
            }
            if (iconIdentifier.startsWith("asset://")) {
                final String assetURL = iconIdentifier.replace("asset://",
                        "whitelist" + File.separator + whitelistEntry.identifier
                                + File.separator + "icons" + File.separator);

                if (context != null) {
                    try {
                        final Drawable loadedIcon;
                        // An IOException on opening or closing the stream leaves the icon null, so
                        // it is never cached.
                        try (InputStream inputStream = context.getAssets().open(assetURL)) {
                            loadedIcon = Drawable.createFromStream(inputStream, null);
                        }
                        // the icon is only used if the stream could be closed
                        icon = loadedIcon;
                    } catch (IOException e) {
                        // the icon stays null
                    }
                }
            } else if (iconIdentifier.startsWith("file://")) {
                String file = iconIdentifier.replace("file://", "");
                File iconFile = new File(file);
                if (iconFile.exists() && iconFile.canRead()) {
                    icon = Drawable.createFromPath(iconFile.getAbsolutePath());
                }
            }
            // Failures are not cached, so a missing icon is attempted again on every call.
            if (icon != null) {
                drawableCache.put(iconIdentifier, icon);
            } else {
                new StringBuilder("Couldn't load AppIcon (").append(iconIdentifier).append(")!");
            }
        }
        return icon;
    }
}
