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
        // The id and size are read as unsigned 16-bit values, for example -1 becomes 65535.
        int iconId = (request.iconKey.value & 0xffff);
        int iconType = (request.iconSize.value & 0xffff);
        String iconChecksum = request.iconChecksum.decode();
        // The frame fields of the icon body carry the compression, width and height in that order.
        int iconCompression = request.iconBody.frameCount;
        int iconWidth = request.iconBody.frameType;
        int iconHeight = request.iconBody.frameSubtype;
        displayInfo = new DisplayInfo(iconId, iconType, iconChecksum, iconCompression, iconWidth, iconHeight);
    }

    @Override
    public final void run() {
        stack.eventDelegate.onAppIconRequest(displayInfo);
    }
}
