package com.bosch.softtec.cloud.client.sdk.myspin.model;

import com.bosch.softtec.cloud.client.sdk.myspin.config.ServiceConfig;

/**
 * Icon file.
 */
public final class IconFile implements ServiceConfig {
   /**
    * Byte array of icon-data.
    */
   public byte[] data;

   /**
    * Name of Icon File.
    */
   public String name;
   /**
    * Location URI of icon.
    */
   public String path;

   /**
    * Type/Endings of Icon.
    */
   public String mimeType;

   /**
    * Icon active.
    */
   public boolean active;

   /**
    * Constructor.
    */
   @Deprecated
   public IconFile() {
   }

   /**
    * Constructor.
    *
    * @param data
    *            {@link #data}.
    * @param name
    *            {@link #name}.
    * @param path
    *            {@link #path}.
    * @param mimeType
    *            {@link #mimeType}.
    */
   public IconFile(final byte[] data, final String name, final String path, final String mimeType) {
      // The data array is stored as given, not copied. The deprecated no-argument constructor
      // leaves every field null or false.
      this.data = data;
      this.name = name;
      this.path = path;
      this.mimeType = mimeType;
   }

}
