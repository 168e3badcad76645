package com.bosch.myspin.accessory;

import android.content.Intent;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import com.bosch.myspin.serversdk.utils.Logger;

public final class AccessoryValidator {

  public static final Logger.LogComponent logComponent = Logger.LogComponent.ConnLifecycle;

  /**
   * Determine if the given {@link Intent} was sent after an {@link UsbAccessory} was attached
   * to this device.
   * @param intent The intent with which the Activity was started - as returned by
   * {@link android.app.Activity#getIntent()}
   * @return boolean indicating whether or not the given {@link Intent} was sent after an
   * accessory was attached
   */
  public static boolean isAccessoryAttachedIntent(final Intent intent) {
    // Both the action and the true boolean extra must match. AoapProxyBaseActivity sets both on
    // the launcher intent it builds.
    return intent != null
          && "com.bosch.myspin.ACTION_ACCESSORY_ATTACHED".equals(intent.getAction())
          && intent.getBooleanExtra("com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", false);
  }

  /**
   * @param usbManager instance of {@link UsbManager}
   * @param accessory {@link UsbAccessory} to open
   * @return ParcelFileDescriptor which can be used by the
   * mySPIN service to communicate with the accessory, or null if it couldn't be opened.
   */
  public static ParcelFileDescriptor openAccessoryDescriptor(final UsbManager usbManager,
        final UsbAccessory accessory) {
    if (usbManager == null || accessory == null) {
      // Can't do anything without the UsbManager or UsbAccessory
      return null;
    }

    ParcelFileDescriptor accessoryFd = null;
    try {
      final UsbAccessory[] accessoryList = usbManager.getAccessoryList();
      // Only the first listed accessory is opened. An accessory that is absent from the list, or
      // not first in it, gives null.
      if (accessoryList != null && accessoryList.length > 0 && accessoryList[0].equals(accessory)) {
        accessoryFd = usbManager.openAccessory(accessory);
      }
    } catch (SecurityException exception) {
      // A SecurityException is logged here and leads to the null return below.
      Logger.logWarning(logComponent,
            "AccessoryValidator/User denied permission for our app to use the aoap connection");
    }

    // A descriptor number of zero or below counts as not opened.
    if (accessoryFd == null || accessoryFd.getFd() <= 0) {
      // No valid file descriptor was opened
      return null;
    }

    return accessoryFd;
  }

}
