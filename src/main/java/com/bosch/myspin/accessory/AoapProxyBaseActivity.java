/*
 * Handles a USB accessory attach when the activity resumes. Unless the service is busy or the
 * launch came from the recents list, it opens the accessory descriptor, stores it in
 * ConnectionHolder and sets a ConnectionState from the accessory's identification. It then finds
 * the one activity in this package for the launcher action and starts MySpinService with an attach
 * intent for it. Finally it starts that activity and finishes.
 */
package com.bosch.myspin.accessory;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.hardware.usb.UsbAccessory;
import android.hardware.usb.UsbManager;
import android.os.ParcelFileDescriptor;

import com.bosch.myspin.launcherlib.internal.ResourcesFlusher;

import com.bosch.myspin.launcherlib.internal.AoapProxyActivity;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionHolder;
import com.bosch.myspin.serverimpl.connection.connector.ConnectionState;
import com.bosch.myspin.serverimpl.service.MySpinService;
import com.bosch.myspin.serversdk.utils.Logger;

import java.util.List;

public abstract class AoapProxyBaseActivity extends Activity {

  /**
   * The log component for this class.
   */
  public static final Logger.LogComponent logComponent = Logger.LogComponent.ConnLifecycle;

  @Override
  public void onResume() {
    super.onResume();
    final String action = getIntent().getAction();
    if (action != null) {
      boolean launchedFromHistory = false;
      Intent intent = getIntent();
      if (intent != null) {
        // When Android relaunches from the recents list it redelivers the original attach intent
        // with this flag set, and treating that as a new attach would reopen an accessory already
        // handled.
        launchedFromHistory |= ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0);
      }
      if (!launchedFromHistory && action.equals(UsbManager.ACTION_USB_ACCESSORY_ATTACHED)) {
        // Any non-zero MySpinService.state counts as busy, so a second accessory is dropped rather
        // than replacing the running session.
        if (MySpinService.state != 0) {
          Logger.logWarning(logComponent, "AoapProxyBaseActivity/onResume: mySPIN.Service is not idle, accessory is ignored");
          finish();
          return;
        }
        final UsbAccessory usbAccessory = getIntent().getParcelableExtra("accessory");
        final UsbManager usbManager = (UsbManager) getSystemService(Context.USB_SERVICE);
        // This is null unless the accessory is first in the UsbManager list, permission is granted
        // and the descriptor number is positive; then nothing is stored or started.
        final ParcelFileDescriptor accessoryFd
              = AccessoryValidator.openAccessoryDescriptor(usbManager, usbAccessory);
        if (accessoryFd != null) {
          // Store the validated file descriptor for the accessory connection.
          ConnectionHolder.instance.setFileDescriptor(accessoryFd);

          // Determine the kind of head unit from the accessory's identification
          final ConnectionHolder connectionHolder = ConnectionHolder.instance;
          final String manufacturer = usbAccessory.getManufacturer();
          final String model = usbAccessory.getModel();
          // NGI needs manufacturer and model to be the same non-empty string, found in both
          // supportedMakes and knownMakes; e.g. manufacturer "A" and model "A" with "A" in both
          // sets gives NGI, while model "B" falls through to the serial checks.
          final boolean sameManufacturerAndModel = !manufacturer.isEmpty() && !model.isEmpty()
                && manufacturer.equals(model);
          final boolean knownManufacturer = ConnectionHolder.supportedMakes.contains(manufacturer);
          final boolean knownModel = ConnectionHolder.knownMakes.contains(model);
          if (sameManufacturerAndModel && knownManufacturer && knownModel) {
            connectionHolder.connectionState.set(ConnectionState.NGI);
          } else {
            final String serial = usbAccessory.getSerial();
            // The manufacturer is compared ignoring case, and the serial is null-checked first
            // because getSerial can return null; the PCV case also needs an exact model, and
            // anything else becomes UNKNOWN.
            if (usbAccessory.getManufacturer().equalsIgnoreCase("Denso") && serial != null
                  && serial.equals("12345678")) {
              connectionHolder.connectionState.set(ConnectionState.NLI);
            } else if (usbAccessory.getManufacturer().equalsIgnoreCase("Denso") && serial != null
                  && serial.equals("serial_number") && usbAccessory.getModel().equals("JLR-PCV-Gen2.1")) {
              connectionHolder.connectionState.set(ConnectionState.PCV);
            } else {
              connectionHolder.connectionState.set(ConnectionState.UNKNOWN);
            }
          }

          // Find the activity which handles the launcher intent of this app
          Logger.logDebug(logComponent, "AoapProxyBaseActivity/startLauncherActivity()");
          final Activity activity = (AoapProxyActivity) this;
          final PackageManager packageManager = activity.getPackageManager();
          final Intent launcherQueryIntent = new Intent("com.bosch.myspin.INTENT_START_LAUNCHER");
          // Limiting the query to this package keeps other apps' handlers of the same action out
          // of the result.
          launcherQueryIntent.setPackage(activity.getPackageName());
          final List<ResolveInfo> launcherActivities = packageManager.queryIntentActivities(launcherQueryIntent, 0);
          Class<?> launcherActivityClass;
          // Zero or several matches leave the class null, as does a name that cannot be loaded.
          if (launcherActivities != null && launcherActivities.size() == 1) {
            try {
              launcherActivityClass = Class.forName(launcherActivities.get(0).activityInfo.name);
            } catch (ClassNotFoundException exception) {
              String name = launcherActivities.get(0).activityInfo.name;
              launcherActivityClass = null;
            }
          } else {
            launcherActivityClass = null;
          }
          if (launcherActivityClass == null && launcherActivities != null && launcherActivities.size() != 1) {
            launcherActivities.size();
          }

          Intent launchIntent = null;
          if (launcherActivityClass != null) {
            // Prepare the intent to start the app for user requesting connection
            launchIntent = new Intent(this, launcherActivityClass);
            // This action plus the true boolean extra are what
            // AccessoryValidator.isAccessoryAttachedIntent checks, so the started activity can
            // recognise an accessory launch.
            launchIntent.setAction("com.bosch.myspin.ACTION_ACCESSORY_ATTACHED");
            launchIntent.putExtra("com.bosch.myspin.EXTRA_ATTACHED_ACCESSORY", true);
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // Provide accessory to mySPIN service
            launchIntent.putExtra("com.bosch.myspin.INTENT_EXTRA_USB_ACCESSORY_OF_CONNECTED_HEAD_UNIT", usbAccessory);
          } else {
            // The service is still started below, with a null launcher intent; startMySpinService
            // throws IllegalArgumentException if the notification is null.
            Logger.logError(logComponent, "AoapProxyBaseActivity/startLauncherActivity, couldn't find the mySPIN main launcher activity!");
          }

          // Start the mySPIN.Service with the detected accessory
          MySpinServiceController.startMySpinService(getApplicationContext(),
                "com.bosch.myspin.EXTRA_DETECTED_ACCESSORY", launchIntent, ResourcesFlusher.getController().notification);

          // Start the user requested mySPIN connection
          if (launchIntent != null) {
            startActivity(launchIntent);
          }
        }
      }
    }
    // Every path reaches this except the early busy return, which calls finish itself.
    finish();
  }
}
