/*
 * ORMLite open helper for the news database. On first creation it builds the news_message and
 * missing_news_resource tables from InternalNewsMessage and NewsResource. On upgrade it logs the
 * old and new version numbers.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import android.database.sqlite.SQLiteDatabase;

import com.bosch.softtec.cloud.client.sdk.myspin.persistence.DatabaseConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.DatabaseHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NewsDatabaseOpenHelper extends DatabaseHelper {

    public static final Logger LOG = LoggerFactory.getLogger("NewsDatabaseOpenHelper");

    public NewsDatabaseOpenHelper(DatabaseConfig config) {
        super(config, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // Messages first, then resources; if the first call throws, the second is not
            // attempted.
            TableUtils.createTable(connectionSource, InternalNewsMessage.class);
            TableUtils.createTable(connectionSource, NewsResource.class);
        } catch (SQLException e) {
            // onCreate returns normally even if neither table exists, and the logged warning does
            // not include the exception.
            LOG.warn("Failed to create tables for the news database!");
        }

    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LOG.info("Upgrading db from v. " + oldVersion + " to " + newVersion + ".");
        switch (oldVersion) {
            case 1:
                throw new NullPointerException();
            default:
                break;
        }
    }
}
