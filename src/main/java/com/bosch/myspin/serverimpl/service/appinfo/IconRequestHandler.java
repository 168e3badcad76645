package com.bosch.myspin.serverimpl.service.appinfo;

import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.bosch.myspin.serverimpl.service.ServiceHolder;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serversdk.compression.Compressor;
import com.bosch.myspin.serversdk.threading.MySpinHandlerThread;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.zip.Deflater;

/**
 * Describes the whitelisted apps for the head unit's app list and renders their icons, on its own
 * handler thread while a session runs.
 */
public final class IconRequestHandler {
    public MySpinHandlerThread thread;

    public final synchronized void start(final MySpinHandlerThread handlerThread) {
        stop();
        thread = handlerThread;
        thread.start();
    }

    public final synchronized void stop() {
        if (thread != null) {
            thread.dispose();
            thread = null;
        }
    }

    public final synchronized void post(final Runnable task) {
        if (thread != null) {
            thread.post(task);
        }
    }

    /**
     * @return one descriptor per app, in the order given; its category is the car's language, the
     * three bytes that end each entry of the app-info packet
     */
    public final List<AppDescriptor> getAppList(final List<PackageInfo> apps, final String language, final String capability) {
        final List<AppDescriptor> descriptors = new ArrayList<>();
        for (final PackageInfo app : apps) {
            final List<Integer> keyboards = app.options.supportedKeyboards != null
                    ? app.options.supportedKeyboards : Collections.<Integer>emptyList();
            final int priority = app.options.sortOrder != null ? app.options.sortOrder : 0;
            descriptors.add(new AppDescriptor(app.packageName, app.name, app.options.virtualApp ? 2 : 1,
                    app.packageName, app.packageName, keyboards, priority, language, 0));
        }
        return descriptors;
    }

    /**
     * Renders the app's launcher icon at the requested size: JPEG (1), ZLIB (2) or plain ARGB pixels.
     */
    public final AppIdentity getAppIcon(final PackageInfo app, final DisplayInfo display, final int compression) {
        final PackageManager packageManager = ServiceHolder.getInstance().context.getPackageManager();
        Drawable icon;
        int versionCode = 0;
        try {
            icon = packageManager.getApplicationIcon(app.packageName);
            versionCode = packageManager.getPackageInfo(app.packageName, 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            icon = packageManager.getDefaultActivityIcon();
        }
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, display.width), Math.max(1, display.height), Bitmap.Config.ARGB_8888);
        icon.setBounds(0, 0, bitmap.getWidth(), bitmap.getHeight());
        icon.draw(new Canvas(bitmap));
        final ByteBuffer pixels = ByteBuffer.allocate(bitmap.getByteCount());
        bitmap.copyPixelsToBuffer(pixels);
        byte[] data = pixels.array();
        if (compression == Compressor.COMPRESSION_JPEG) {
            final ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
            data = jpeg.toByteArray();
        } else if (compression == Compressor.COMPRESSION_ZLIB) {
            final Deflater deflater = new Deflater();
            deflater.setInput(data);
            deflater.finish();
            final ByteArrayOutputStream zlib = new ByteArrayOutputStream();
            final byte[] chunk = new byte[8192];
            while (!deflater.finished()) {
                zlib.write(chunk, 0, deflater.deflate(chunk));
            }
            deflater.end();
            data = zlib.toByteArray();
        }
        return new AppIdentity(app.packageName, versionCode, compression, data.length, data);
    }
}
