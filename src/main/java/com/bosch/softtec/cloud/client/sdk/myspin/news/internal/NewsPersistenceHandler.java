package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.Callback2;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.DatabaseConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.persistence.PersistenceHandler;
import com.j256.ormlite.dao.Dao;

import java.io.File;
import java.io.IOException;
import java.sql.SQLException;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Owns the news DAOs and the root directory holding one subdirectory per message.
 */
public final class NewsPersistenceHandler extends PersistenceHandler<NewsDatabaseOpenHelper> {

    private static final Logger LOG = LoggerFactory.getLogger("NewsPersistenceHandler");

    public Dao<InternalNewsMessage, Long> messageDao;

    public Dao<NewsResource, Long> resourceDao;

    /**
     * The news storage path; message directories are built as rootDirectory/messageId.
     */
    public String rootDirectory;

    public NewsPersistenceHandler(DatabaseConfig dbConfig) {
        super(NewsDatabaseOpenHelper.class, dbConfig);

        rootDirectory = dbConfig.getStoragePath();
        NewsDatabaseOpenHelper helper = databaseHelper;
        if (helper == null) {
            throw new NullPointerException();
        }
        try {
            this.messageDao = helper.getDao(InternalNewsMessage.class);
            this.resourceDao = helper.getDao(NewsResource.class);
        } catch (SQLException e) {
            LOG.error("Could not create the news DAOs: " + e.getLocalizedMessage(), e);
        }
    }

    /**
     * Stores the messages with their files, and the resources still to fetch, on the executor.
     */
    public void storeMessages(Set<InternalNewsMessage> messages, Callback2<Void> callback) {
        final StoreMessagesTask task = new StoreMessagesTask(this, messages);
        execute(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                task.call();
                return null;
            }
        }, callback);
    }

    /**
     * Remove NewsMessages (including resources) whose IDs are not in the given set.
     *
     * @param messageIds A {@link Set} of message IDs that is still valid and should not be removed.
     * @return The set of message IDs that have been removed.
     * @throws SQLException
     * @throws IOException
     */
    public Set<Long> removeMessagesNotIn(Set<Long> messageIds) throws SQLException, IOException {
        Set<Long> removedMessagesIds = new HashSet<>();

        List<InternalNewsMessage> messages = this.messageDao.queryForAll();
        for (InternalNewsMessage msg : messages) {
            // Every stored message whose id is not in the set is removed; an empty set removes all
            // messages.
            if (!messageIds.contains(msg.messageId)) {
                // The row is deleted before its files, so if deleting the directory throws an
                // IOException the row is already gone and the rest of the messages are not
                // processed.
                messageDao.delete(msg);
                resourceDao.delete(resourceDao.queryForEq("messageId", msg.messageId));
                List<InternalNewsMessage> deleteMessages = Collections.singletonList(msg);
                //file will be removed when message of resource will be removed from the database
                for (InternalNewsMessage m : deleteMessages) {
                    // Same directory layout as StoreMessagesTask, so the index, icon and resource
                    // files all go together.
                    String messageDirectory = rootDirectory + File.separator + m.messageId;
                    CoordinateUtils.deleteRecursively(new File(messageDirectory));
                }

                // Recorded only after both the row and the directory are removed.
                removedMessagesIds.add(msg.messageId);
            }
        }
        return removedMessagesIds;
    }

}
