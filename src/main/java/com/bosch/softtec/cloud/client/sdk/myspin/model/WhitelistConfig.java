package com.bosch.softtec.cloud.client.sdk.myspin.model;

import com.bosch.softtec.cloud.client.sdk.myspin.config.ServiceConfig;

/**
 * Settings of the whitelist live service.
 */
public final class WhitelistConfig implements ServiceConfig {
   /**
    * AES key of the whitelist files on disk.
    */
   public byte[] storageKey;

   /**
    * Folder of the whitelist files and the icons.
    */
   public String storagePath;

   /**
    * Asset name of the integrated whitelist.
    */
   public String identifier;

   /**
    * The phone's Android version, for the OS version blacklists.
    */
   public String androidVersion;

   /**
    * Whether a downloaded update may be applied.
    */
   public boolean updateAllowed;
}
