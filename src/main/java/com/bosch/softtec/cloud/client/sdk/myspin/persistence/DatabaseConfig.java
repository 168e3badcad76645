package com.bosch.softtec.cloud.client.sdk.myspin.persistence;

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
}
