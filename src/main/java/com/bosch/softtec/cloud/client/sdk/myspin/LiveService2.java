/*
 * Base for services that run while attached to a CloudService. activate keeps the service, copies
 * customer and launcher ids from a settings copy, and fills the shared TRequestInformation with
 * them plus SDK version, language and variant, platform and OS version. deactivate drops the
 * service reference. checkActive guards use in between and also needs the CloudService to be
 * started.
 */
package com.bosch.softtec.cloud.client.sdk.myspin;

import android.content.Context;
import android.os.Build;

import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;
import com.bosch.softtec.cloud.client.sdk.myspin.config.CloudServiceConfiguration;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TOS;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TRequestInformation;

import java.util.Locale;

public abstract class LiveService2 implements LiveService {
    public Region region;
    public String customerId;
    public String launcherId;
    public String launcherVersion;
    public CloudService context;
    /**
     * Created in the constructor so subclass constructors can set fields such as region before
     * activate; activate fills the other request fields but never region.
     */
    public TRequestInformation requestInfo;

    public LiveService2() {
        this.requestInfo = new TRequestInformation();
    }

    /**
     * Built from the default locale's language on each call, so it follows locale changes made
     * after activation.
     */
    public static Language defaultLanguage() {
        return new Language(Locale.getDefault().getLanguage());
    }

    public synchronized void activate(CloudService context) {
        this.context = context;

        CloudServiceConfiguration copy = context.copySettings();

        this.customerId = copy.customerId;
        this.launcherId = copy.launcherId;
        this.launcherVersion = copy.launcherVersion;

        TRequestInformation info = this.requestInfo;
        info.cloudSdkVersion = "3.0.4";
        info.customerId = copy.customerId;
        info.languageCode = defaultLanguage().getIsoCode();

        // Chinese locales are split into traditional and simplified variants
        Locale l = Locale.getDefault();
        // Stays null for non-Chinese locales. Below API 24 the country decides: zh-TW gives
        // traditional, while zh-HK or zh-CN give simplified. From API 24 the script decides, so
        // zh-Hant-HK gives traditional.
        String languageVariant = null;
        if (Locale.CHINESE.getLanguage().equals(l.getLanguage())) {
            if (Build.VERSION.SDK_INT < 24) {
                if (Locale.TRADITIONAL_CHINESE.getCountry().equals(l.getCountry())) {
                    languageVariant = "traditional";
                } else {
                    languageVariant = "simplified";
                }
            } else {
                if ("Hant".equals(l.getScript())) {
                    languageVariant = "traditional";
                } else {
                    languageVariant = "simplified";
                }
            }
        }
        info.languageVariant = languageVariant;
        info.launcherId = copy.launcherId;
        info.launcherVersion = copy.launcherVersion;
        info.platform = TOS.ANDROID;
        // Null when the platform info has no OS_VERSION entry.
        info.platformVersion = copy.getPlatformInfo().get(DeviceProperty.OS_VERSION);
    }

    /**
     * The Android context of the CloudService this service is activated with.
     */
    public Context getContext() {
        return context.settings.context;
    }

    public synchronized void deactivate() {
        context = null;
    }

    /**
     * The missing service is checked first, so a deactivated service reports that rather than a
     * stopped CloudService.
     */
    public final synchronized void checkActive() throws IllegalStateException {
        if (context == null) {
            throw new IllegalStateException("LiveService is not activated. Service cannot be used when not activated");
        }
        if (!context.started) {
            throw new IllegalStateException("CloudService is not started. The LiveService cannot be used while the CloudService is stopped.");
        }
    }
}
