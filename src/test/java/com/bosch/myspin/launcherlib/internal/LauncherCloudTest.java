package com.bosch.myspin.launcherlib.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.bosch.myspin.launcherlib.App;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.MySpinLauncherTest;
import com.bosch.myspin.launcherlib.UpdateResult;
import com.bosch.myspin.launcherlib.internal.cloud.CloudService;
import com.bosch.myspin.launcherlib.internal.cloud.analytics.AnalyticsTransmitterService;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEvent;
import com.bosch.myspin.serverimpl.service.analytics.AnalyticsEventDataClient;
import com.bosch.myspin.serverimpl.service.analytics.EventAction;
import com.bosch.myspin.serverimpl.service.analytics.EventGroup;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsRecorder;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;
import com.bosch.softtec.cloud.client.sdk.myspin.config.AndroidConfiguration;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistApi;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistParams;
import com.bosch.softtec.cloud.server.CloudServer;

import java.io.File;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The launcher's cloud jobs (the app list of a region, analytics) against the stand-in cloud
 * server on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherCloudTest {

    CloudServer server;
    Application application;
    MySpinControllerImpl controller;

    @Before
    public void setUp() throws Exception {
        Security.addProvider(new BouncyCastleProvider());
        server = new CloudServer(0, new File("stubs/com/bosch/softtec/cloud/server/fixture"),
                Collections.singletonMap("launcher", "launcher-secret")).start();
        application = RuntimeEnvironment.getApplication();
        application.getSharedPreferences(AndroidConfiguration.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("cloud_gateways", "127.0.0.1:" + server.port())
                .putBoolean("cloud_secure", false)
                .commit();
        controller = new MySpinControllerImpl(application, new Notification());
        MySpinLauncher.sharedInstance().mControllerImpl = controller;
        IviInfoPreferences.getInstance(application).preferences.edit()
                .putString("com.bosch.myspin.PREF_PREFERRED_REGION", "DE")
                .putBoolean("com.bosch.myspin.PREF_CLOUD_WHITELIST_ENABLED", true)
                .commit();
    }

    @After
    public void tearDown() throws Exception {
        CloudService.instance.unregisterServices();
        com.bosch.softtec.cloud.client.sdk.myspin.CloudService.INSTANCE.stop();
        server.stop();
        CloudService.instance = null;
        AppListManagerImpl.instance = null;
        IviInfoPreferences.sInstance = null;
        MySpinLauncher.sharedInstance().mControllerImpl = null;
    }

    @Test
    public void appListOfTheRegionMergesTheCloudWhitelistWithInstalledAppsAndFollowsInstalls() throws Exception {
        // The bundled whitelist offers only RU, so the update runs before the region DE is checked.
        AppListManagerImpl appListManager = AppListManagerImpl.getInstance(application);
        WhitelistApi whitelist = appListManager.cloudService.getService(WhitelistApi.class);
        BlockingQueue<UpdateResult> results = new ArrayBlockingQueue<>(1);
        whitelist.startUpdate(snapshot -> appListManager.handleUpdateResult(results::add, snapshot),
                new WhitelistParams(controller.getRegionProvider().identifier, appListManager.regionManager.getPreferredRegion().region));
        assertEquals(UpdateResult.CHANGES, results.poll(60, TimeUnit.SECONDS));

        List<String> names = new ArrayList<>();
        for (App app : appListManager.getAllApps()) {
            names.add(app.getDefaultName() + (app.isInstalled() ? " installed" : ""));
        }
        Collections.sort(names);
        assertEquals("[Music, Navigator]", names.toString());

        MySpinLauncherTest.installMySpinApp(application, "com.example.music");
        new AppListManagerImpl.PackageChangeBroadcastReceiver().onReceive(application,
                new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.music")));
        assertEquals(1, appListManager.getInstalledApps().size());
        assertEquals("com.example.music", appListManager.getInstalledApps().get(0).getIdentifier());
    }

    @Test
    public void appWithoutIconStaysInTheAppList() throws Exception {
        // The cloud may leave out an app's icon; the app still belongs to the list.
        server.apps.get(2).appInfo.icon = null;
        AppListManagerImpl appListManager = AppListManagerImpl.getInstance(application);
        BlockingQueue<UpdateResult> results = new ArrayBlockingQueue<>(1);
        appListManager.cloudService.getService(WhitelistApi.class).startUpdate(
                snapshot -> appListManager.handleUpdateResult(results::add, snapshot),
                new WhitelistParams(controller.getRegionProvider().identifier, appListManager.regionManager.getPreferredRegion().region));
        assertEquals(UpdateResult.CHANGES, results.poll(60, TimeUnit.SECONDS));

        List<String> names = new ArrayList<>();
        for (App app : appListManager.getAllApps()) {
            names.add(app.getDefaultName());
        }
        Collections.sort(names);
        assertEquals("[Music, Navigator]", names.toString());
    }

    @Test
    public void analyticsEventsOfAConnectionReachTheCloud() throws Exception {
        AnalyticsService.flushDelayMillis = 100;
        AnalyticsTransmitterService service = Robolectric.setupService(AnalyticsTransmitterService.class);
        // the projection service's client, bound to the launcher's event service
        AnalyticsEventDataClient client = new AnalyticsEventDataClient(application);
        client.enabled = true;
        client.serviceConnection.onServiceConnected(null, service.onBind(
                new Intent("com.bosch.myspin.ACTION_BIND_ANALYTICS_EVENT_SERVICE_INTERFACE")));
        client.onAnalyticsEvent(new AnalyticsEvent(EventGroup.PROTOCOL_CONNECTION, EventAction.START, client.sdkVersion));
        assertTrue(AnalyticsTransmitterService.isConnectedToIvi);
        client.onAnalyticsEvent(new AnalyticsEvent(EventGroup.PROTOCOL_CONNECTION, EventAction.STOP, client.sdkVersion));

        // the uploader waits for connectivity once it has work
        AnalyticsService recorder = (AnalyticsService) CloudService.instance.getService(AnalyticsRecorder.class);
        waitFor(() -> shadowOf(application).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == recorder.uploader));
        application.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> recorder.store.eventDao.countOf() == 0 && server.events.size() == 1);
        assertEquals(application.getPackageName(), server.events.get(0).appID);
        assertEquals("1.5", server.events.get(0).appVersion);
        assertEquals(2, server.events.get(0).events.size());
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }
}
