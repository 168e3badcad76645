package com.bosch.myspin.serversdk.resource;

import android.content.res.Resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Gives the resources that the SDK brings along: the font of the connected window.
 */
public final class ResourceLoader {

    /**
     * Provider of the SDK's resources.
     */
    public interface ResourcesProvider {
        /**
         * @return the bytes of the font with the given id, null if there is none.
         */
        byte[] getTypeFace(int id);
    }

    public static ResourcesProvider instance;

    /**
     * Reads the fonts from the app's assets; font 0 is connectedWindow.ttf.
     */
    public static final class DefaultResourcesProvider implements ResourcesProvider {

        public static final String[] FONTS = {"connectedWindow.ttf"};

        public final Resources resources;

        public DefaultResourcesProvider(final Resources resources, final byte unused) {
            this.resources = resources;
        }

        @Override
        public byte[] getTypeFace(final int id) {
            try (InputStream in = resources.getAssets().open(FONTS[id])) {
                final ByteArrayOutputStream out = new ByteArrayOutputStream();
                final byte[] buffer = new byte[8192];
                for (int count = in.read(buffer); count > 0; count = in.read(buffer)) {
                    out.write(buffer, 0, count);
                }
                return out.toByteArray();
            } catch (IOException e) {
                return null;
            }
        }
    }
}
