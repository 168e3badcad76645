/*
 * ORMLite entity for the news_message table, filled from a Thrift TNewsMessage. The constructor
 * copies id, summary, content and icon, and turns each associated resource URI into a NewsResource
 * keyed by the message id. StoreMessagesTask later saves those NewsResource objects as rows of
 * their own.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.news.internal;

import com.bosch.softtec.cloud.client.sdk.myspin.news.NewsMessageConverter;
import com.bosch.softtec.cloud.client.sdk.myspin.news.NewsMessageEntity;
import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsMessage;
import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.List;

@DatabaseTable(tableName = "news_message")
public class InternalNewsMessage extends NewsMessageEntity {

    @DatabaseField
    public String content;

    @DatabaseField(defaultValue = "false")
    public Boolean complete;

    @DatabaseField(dataType = DataType.BYTE_ARRAY)
    public byte[] icon;

    public List<NewsResource> associatedResourceUris;

    @SuppressWarnings("unused")
    // Needed by ormlite
    public InternalNewsMessage() {
    }


    public InternalNewsMessage(final TNewsMessage source) {

        if (source.isSetAssociatedResourceUris()) {
            final List<NewsResource> newsResources = new ArrayList<>();
            for (final String uri : source.associatedResourceUris) {
                final NewsResource resource = new NewsResource(source.messageId, uri);
                newsResources.add(resource);
            }
                associatedResourceUris = newsResources;

        } else {
            // An empty list rather than null, so StoreMessagesTask can iterate it and mark the
            // message complete.
            associatedResourceUris = new ArrayList<>();
        }
        this.messageId = source.messageId;
        this.setSummary(source.summary);
        this.content = source.content;
        this.icon = source.getIcon();
        NewsMessageConverter.convertPriority(source.priority.value);
    }
}
