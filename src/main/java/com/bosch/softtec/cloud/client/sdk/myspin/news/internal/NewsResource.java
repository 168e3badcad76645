/*
 * One ORMLite row in missing_news_resource: a resource URI that a message still needs.
 * StoreResourceTask deletes it after writing the file, and a message with no rows left is
 * complete.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "missing_news_resource")
public class NewsResource {

    @DatabaseField(generatedId = true)
    public long id;

    @DatabaseField
    public long messageId;

    @DatabaseField
    public String uri;

    // Needed by ormlite
    public NewsResource() {
    }

    public NewsResource(final long messageId, final String uri) {
        this.messageId = messageId;
        this.uri = uri;
    }

}
