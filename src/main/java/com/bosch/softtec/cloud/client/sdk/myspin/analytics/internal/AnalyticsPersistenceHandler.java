/*
 * Opens the analytics database through the parent handler using AnalyticsDatabaseOpenHelper, and
 * exposes the event and property DAOs that the task classes use for every read and write.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventProperty;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.DatabaseConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.PersistenceHandler;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class AnalyticsPersistenceHandler extends PersistenceHandler<AnalyticsDatabaseOpenHelper> {
    public static final Logger LOG = LoggerFactory.getLogger("AnalyticsPersistenceHandler");

    public Dao<AnalyticsEvent, Long> eventDao;
    public Dao<AnalyticsEventProperty, Long> propertyDao;

    public AnalyticsPersistenceHandler(DatabaseConfig config) {
        super(AnalyticsDatabaseOpenHelper.class, config);
        try {
            // databaseHelper is set by the parent constructor, so this lookup must come after the
            // super call.
            eventDao = databaseHelper.getDao(AnalyticsEvent.class);
            propertyDao = databaseHelper.getDao(AnalyticsEventProperty.class);
        } catch (SQLException e) {
            // If getDao throws, the error is only logged and the DAO fields not yet assigned stay
            // null.
            LOG.error("Could not create the analytics DAOs: " + e.getLocalizedMessage(), e);
        }
    }
}
