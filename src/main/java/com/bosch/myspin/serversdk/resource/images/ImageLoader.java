package com.bosch.myspin.serversdk.resource.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the images that the SDK brings along in its jar: image 0 is the connected window's header logo.
 */
public final class ImageLoader {

    /**
     * @return the image, for the screen's density, or null if there is none.
     */
    public static Bitmap loadBitmap(final DisplayMetrics metrics, final int id) {
        try (InputStream in = ImageLoader.class.getResourceAsStream("header_" + id + ".png")) {
            final Bitmap bitmap = in != null ? BitmapFactory.decodeStream(in) : null;
            if (bitmap != null) {
                bitmap.setDensity(metrics.densityDpi);
            }
            return bitmap;
        } catch (IOException e) {
            return null;
        }
    }
}
