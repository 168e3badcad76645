package com.bosch.softtec.cloud.client.sdk.myspin.persistence;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

/**
 * Base type for database helpers; PersistenceHandler instantiates subclasses reflectively.
 */
public abstract class DatabaseHelper extends OrmLiteSqliteOpenHelper {

  /**
   * Base of the database helpers. Subclasses are created reflectively through a constructor
   * taking a {@link DatabaseConfig}.
   */
  protected DatabaseHelper() {

    // Passes null and version 0 to the parent; subclasses supply their own setup through their
    // DatabaseConfig constructor.
    super(null, null, null, 0);
  }

  protected DatabaseHelper(DatabaseConfig config, int databaseVersion) {

    super(config.getContext(), config.getDatabaseName(), null, databaseVersion);
  }
}
