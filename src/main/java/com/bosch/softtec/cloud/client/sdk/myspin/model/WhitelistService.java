/*
 * Keeps an encrypted whitelist on disk, serves its regions and apps from a CacheHandler, and runs
 * updates on a single background thread. The constructor checks the config and points the static
 * CryptoFileTool key and file paths at the storage directory. activate loads the bundled or stored
 * whitelist into the cache and creates the executor, and it must run before any other call.
 * startUpdate claims the callback slot and queues run, which downloads, merges and fetches icons,
 * then writes the result only to the backup file. applyUpdate, allowed only while no update runs,
 * promotes that backup to the current file, swaps the cache and prunes unused icons.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.model;

import com.bosch.softtec.cloud.client.exception.AuthenticationException;
import com.bosch.softtec.cloud.client.exception.ClientException;
import com.bosch.softtec.cloud.client.sdk.myspin.CloudService;
import com.bosch.softtec.cloud.client.sdk.myspin.LiveService2;
import com.bosch.softtec.cloud.client.sdk.myspin.ResultCode;
import com.bosch.softtec.cloud.client.sdk.myspin.exception.SdkException;
import com.bosch.softtec.cloud.client.sdk.myspin.cache.CacheHandler;
import com.bosch.softtec.cloud.client.sdk.myspin.cache.CryptoFileTool;
import com.bosch.softtec.cloud.client.sdk.myspin.cache.IconResponseListener;
import com.bosch.softtec.cloud.client.sdk.myspin.cache.WhitelistUtils;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Language;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;
import com.bosch.softtec.cloud.client.transport.SimplePayload;
import com.bosch.softtec.cloud.thrift.myspin.file.service.TFileRequest;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TRequestInformation;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TRegionList;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TWhitelistRequest;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TWhitelistResponse;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;
import org.apache.thrift.protocol.TBinaryProtocol;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WhitelistService extends LiveService2 implements WhitelistApi, Runnable {
    public static final Logger LOGGER = LoggerFactory.getLogger("WhitelistService");

    public final WhitelistConfig params;

    /**
     * Holds the callback of the running update, so a non-null value means an update is in
     * progress; startUpdate fills it with compareAndSet, run empties it in finally, and
     * applyUpdate refuses to run while it is set.
     */
    public final AtomicReference<ResultCallback> callback;
    public CacheHandler cache;

    public final File iconDirectory;

    /**
     * Written in startUpdate before the task is queued, then read on the worker thread by run and
     * downloadIcons; volatile makes the write visible there.
     */
    public volatile WhitelistParams currentParams;

    public ExecutorService executor;
    public volatile AppSnapshot result;

    /**
     * A null pParams fails with a NullPointerException on its first field access; each other check
     * throws SdkException before any state is set.
     */
    public WhitelistService(final WhitelistConfig pParams) throws SdkException {
        if (pParams.storageKey == null || pParams.storageKey.length == 0) {
            throw new SdkException("The storage key must be provided.");
        }
        if (pParams.storagePath == null || pParams.storagePath.trim().isEmpty()) {
            throw new SdkException("A storage path for the whitelist must be provided.");
        }
        if (pParams.identifier == null || pParams.identifier.trim().isEmpty()) {
            throw new SdkException("An identifier for the asset of the integrated whitelist must be provided.");
        }

        if (pParams.androidVersion == null || pParams.androidVersion.trim().isEmpty()) {
            throw new SdkException("The android version must be provided.");
        }

        params = pParams;
        // These are static, so every user of CryptoFileTool shares them and a second service
        // instance would overwrite them. With storagePath "/data/x", the applied whitelist is
        // "/data/x/current_wl" and a downloaded but unapplied update is "/data/x/updated_wl".
        CryptoFileTool.key = pParams.storageKey;
        CryptoFileTool.whitelistFile = new File(pParams.storagePath + File.separator + "current_wl");
        CryptoFileTool.backupFile = new File(pParams.storagePath + File.separator + "updated_wl");
        iconDirectory = new File(params.storagePath + File.separator + "icons");
        cache = new CacheHandler(iconDirectory);
        callback = new AtomicReference<>(null);
        requestInfo = new TRequestInformation();
    }

    @Override
    public void activate(CloudService pService) {
        super.activate(pService);
        try {
            // A load failure is rethrown as IllegalStateException, and the executor is created
            // only after a successful load.
            final TWhitelistResponse initialWhitelist = loadWhitelist();
            cache.whitelistResponse = initialWhitelist;
            // Setting regions to null makes getRegions rebuild its list from the new response;
            // cachedRegion is cleared with it.
            cache.regions = null;
            cache.cachedRegion = null;
        } catch (TException | IOException e) {
            throw new IllegalStateException("Couldn't initialize cache: " + e.getMessage(), e);
        }
        executor = Executors.newSingleThreadExecutor();
    }

    @Override
    public void deactivate() {
        // Waits up to 5 seconds for a queued or running update, then interrupts it with
        // shutdownNow; if this thread is interrupted while waiting, it forces shutdown and
        // restores the interrupt flag.
        executor.shutdown();
        try {
            if (!executor.awaitTermination(5, TimeUnit.SECONDS)) {
                LOGGER.warn("Timeout while trying to deactivate Whitelist Service.");
                executor.shutdownNow();
            }
        } catch (InterruptedException exception) {
            executor.shutdownNow();
            Thread.currentThread().interrupt();
        }
        super.deactivate();
    }

    /**
     * The bundled asset is always parsed as the baseline. With an asset lastUpdated of 200 and a
     * stored one of 100, the asset replaces the stored file. If the stored copy is newer but has
     * an older structInfo, it is kept but migrated: lastUpdated becomes 0 and structInfo is copied
     * from the asset. An IOException while reading the stored file deletes it and returns the
     * asset; a TException is not caught and propagates.
     */
    public TWhitelistResponse loadWhitelist() throws IOException, TException {
        final TWhitelistResponse onDisk = CryptoFileTool.parseWhitelist(context.settings.context.getAssets().open(params.identifier));

        if (CryptoFileTool.whitelistFile.exists() && CryptoFileTool.whitelistFile.isFile()) {
            try {
                final TWhitelistResponse tmp = CryptoFileTool.readWhitelist(CryptoFileTool.whitelistFile);
                if (onDisk.lastUpdated > tmp.lastUpdated) {
                    CryptoFileTool.deleteWhitelist();
                    CryptoFileTool.writeWhitelist(CryptoFileTool.whitelistFile, onDisk);
                    return onDisk;
                } else if (tmp.structInfo.compareTo(onDisk.structInfo) < 0) {
                    LOGGER.error("Current whitelist version is older than the integrated. migrate it from integrated whitelist.");
                    tmp.setLastUpdated(0);
                    tmp.structInfo = onDisk.structInfo;
                    CryptoFileTool.deleteWhitelist();
                    CryptoFileTool.writeWhitelist(CryptoFileTool.whitelistFile, tmp);
                }
                return tmp;
            } catch (IOException e) {
                CryptoFileTool.deleteWhitelist();
                LOGGER.error("Current whitelist is broken, deleting it.", e);
                return onDisk;
            }
        } else {
            return onDisk;
        }
    }

    @Override
    public List<Region> getRegions() throws IllegalStateException {
        checkActive();

        final String androidVersion = params.androidVersion;
        final Language language = LiveService2.defaultLanguage();
        if (cache.regions == null) {
            TWhitelistResponse filtered = cache.filterIncompatibleApps(cache.whitelistResponse, androidVersion);
            ArrayList<Region> regions = new ArrayList<>();
            for (TRegionList regionList : filtered.regionLists) {
                try {
                    Region region = new Region(regionList.code);
                    region.localizedName = new Locale(language.getIsoCode(), region.getIsoCode()).getDisplayCountry();
                    regions.add(region);
                } catch (IllegalArgumentException e) {
                    CacheHandler.logger.warn("Wrong region in current whitelist found - ignoring this region");
                }
            }
            cache.regions = regions;
        }
        List<Region> regions = cache.regions;
        // Sorts the cached list in place and returns that same list object, so callers share and
        // can alter the cache.
        Collections.sort(regions, new Region.RegionNameComparator());
        return regions;
    }

    @Override
    public void run() {
        try {
            if (!context.isNetworkAvailable()) {
                throw new RuntimeException("No internet connection.");
            }
            // This requestInfo object is shared, so downloadIcons sends the same region.
            requestInfo.region = currentParams.region.getIsoCode();

            TWhitelistRequest whitelistRequest = new TWhitelistRequest();
            whitelistRequest.whitelistName = currentParams.whitelistName;
            // Sends the cached lastUpdated only when both the whitelist name and the customer
            // match the cached whitelist; otherwise it sends 0.
            if (currentParams.whitelistName.equals(cache.whitelistResponse.whitelistName)
                    && customerId.equals(cache.whitelistResponse.customer)) {
                whitelistRequest.setLastUpdated(cache.whitelistResponse.lastUpdated);
            } else {
                LOGGER.debug("Requesting whitelist with different name/customer.");
                whitelistRequest.setLastUpdated(0L);
            }
            whitelistRequest.requestInfo = requestInfo;

            ByteBuffer res = context.
                    request(new SimplePayload(new TSerializer(new TBinaryProtocol.Factory()).serialize(whitelistRequest), "whitelist"));
            TWhitelistResponse response = new TWhitelistResponse();
            new TDeserializer(new TBinaryProtocol.Factory()).deserialize(response, res.array());

            // Status 120 yields NO_CHANGES; status 0 merges the response into the cached
            // whitelist; any other status becomes a RuntimeException and so a
            // CLIENT_CONNECTION_ERROR.
            switch (response.responseInfo.statusId) {
                case 120:
                    result = new AppSnapshot(ResultCode.NO_CHANGES, CryptoFileTool.lastModified());
                    break;
                case 0:
                    TWhitelistResponse whitelistResponse = WhitelistUtils.mergeWhitelists(cache.whitelistResponse,response);
                    // Icons are fetched before the backup is written, so an icon failure ends in
                    // IO_ERROR and no backup is written by this run.
                    downloadIcons(WhitelistUtils.collectIconNames(whitelistResponse));
                    CryptoFileTool.writeWhitelist(CryptoFileTool.backupFile, whitelistResponse);
                    result = new AppSnapshot(ResultCode.CHANGES, CryptoFileTool.lastModified());
                    break;
                default:
                    throw new RuntimeException(
                            "status " + response.responseInfo.statusId + ": " + response.responseInfo.statusText);
            }
        } catch (AuthenticationException authException) {
            result = new AppSnapshot(ResultCode.CLIENT_CONNECTION_ERROR, CryptoFileTool.lastModified());
            context.sendUnsupportedProtocolVersionBroadcast();
        } catch (ClientException | TException | InterruptedException | RuntimeException e) {
            LOGGER.error("Whitelist update process failed: " + e.getMessage(), e);
            CryptoFileTool.deleteBackup();
            result = new AppSnapshot(ResultCode.CLIENT_CONNECTION_ERROR, CryptoFileTool.lastModified());

            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
        } catch (IOException e) {
            LOGGER.error("Whitelist update process failed: " + e.getMessage(), e);
            CryptoFileTool.deleteBackup();
            result = new AppSnapshot(ResultCode.IO_ERROR, CryptoFileTool.lastModified());
        } finally {
            // getAndSet both returns the caller's callback and frees the slot for the next
            // startUpdate.
            callback.getAndSet(null).onResult(result);
        }
    }

    /**
     * Download a set of icons. The icons are downloaded in parallel and the given files are filled with icon data.
     * <p>
     * The method blocks until all icons are downloaded or until the timeout triggers and stops further processing.
     *
     * @throws java.io.IOException
     *             if the icon directory can't be created, the timeout triggered or a download failed
     */
    public void downloadIcons(Set<String> pIconFileNames) throws TException, InterruptedException, IOException {

        // mkdirs returns false when the directory already exists, so isDirectory tells that case
        // apart from a real failure.
        if (!iconDirectory.mkdirs() && !iconDirectory.isDirectory()) {
            throw new IOException("Couldn't create directory " + iconDirectory);
        }

        // The latch counts one per icon name. For 5 names with 3 non-empty files already present,
        // 3 are counted down here and 2 requests are sent, each IconResponseListener receiving the
        // latch and success flag. An empty set gives a zero latch, and await returns at once.
        final CountDownLatch latch = new CountDownLatch(pIconFileNames.size());
        final AtomicBoolean allSucceeded = new AtomicBoolean(true);

        for (String iconFileName : pIconFileNames) {
            File iconFile = new File(iconDirectory, iconFileName);

            if (iconFile.isFile() && iconFile.length() > 0) {
                latch.countDown();
                continue;
            }

            final String whitelistName = currentParams.whitelistName;
            TRequestInformation requestInformation = requestInfo;
            String uri = "file:///whitelist/" + whitelistName + "/icon/" + iconFileName;

            TFileRequest fileRequest = new TFileRequest();
            fileRequest.uri = uri;
            fileRequest.requestInfo = requestInformation;

            byte[] requestData = new TSerializer(new TBinaryProtocol.Factory()).serialize(fileRequest);

            SimplePayload message = new SimplePayload(requestData, "fileservice");
            IconResponseListener listener = new IconResponseListener(iconFile, latch, allSucceeded);
            context.requestAsync(message, listener);
        }

        // Waits at most 2 minutes; a timeout or any failed download becomes an IOException.
        if (!latch.await(2, TimeUnit.MINUTES) || !allSucceeded.get()) {
            throw new IOException("Some icon downloads failed.");
        }
    }

    @Override
    public void startUpdate(ResultCallback pResultCallback, WhitelistParams pParameters) throws IllegalStateException {
        checkActive();

        if (pParameters == null || pParameters.whitelistName == null || pParameters.region == null) {
            pResultCallback.onResult(new AppSnapshot(ResultCode.WRONG_PARAMETERS, CryptoFileTool.lastModified()));
            return;
        }

        if (callback.compareAndSet(null, pResultCallback)) {
            currentParams = pParameters;
            executor.execute(this);
        } else {
            pResultCallback.onResult(new AppSnapshot(ResultCode.ALREADY_RUNNING, CryptoFileTool.lastModified()));
        }
    }

    @Override
    public void applyUpdate() throws IllegalStateException, TException, IOException {
        checkActive();

        if (!params.updateAllowed) {
            throw new IllegalStateException("Whitelist update is not allowed.");
        }

        if (callback.get() != null) {
            throw new IllegalStateException("Cannot apply update while request is running.");
        }

        if (!CryptoFileTool.backupFile.exists() || !CryptoFileTool.backupFile.isFile()) {
            // nothing to do
            return;
        }

        // A backup with an older structInfo than the cached whitelist is deleted and rejected with
        // TException, leaving the current file and cache as they were.
        TWhitelistResponse updateMandate = CryptoFileTool.readWhitelist(CryptoFileTool.backupFile);
        // if cached whitelist has newer version then the one that we've downloaded
        if (cache.whitelistResponse.structInfo.compareTo(updateMandate.structInfo) > 0) {
            CryptoFileTool.deleteBackup();
            throw new TException("Not applying whitelist update, because it has older version.");
        }

        // The current file is deleted and the backup renamed into its place, so the next
        // loadWhitelist reads the update.
        if (CryptoFileTool.whitelistFile != null) {
            CryptoFileTool.whitelistFile.delete();
        }
        CryptoFileTool.backupFile.renameTo(CryptoFileTool.whitelistFile);

        cache.whitelistResponse = updateMandate;
        cache.regions = null;
        cache.cachedRegion = null;

        LOGGER.info("Whitelist update has been applied.");

        // cleanup icon directory
        final Set<String> iconFileNames = WhitelistUtils.collectIconNames(updateMandate);
        // Only regular files whose names the new whitelist no longer references are deleted;
        // subdirectories are left alone.
        File[] files = iconDirectory.listFiles();
        for (File file : files) {
            if (!file.isFile()) {
                continue;
            }
            String fileName = file.getName();
            if (!iconFileNames.contains(fileName)) {
                file.delete();
            }
        }
    }

    @Override
    public RegionApps getRegionApps(final Region pRegion) throws IllegalStateException {
        checkActive();

        // On an IOException, the stored whitelist is deleted, so loadWhitelist falls back to the
        // bundled asset. The cache is reset and the load is retried once; a second failure throws
        // IllegalStateException with the first error's message and the second error as its cause.
        try {
            return cache.loadRegion(pRegion, params.androidVersion);
        } catch (IOException ioe) {
            try {
                CryptoFileTool.deleteWhitelist();
                final TWhitelistResponse reloaded = loadWhitelist();
                cache.whitelistResponse = reloaded;
                cache.regions = null;
                cache.cachedRegion = null;

                return cache.loadRegion(pRegion, params.androidVersion);
            } catch (TException | IOException errorWhileLoadingIcon) {
                throw new IllegalStateException("Couldn't initialize cache: " + ioe.getMessage(), errorWhileLoadingIcon);
            }
        }
    }
}
