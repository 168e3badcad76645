/*
 * Derives a device identifier string and exposes the manufacturer and model from the platform
 * build data. getHashedDeviceId reads the IMEI and, where allowed, the serial, and treats a
 * missing or empty value, or a listed serial, as unusable. It then either returns a stored UUID
 * unchanged, hashes a fresh random UUID, or hashes the IMEI joined with the serial. Each hashed
 * path appends the salt and renders the SHA-256 digest as lowercase hex.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import com.bosch.softtec.cloud.client.service.CloudClientMarker;

import java.math.BigInteger;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class DeviceInfo {

  public static final Logger LOG = LoggerFactory.getLogger("DeviceInfo");

  /**
   * A serial equal to any entry here, ignoring case, forces the UUID fallback even when an IMEI
   * was read.
   */
  public static String[] INVALID_SERIALS = {"0123456789abcdef"
      , "0000000000000000"
      , "1111111111111111"
      , "2222222222222222"
      , "3333333333333333"
      , "4444444444444444"
      , "5555555555555555"
      , "6666666666666666"
      , "7777777777777777"
      , "8888888888888888"
      , "9999999999999999"
      , "aaaaaaaaaaaaaaaa"
      , "bbbbbbbbbbbbbbbb"
      , "cccccccccccccccc"
      , "dddddddddddddddd"
      , "eeeeeeeeeeeeeeee"
      , "ffffffffffffffff"};

  @SuppressLint("HardwareIds")
  public static String getHashedDeviceId(String salt, CloudClientMarker setup, Context context) {

    String imei = null;
    String serialNumber = null;
    String uuid = null;


    // Both hardware identifiers are read only when the phone-state permission is granted;
    // otherwise imei stays null, which alone forces the UUID path.
    if (context.checkCallingOrSelfPermission(Manifest.permission.READ_PHONE_STATE)
        == PackageManager.PERMISSION_GRANTED) {
      TelephonyManager tm = (TelephonyManager) context
          .getSystemService(Context.TELEPHONY_SERVICE);
      try {
        imei = tm.getDeviceId();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
          serialNumber = Build.getSerial();
        }
      } catch (SecurityException e) {
        // From Android 10 on, only privileged apps may read the IMEI and serial; a random UUID is
        // used instead.
        LOG.info("Device identifiers not readable: {}", e.getMessage());
      }
    }

    // Below API level O the serial comes from the Build field without a permission check, but
    // without an IMEI it still goes unused.
    if(Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
      serialNumber = Build.SERIAL;
    }

    boolean forceUuidCreation = false;

    // "Blacklist" of IMEI and device serial which we consider as invalid device
    // identifier
    if (imei == null || imei.isEmpty() || serialNumber == null || serialNumber.isEmpty()) {
      forceUuidCreation = true;
    } else {
      for (String invalidSerial : INVALID_SERIALS) {
        if (invalidSerial.equalsIgnoreCase(serialNumber)) {
          forceUuidCreation = true;
          break;
        }
      }
    }

    if (forceUuidCreation) {
      // setup must be a PreferencesStore here, or the cast throws ClassCastException; the UUID
      // generated below is not written to preferences by this method.
      if (((PreferencesStore) setup).preferences.contains("deviceUUID")) {
        // A stored UUID is returned as it is, without hashing
        return ((PreferencesStore) setup).preferences.getString("deviceUUID", null);
      } else {
        // Fallback when no usable hardware identifiers are available
        uuid = UUID.randomUUID().toString();
      }
    } else {
      uuid = imei + serialNumber;
    }

    // The salt is appended after the identifier, so the same device yields different hashes for
    // different salts.
    final byte[] bytes = HashTool.sha256Digest(uuid + salt);
    final BigInteger bi = new BigInteger(1, bytes);
    // BigInteger(1, bytes) reads the digest as non-negative, and %064x pads with leading zeros, so
    // a 32-byte digest always gives 64 hex characters.
    final String hashedDeviceID = String.format("%064x", bi);

    return hashedDeviceID;
  }

  public static String getManufacturer() {
    return Build.MANUFACTURER;
  }

  public static String getModel() {
    return Build.MODEL;
  }

}
