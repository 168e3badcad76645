package com.bosch.softtec.cloud.client.sdk.myspin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsAction;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEvent;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsEventType;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsRecorder;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;
import com.bosch.softtec.cloud.client.sdk.myspin.config.AndroidConfiguration;
import com.bosch.softtec.cloud.client.sdk.myspin.model.AppSnapshot;
import com.bosch.softtec.cloud.client.sdk.myspin.model.Application2;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistApi;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistParams;
import com.bosch.softtec.cloud.client.sdk.myspin.news.NewsConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.news.NewsContract;
import com.bosch.softtec.cloud.client.sdk.myspin.news.NewsService;
import com.bosch.softtec.cloud.client.transport.SimplePayload;
import com.bosch.softtec.cloud.server.CloudServer;
import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsRequest;
import com.bosch.softtec.cloud.thrift.myspin.news.service.TNewsResponse;

import java.io.File;
import java.net.URI;
import java.security.Security;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.bouncycastle.jce.provider.BouncyCastleProvider;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The cloud jobs against the stand-in cloud server on loopback, configured through the cloud
 * settings with a plain socket.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudServiceTest {

    private CloudServer server;
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Android has the "bks" key store type of the trust store; the desktop JVM needs BouncyCastle.
        Security.addProvider(new BouncyCastleProvider());
        server = new CloudServer(0, new File("stubs/com/bosch/softtec/cloud/server/fixture"),
                Collections.singletonMap("launcher", "launcher-secret")).start();
        context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences(AndroidConfiguration.SETTINGS, Context.MODE_PRIVATE).edit()
                .putString("cloud_gateways", "127.0.0.1:" + server.port())
                .putBoolean("cloud_secure", false)
                .commit();
        CloudService.INSTANCE.configure(new AndroidConfiguration(context));
        CloudService.INSTANCE.start();
    }

    @After
    public void tearDown() throws Exception {
        for (Class<? extends LiveService> type : new ArrayList<>(typesOf(CloudService.INSTANCE))) {
            CloudService.INSTANCE.deactivateLiveService(type);
        }
        CloudService.INSTANCE.stop();
        server.stop();
    }

    @Test
    public void whitelistUpdateFetchesRegionsAppsAndIconsThenAnswersNoChanges() throws Exception {
        final WhitelistApi whitelist = whitelistService("14");

        assertEquals(ResultCode.CHANGES, update(whitelist));
        whitelist.applyUpdate();

        final List<String> regions = new ArrayList<>();
        for (Region region : whitelist.getRegions()) {
            regions.add(region.getIsoCode());
        }
        Collections.sort(regions);
        assertEquals("[DE, RU]", regions.toString());
        final List<String> names = new ArrayList<>();
        for (Application2 app : whitelist.getRegionApps(new Region("DE")).applications) {
            names.add(app.name);
            assertTrue(app.icon.path, new File(URI.create(app.icon.path)).isFile());
        }
        Collections.sort(names);
        assertEquals("[Music, Navigator]", names.toString());

        assertEquals(ResultCode.NO_CHANGES, update(whitelist));
    }

    @Test
    public void appsBlacklistedForTheAndroidVersionAreNotOffered() throws Exception {
        final WhitelistApi whitelist = whitelistService("4.4");
        assertEquals(ResultCode.CHANGES, update(whitelist));
        whitelist.applyUpdate();

        final List<Application2> apps = whitelist.getRegionApps(new Region("DE")).applications;
        assertEquals(1, apps.size());
        assertEquals("Navigator", apps.get(0).name);
    }

    @Test
    public void recordedEventsAreUploadedAndRemovedAndKeptWhileTheServerRefuses() throws Exception {
        AnalyticsService.flushDelayMillis = 100;
        CloudService.INSTANCE.addLiveService(new AnalyticsConfig(true, new Region("DE")));
        final AnalyticsService analytics = (AnalyticsService) CloudService.INSTANCE.getLiveService(AnalyticsRecorder.class);

        server.analyticsRefusal = 503;
        analytics.record(new AnalyticsEvent("com.example.music", "1.0", AnalyticsEventType.APP_VISIBILITY,
                AnalyticsAction.SINGULAR, "2.0", "group-1"));
        deliverConnectivity(analytics);
        waitFor(() -> server.analyticsUploads.get() == 1 && analytics.inFlightIds.isEmpty());
        assertEquals(1, analytics.store.eventDao.countOf());

        server.analyticsRefusal = 0;
        analytics.uploadPendingEvents();
        deliverConnectivity(analytics);
        waitFor(() -> analytics.store.eventDao.countOf() == 0);
        assertEquals(1, server.events.size());
        assertEquals("com.example.music", server.events.get(0).appID);
        assertEquals(1, server.events.get(0).events.size());
    }

    @Test
    public void expiredOrUnknownSessionFailsOnceAndIsRenewed() throws Exception {
        assertEquals(0, news().responseInfo.statusId);

        server.sessionTtlMillis = 0;
        Thread.sleep(5);
        expectFailure();
        server.sessionTtlMillis = 60000;
        assertEquals(0, news().responseInfo.statusId);

        server.sessions.clear();
        expectFailure();
        assertEquals(0, news().responseInfo.statusId);
    }

    @Test
    public void newsArriveWhenAsked() throws Exception {
        final String storagePath = context.getFilesDir() + File.separator + "news";
        CloudService.INSTANCE.addLiveService(new NewsConfig(storagePath, new Region("DE")));
        final NewsContract news = CloudService.INSTANCE.getLiveService(NewsContract.class);

        final BlockingQueue<ResultCode> results = new ArrayBlockingQueue<>(1);
        news.update(results::add);
        assertEquals(ResultCode.CHANGES, results.poll(30, TimeUnit.SECONDS));
        assertTrue(new File(storagePath, "1" + File.separator + "index.html").isFile());
        assertTrue(new File(storagePath, "1" + File.separator + "news.png").isFile());
        waitFor(() -> !((NewsService) news).updating.get());

        news.update(results::add);
        assertEquals(ResultCode.NO_CHANGES, results.poll(30, TimeUnit.SECONDS));
    }

    @Test
    public void removedNewsLeaveNoResourceToFetch() throws Exception {
        CloudService.INSTANCE.addLiveService(new NewsConfig(context.getFilesDir() + File.separator + "news", new Region("DE")));
        final NewsService news = (NewsService) CloudService.INSTANCE.getLiveService(NewsContract.class);
        final BlockingQueue<ResultCode> results = new ArrayBlockingQueue<>(1);
        // the message's picture can't be had, so it stays to be fetched
        server.files.remove("/news/1/news.png");
        news.update(results::add);
        assertNotNull(results.poll(30, TimeUnit.SECONDS));
        waitFor(() -> !news.updating.get());

        server.news.clear();
        news.update(results::add);
        assertEquals(ResultCode.CHANGES, results.poll(30, TimeUnit.SECONDS));
        assertEquals(0, news.newsStore.resourceDao.countOf());
    }

    private WhitelistApi whitelistService(final String androidVersion) throws Exception {
        final WhitelistConfig config = new WhitelistConfig();
        config.storageKey = "0123456789abcdef".getBytes();
        config.storagePath = context.getFilesDir() + File.separator + "whitelist";
        config.identifier = "whitelist/yandex_auto/whitelist.json";
        config.androidVersion = androidVersion;
        config.updateAllowed = true;
        CloudService.INSTANCE.addLiveService(config);
        return CloudService.INSTANCE.getLiveService(WhitelistApi.class);
    }

    private static ResultCode update(final WhitelistApi whitelist) throws InterruptedException {
        final BlockingQueue<AppSnapshot> results = new ArrayBlockingQueue<>(1);
        whitelist.startUpdate(results::add, new WhitelistParams("yandex_auto", new Region("DE")));
        return results.poll(60, TimeUnit.SECONDS).osBlacklist;
    }

    private TNewsResponse news() throws Exception {
        final TNewsRequest request = new TNewsRequest();
        request.requestInfo = new com.bosch.softtec.cloud.thrift.myspin.service.common.TRequestInformation();
        request.requestInfo.platform = com.bosch.softtec.cloud.thrift.myspin.service.common.TOS.ANDROID;
        request.requestInfo.customerId = "car-launcher";
        final byte[] answer = CloudService.INSTANCE.request(
                new SimplePayload(new TSerializer(new TBinaryProtocol.Factory()).serialize(request), "news")).array();
        final TNewsResponse response = new TNewsResponse();
        new TDeserializer(new TBinaryProtocol.Factory()).deserialize(response, answer);
        return response;
    }

    private void expectFailure() throws Exception {
        try {
            news();
            fail("the session should have been refused");
        } catch (ClientException expected) {
            // the client renews the session with its next request
        }
    }

    /** The uploader waits for connectivity once it has work. */
    private void deliverConnectivity(final AnalyticsService analytics) throws Exception {
        // The uploader sets its flag before it registers: wait for the registration itself.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
                .anyMatch(wrapper -> wrapper.broadcastReceiver == analytics.uploader));
        context.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(final Callable<Boolean> condition) throws Exception {
        final long end = System.currentTimeMillis() + 30000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(20);
        }
    }

    @SuppressWarnings("unchecked")
    private static List<Class<? extends LiveService>> typesOf(final CloudService service) {
        final List<Class<? extends LiveService>> types = new ArrayList<>();
        for (LiveService2 liveService : service.liveServices.values()) {
            types.add(liveService.getClass());
        }
        return types;
    }
}
