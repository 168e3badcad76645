package com.bosch.softtec.cloud.client.sdk.myspin.model;

import java.util.Objects;

/**
 * Web app settings of a whitelisted app.
 */
public class WebAppConfig {

   public final String url;

   public final String title;

   public final String userAgent;

   public final String packageName;

   public WebAppConfig(final String url, final String title, final String userAgent, final String packageName) {
      this.url = url;
      this.title = title;
      this.userAgent = userAgent;
      this.packageName = packageName;
   }

   @Override
   public boolean equals(final Object o) {
      if (this == o) {
         return true;
      }
      if (o == null || getClass() != o.getClass()) {
         return false;
      }
      final WebAppConfig other = (WebAppConfig) o;
      return Objects.equals(url, other.url) && Objects.equals(title, other.title)
            && Objects.equals(userAgent, other.userAgent) && Objects.equals(packageName, other.packageName);
   }

   @Override
   public int hashCode() {
      return Objects.hash(url, title, userAgent, packageName);
   }

   @Override
   public String toString() {
      return "WebAppConfig [url=" + url + ", title=" + title + ", userAgent=" + userAgent + ", packageName=" + packageName + "]";
   }
}
