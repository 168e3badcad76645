package com.bosch.myspin.serverimpl.protocol2;

import app.packet.PacketClientRequestAppIcon;

import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.appinfo.DisplayInfo;

/**
 * Runnable that hands an icon request, turned into a DisplayInfo when it arrives, to the service on
 * the app manager thread.
 */
public final class AppIconRequestTask implements Runnable {

    public MySpinStackV12x stack;
    public DisplayInfo displayInfo;

    public AppIconRequestTask(final MySpinStackV12x stack, final PacketClientRequestAppIcon request) {
        this.stack = stack;
        // The decoder reuses the packet for the next request, so its fields are read here.
        // The width and height are read as unsigned 16-bit values, for example -1 becomes 65535.
        int width = (request.iconKey.value & 0xffff);
        int height = (request.iconSize.value & 0xffff);
        String appId = request.iconChecksum.decode();
        // The frame fields of the icon body carry the compression, width and height in that order.
        int iconCompression = request.iconBody.frameCount;
        int iconWidth = request.iconBody.frameType;
        int iconHeight = request.iconBody.frameSubtype;
        displayInfo = new DisplayInfo(width, height, appId, iconCompression, iconWidth, iconHeight);
    }

    @Override
    public final void run() {
        stack.eventDelegate.onAppIconRequest(displayInfo);
    }
}
