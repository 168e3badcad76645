package com.bosch.softtec.cloud.client.sdk.myspin.model;

import com.bosch.softtec.cloud.client.sdk.myspin.ResultCode;

import java.util.Date;

/**
 * The snapshot of application results.
 */
public final class AppSnapshot {

   /**
    * The OS blacklist.
    */
   public final ResultCode osBlacklist;

   /**
    * Creates a snapshot.
    *
    * @param osBlacklist
    *            - OS black list.
    * @param version
    *            - version date, not stored.
    */
   public AppSnapshot(final ResultCode osBlacklist, final Date version) {
      // The version date is accepted but never stored.
      this.osBlacklist = osBlacklist;
   }

}
