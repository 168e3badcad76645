package com.bosch.myspin.serverimpl.protocol2;

import app.packet.PacketClientRequestAppIcon;

import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serverimpl.service.appinfo.DisplayInfo;

/**
 * Runnable that turns an icon request into a DisplayInfo on the app manager thread and hands it to
 * the service.
 */
public final class AppIconRequestTask implements Runnable {

    public MySpinStackV12x stack;
    public PacketClientRequestAppIcon request;

    public AppIconRequestTask(final MySpinStackV12x stack, final PacketClientRequestAppIcon request) {
        this.stack = stack;
        this.request = request;
    }

    @Override
    public final void run() {
        // The id and size are read as unsigned 16-bit values, for example -1 becomes 65535.
        int iconId = (request.iconKey.value & 0xffff);
        int iconType = (request.iconSize.value & 0xffff);
        String iconChecksum = request.iconChecksum.decode();
        // The frame fields of the icon body carry the compression, width and height in that order.
        int iconCompression = request.iconBody.frameCount;
        int iconWidth = request.iconBody.frameType;
        int iconHeight = request.iconBody.frameSubtype;
        DisplayInfo displayInfo = new DisplayInfo(iconId, iconType, iconChecksum, iconCompression, iconWidth, iconHeight);
        stack.eventDelegate.onAppIconRequest(displayInfo);
    }
}
