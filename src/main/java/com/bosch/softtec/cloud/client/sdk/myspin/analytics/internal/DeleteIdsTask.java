package com.bosch.softtec.cloud.client.sdk.myspin.analytics.internal;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

/**
 * Deletes the given event ids and returns the same set it was given.
 */
public final class DeleteIdsTask implements Callable<Set<Long>> {
    public AnalyticsPersistenceHandler handler;
    public Set<Long> ids;

    public DeleteIdsTask(AnalyticsPersistenceHandler handler, Set<Long> ids) {
        this.ids = ids;
        this.handler = handler;
    }

    @Override
    public final Set<Long> call() throws Exception {

        // Delete in batches of at most 999 ids
        List<Long> idsToDelete = new ArrayList<Long>(this.ids);
        // With an empty set, this still makes one delete call with an empty list before the loop
        // ends.
        do {
            // For example, 2100 ids are deleted as 999, then 999, then 102.
            List<Long> subList = idsToDelete.subList(0, idsToDelete.size() > 999 ? 999 : idsToDelete.size());

            // subList is a "view" of the original collection, so it gets reflected in the original list
            this.handler.eventDao.deleteIds(subList);
            idsToDelete.removeAll(subList);
        }
        while (!idsToDelete.isEmpty());

        return this.ids;
    }
}
