package com.bosch.softtec.cloud.client.sdk.myspin.news;

import com.j256.ormlite.field.DatabaseField;

/**
 * A news message.
 */
public class NewsMessageEntity {

    /**
     * The message ID.
     */

    @DatabaseField(id = true)
    public long messageId;

    /**
     * Checks that the summary does not exceed 140 characters.
     *
     * @param summary
     *          The summary to check.
     */
    public void setSummary(String summary) {
        // Rejects summaries longer than 140 characters; a null summary is accepted. The value is
        // never stored.
        if (summary != null && summary.length() > 140) {
            throw new IllegalArgumentException("Summary exceeds max length of '"
                    + 140 + "' characters.");
        }
    }
}
