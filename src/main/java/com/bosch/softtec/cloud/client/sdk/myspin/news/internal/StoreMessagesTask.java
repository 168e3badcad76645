/*
 * Persists a batch of news messages. For each message it inserts the message's pending
 * NewsResource rows, marks the message complete if it has none, saves the message row, and writes
 * its content and icon into rootDirectory/messageId. It returns the same set it was given. A DAO
 * or write exception ends the loop, with earlier messages already stored.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.bosch.myspin.serverimpl.CoordinateUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.Callable;

public final class StoreMessagesTask implements Callable {

    public NewsPersistenceHandler persistenceHandler;

    public Set<InternalNewsMessage> messages;

    public StoreMessagesTask(NewsPersistenceHandler persistenceHandler, Set<InternalNewsMessage> messages) {
        this.persistenceHandler = persistenceHandler;
        this.messages = messages;
    }

    public final Object call() throws Exception {
        Iterator messageIterator = this.messages.iterator();

        while(true) {
            while(messageIterator.hasNext()) {
                InternalNewsMessage message = (InternalNewsMessage)messageIterator.next();
                Iterator resourceIterator = message.associatedResourceUris.iterator();

                while(resourceIterator.hasNext()) {
                    NewsResource resource = (NewsResource)resourceIterator.next();
                    // Each create inserts a new row with a generated id, so storing a message
                    // again adds further rows for the same URIs.
                    this.persistenceHandler.resourceDao.create(resource);
                }

                if (message.associatedResourceUris.size() == 0) {
                    message.complete = true;
                }

                this.persistenceHandler.messageDao.createOrUpdate(message);
                String messageDirectory = this.persistenceHandler.rootDirectory + File.separator + message.messageId;
                CoordinateUtils.writeFile(messageDirectory + File.separator + "index.html", message.content.getBytes(Charset.forName("utf-8")));
                // For message id 42 the files are rootDirectory/42/index.html (content as UTF-8)
                // and rootDirectory/42/42.png.
                CoordinateUtils.writeFile(messageDirectory + File.separator + Long.toString(message.messageId) + ".png", message.icon);
            }

            return this.messages;
        }
    }
}
