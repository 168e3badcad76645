/*
 * Stores one downloaded resource file for every message still waiting on its URI. It checks all
 * target paths before writing any file, then writes the content into each message directory and
 * deletes the pending rows. Finally it marks complete each message that has no pending rows left.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.bosch.myspin.serverimpl.CoordinateUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.Callable;

public final class StoreResourceTask implements Callable {

    public NewsPersistenceHandler persistenceHandler;

    public String uri;

    public String fileName;

    public byte[] content;

    public StoreResourceTask(NewsPersistenceHandler persistenceHandler, String uri, String fileName, byte[] content) {
        this.persistenceHandler = persistenceHandler;
        this.uri = uri;
        this.fileName = fileName;
        this.content = content;
    }

    /**
     * Returns true only when this file was the last missing resource of one of its messages and the
     * update changed exactly one row.
     */
    public final Object call() throws Exception {
        List<NewsResource> resources = this.persistenceHandler.resourceDao.queryForEq("uri", this.uri);
        if(resources.isEmpty()) {
            return false;
        } else {
            // Every matching row names a message directory that receives the file.
            for (NewsResource resource : resources) {
                String messageDirectory = this.persistenceHandler.rootDirectory + File.separator + resource.messageId;
                // All paths are checked before the first write, so a bad file name leaves no files
                // written and no rows changed.
                if (!isInsideDirectory(new File(messageDirectory), new File(messageDirectory, this.fileName))) {
                    throw new IOException("Resource file path is outside of the message directory: " + this.fileName);
                }
            }
            for (NewsResource resource : resources) {
                String messageDirectory = this.persistenceHandler.rootDirectory + File.separator + resource.messageId;
                CoordinateUtils.writeFile(messageDirectory + File.separator + this.fileName, this.content);
            }
            // Rows are deleted before the recount below, so the file just stored no longer counts
            // as missing.
            this.persistenceHandler.resourceDao.delete(resources);
            boolean changed = false;
            for (NewsResource resource : resources) {
                List<NewsResource> missingResources = this.persistenceHandler.resourceDao.queryForEq("messageId", resource.messageId);
                if(missingResources.size() == 0) {
                    InternalNewsMessage message = this.persistenceHandler.messageDao.queryForId(resource.messageId);
                    message.complete = true;
                    // update is on the left of ||, so it runs even when changed is already true.
                    changed = (this.persistenceHandler.messageDao.update(message) == 1) || changed;
                }
            }

            return changed;
        }
    }

    /**
     * Canonical paths resolve .. and symbolic links. The added separator stops /r/5 from matching
     * /r/55/a. An empty file name, whose canonical path is the directory itself, fails too.
     */
    private static boolean isInsideDirectory(File directory, File file) throws IOException {
        String basePath = directory.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath + File.separator);
    }
}
