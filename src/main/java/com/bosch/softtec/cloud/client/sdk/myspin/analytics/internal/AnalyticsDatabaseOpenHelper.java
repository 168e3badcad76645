/*
 * Creates and upgrades the SQLite schema for the analytics store through ORMLite, passing schema
 * version 5 to the parent helper. On a fresh database onCreate builds the tables for events, event
 * properties, regions and languages. It then runs the upgrade step as if coming from version 4, so
 * the two legacy tables are dropped on both the create path and the upgrade path.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import android.database.sqlite.SQLiteDatabase;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventProperty;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.DatabaseConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AnalyticsDatabaseOpenHelper extends DatabaseHelper {

    public static final Logger LOG = LoggerFactory.getLogger("AnalyticsDatabaseOpenHelper");

    /**
     * Version 5: the version 4 tables are dropped on upgrade.
     */
    public AnalyticsDatabaseOpenHelper(DatabaseConfig config) {
        super(config, 5);
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, AnalyticsEvent.class);
            TableUtils.createTable(connectionSource, AnalyticsEventProperty.class);
            TableUtils.createTable(connectionSource, Region.class);
            TableUtils.createTable(connectionSource, Language.class);

            // Passing 4 as the old version reuses the drop logic in onUpgrade, removing any
            // leftover clientevents and client_event_data tables on a new install.
            onUpgrade(sqLiteDatabase, connectionSource, 4, 4);
        } catch (SQLException ex) {
            // The error is only logged and not rethrown; once one createTable call throws, the
            // tables after it are not created.
            LOG.warn("Failed to create tables for the analytics database!");
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LOG.info("Upgrading db from v. " + oldVersion + " to " + newVersion + ".");

        // Only an upgrade that starts at version 4 drops the old tables; any other old version
        // just logs and changes nothing.
        if (oldVersion == 4) {
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS clientevents");
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS client_event_data");
        }
    }
}
