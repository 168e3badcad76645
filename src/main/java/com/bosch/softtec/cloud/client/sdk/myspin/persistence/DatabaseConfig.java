package com.bosch.softtec.cloud.client.sdk.myspin.persistence;

import android.content.Context;

/**
 * Supplies settings for a DatabaseHelper, passed to its constructor by PersistenceHandler.
 */
public interface DatabaseConfig {

  /**
   * Retrieves the configured database name.
   *
   * @return The configured String.
   */
  String getDatabaseName();

  /**
   * The Android context that holds the database.
   */
  Context getContext();

  /**
   * The folder where the service keeps its files.
   */
  String getStoragePath();
}
