/*
 * Purges events whose timestamp is at or before the same moment 30 days ago, then deletes the
 * property rows of each removed event, and reports whether anything was deleted.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventProperty;
import com.j256.ormlite.stmt.PreparedQuery;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.Callable;

public final class DeleteOldEventsTask implements Callable<Boolean> {
    public AnalyticsPersistenceHandler handler;

    public DeleteOldEventsTask(AnalyticsPersistenceHandler handler) {
        this.handler = handler;
    }

    @Override
    public final Boolean call() throws Exception {
        Calendar referenceDate = Calendar.getInstance();
        // For example, run at noon on the 31st, the cutoff is noon on the 1st; Calendar carries
        // the subtraction back across month boundaries.
        referenceDate.add(Calendar.DAY_OF_MONTH, -30);

        PreparedQuery<AnalyticsEvent> toDelete = handler.eventDao.queryBuilder().where().le(
                "timestamp",
                referenceDate.getTimeInMillis()
        ).prepare();
        List<AnalyticsEvent> eventsToDelete = handler.eventDao.query(toDelete);

        // Events are deleted first, but the loaded objects keep their ids, so their properties can
        // still be found by eventId afterwards.
        handler.eventDao.delete(eventsToDelete);
        for (AnalyticsEvent deletion : eventsToDelete) {
            List<AnalyticsEventProperty> properties = handler.propertyDao.queryForEq("eventId", deletion.id);
            handler.propertyDao.delete(properties);
        }

        // True only when at least one old event was found.
        return eventsToDelete.size() > 0;
    }
}
