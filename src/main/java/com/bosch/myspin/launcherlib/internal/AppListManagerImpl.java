/*
 * Builds and caches the launcher's app list from the cloud whitelist for the preferred region,
 * works out each entry's local install state, and notifies registered listeners on the main thread
 * when the list changes. A single process-wide instance from getInstance owns the context, region
 * manager, cloud service and OAuth manager. loadApps fetches the region's applications and hands
 * them to createApps, which turns them into AppImpl objects with icons, categories, web-app logins
 * and install state. The result goes into the shared apps field, which the filter methods read.
 * Web-app logins that vanish between reloads, or when the region becomes unsupported, are logged
 * out through logoutRemovedLogins. handleUpdateResult maps a cloud snapshot status to an
 * UpdateResult and applies the update, and package-change broadcasts refresh the install state of
 * single apps.
 */
package com.bosch.myspin.launcherlib.internal;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.bosch.myspin.launcherlib.App;
import com.bosch.myspin.launcherlib.AppListManager;
import com.bosch.myspin.launcherlib.AppType;
import com.bosch.myspin.launcherlib.Category;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.UpdateResult;
import com.bosch.myspin.launcherlib.WebAppLogin;
import com.bosch.myspin.launcherlib.WebAppProperties;
import com.bosch.myspin.launcherlib.exceptions.InvalidRegionException;
import com.bosch.myspin.launcherlib.exceptions.RegionNotSetException;
import com.bosch.myspin.launcherlib.internal.cloud.CloudApi;
import com.bosch.myspin.launcherlib.internal.cloud.CloudService;
import com.bosch.myspin.launcherlib.internal.cloud.microservices.credentials.CredentialsService;
import com.bosch.myspin.launcherlib.internal.errors.LauncherException;
import com.bosch.myspin.launcherlib.internal.oauth.OAuthLogin;
import com.bosch.myspin.launcherlib.internal.oauth.OAuthManager;
import com.bosch.myspin.launcherlib.internal.oauth.TokenRequester;
import com.bosch.myspin.launcherlib.internal.oauth.TokenStore;
import com.bosch.myspin.launcherlib.internal.utils.AppIconLoader;
import com.bosch.myspin.serverimpl.whitelist.PackageManagerExtension;
import com.bosch.myspin.serversdk.MySpinServerSDK;
import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.softtec.cloud.client.sdk.myspin.model.AppSnapshot;
import com.bosch.softtec.cloud.client.sdk.myspin.model.Application2;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Set;

import org.apache.thrift.TException;

public final class AppListManagerImpl {

    /**
     * Monitor held by dispatchAppListChanged while it iterates listeners; a change to the listener
     * list made outside this lock could break that iteration.
     */
    public static final Object listenerLock = new Object();
    /**
     * Lazily created by getInstance; the constructor stores only the application context, so this
     * static reference does not hold an activity context.
     */
    @SuppressLint("StaticFieldLeak")
    public static AppListManagerImpl instance;
    /** The android context. */
    public final Context context;
    /** List of listeners */
    public final List<AppListManager.AppListChangeListener> listeners = new ArrayList<>();
    public final RegionManager regionManager;
    /**
     * Last successfully built list, read by every filter method. loadApps replaces it wholesale,
     * while resetAppList and the unsupported-region path of handleUpdateResult clear it in place,
     * and updateInstallState changes entries in place.
     */
    public List<AppImpl> apps = new ArrayList<>();

    /**
     * Shared by every OAuthLogin built in createApps, so all web-app logins go through one token
     * store and credentials service.
     */
    public final OAuthManager oauthManager;
    public final CloudApi cloudService;

    /**
     * The region manager and cloud service get the application context, while OAuthManager,
     * TokenStore and CredentialsService receive the context as passed in.
     */
    public AppListManagerImpl(final Context androidContext) {
        context = androidContext.getApplicationContext();
        regionManager = new RegionManager(androidContext.getApplicationContext());
        cloudService = CloudService.getInstance(androidContext.getApplicationContext());
        oauthManager = new OAuthManager(androidContext, new TokenRequester(), new TokenStore(androidContext),
                new CredentialsService(androidContext));
    }

    /**
     * Emptying the cache makes the next getInstalledApps or getNavigateToApps call fetch again;
     * loadApps itself refetches whenever a region is set.
     */
    public final void resetAppList() {
        apps.clear();
    }

    /**
     * The first call creates the instance; later calls ignore their context argument and return
     * the existing one.
     */
    public static AppListManagerImpl getInstance(final Context context) {
        if (instance == null) {
            instance = new AppListManagerImpl(context);
        }
        return instance;
    }

    public final List<AppImpl> loadApps() {
        // Without a preferred region nothing is fetched and the cached list, possibly empty, is
        // returned unchanged.
        final RegionImpl preferredRegion = regionManager.getPreferredRegion();
        if (preferredRegion != null) {
            try {
                // Captured before apps is replaced, so logoutRemovedLogins can compare the old
                // logins with those of the new list.
                final List<AppImpl> logedInWebApps = new ArrayList<>(getLoggedInWebApps());
                final WhitelistApi whitelistApi = cloudService.getService(WhitelistApi.class);

                final List<Application2> applications = whitelistApi.getRegionApps(preferredRegion.region).applications;
                // Assigned only after getRegionApps returns, so a LauncherException also skips the
                // logout step.
                apps = createApps(applications);

                // Must run after the assignment, because it reads the new logged-in web apps from
                // the apps field.
                logoutRemovedLogins(logedInWebApps);

            } catch (final LauncherException e) {
                // keep the previously loaded apps
            }
        }
        return apps;
    }

    /**
     * Selects WEB apps that have at least one configured login; the actual login state of those
     * logins is not consulted here.
     */
    public final List<AppImpl> getLoggedInWebApps() {
        final List<AppImpl> logedInWebApps = new ArrayList<>();
        for (final AppImpl appImpl : apps) {
            if (AppType.WEB.equals(appImpl.appType) && appImpl.webAppLogins != null && !appImpl.webAppLogins.isEmpty()) {
                logedInWebApps.add(appImpl);
            }
        }
        return logedInWebApps;
    }

    public final List<App> getAllApps() {
        // Every call triggers a fresh cloud fetch through loadApps and returns a copy, so callers
        // cannot change the cached list through it.
        return new ArrayList<App>(loadApps());
    }

    public final List<App> getInstalledApps() {
        // Loads only when the cache is empty, so a cached list is reused as is; if loading yields
        // nothing, the result is an empty list.
        if (apps.isEmpty()) {
            getAllApps();
        }
        final List<App> installedApps = new ArrayList<>();
        for (final AppImpl app : apps) {
            if (app.isInstalled()) {
                installedApps.add(app);
            }
        }
        return installedApps;
    }

    /**
     * Keeps apps that are flagged for navigation and are installed, and for which
     * PackageManagerExtension can build a navigation intent.
     */
    public final List<App> getNavigateToApps() {
        if (apps.isEmpty()) {
            getAllApps();
        }
        final List<App> navApps = new ArrayList<>();
        for (final AppImpl app : apps) {
            boolean createsSupportedNavigationIntent = false;
            // check for navApps
            if (context != null && app != null && app.navigation && app.isInstalled()) {
                final PackageManagerExtension packageManagerExtension = new PackageManagerExtension(context.getPackageManager(), context.getPackageName());
                // A virtual app is addressed through this package's activity class found in
                // createApps, while a regular app uses its identifier as the package with no
                // class.
                if (app.isVirtualApp()) {
                    if (packageManagerExtension.createNavigationIntent(context.getPackageName(), app.virtualAppClassName) != null) {
                        createsSupportedNavigationIntent = true;
                    }
                } else {
                    if (packageManagerExtension.createNavigationIntent(app.getIdentifier(), null) != null) {
                        createsSupportedNavigationIntent = true;
                    }
                }
            }
            if (createsSupportedNavigationIntent) {
                navApps.add(app);
            }
        }
        return navApps;
    }

    /**
     * Posting to the main looper means listeners run on the main thread whatever thread reports
     * the change; the synchronized covers only the posting, not the dispatch.
     */
    public final synchronized void postAppListChanged(final AppListManager.AppListChangedReason appListChangedReason) {
        new Handler(Looper.getMainLooper()).post(() -> {
            dispatchAppListChanged(appListChangedReason);

        });
    }

    /**
     * For each cloud entry, finds the matching activities in this package's manifest, skips
     * entries that cannot be represented, and builds an AppImpl with install state already
     * resolved.
     */
    public final List<AppImpl> createApps(final List<Application2> apps) {
        final PackageManager packageManager = context.getPackageManager();

        final List<AppImpl> foundApps = new ArrayList<AppImpl>();

        // Read once with activities and meta-data; if it cannot be found it stays null, no local
        // activity is matched, and so every virtual entry is dropped.
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);
        } catch (final PackageManager.NameNotFoundException e) {
            // ignore
        }
        for (final Application2 applicationCloudData : apps) {
            //search This server proxy for click intents
            String virtualAppClassName = null;
            if (packageInfo != null && packageInfo.activities != null) {
                // The first activity whose identifier meta-data equals the cloud identifier and
                // whose start flag is true wins; for example, with two activities for "x" whose
                // flags are false then true, the second one is chosen.
                for (final ActivityInfo item : packageInfo.activities) {
                    if (item.metaData != null && item.name != null) {
                        final String identifier = item.metaData.getString("com.bosch.myspin.virtualapp.identifier");
                        if (identifier != null && identifier.equals(applicationCloudData.identifier)) {
                            if (item.metaData.getBoolean("com.bosch.myspin.virtualapp.start_app_identifier")) {
                                virtualAppClassName = item.name;
                                break;
                            }
                        }
                    }
                }
            }
            String webAppClassName = null;
            if (packageInfo != null && packageInfo.activities != null) {
                // The first activity carrying the web-app meta-data key is taken; the search
                // ignores the cloud entry, so every built app gets the same class name.
                for (final ActivityInfo item : packageInfo.activities) {
                    if (item.metaData != null && item.name != null && item.metaData.getString("com.bosch.myspin.webapp") != null) {
                        webAppClassName = item.name;
                        break;
                    }
                }
            }
            // Region configuration handed to the icon loader for both the icon and the tile.
            final WhitelistEntry config = ResourcesFlusher.getController().getRegionProvider();
            final AppType type = AppType.findByValue(applicationCloudData.type.value);
            // Skips entries that are virtual but have no matching local activity, and entries
            // whose type value maps to no AppType.
            if ((!applicationCloudData.virtual || virtualAppClassName != null) && type != null) {
                final com.bosch.softtec.cloud.client.sdk.myspin.model.Image iconImage = applicationCloudData.icon;
                Drawable icon = null;
                if (iconImage != null && iconImage.path != null) {
                    // The shared loader is created lazily here and again for the tile, since
                    // either image may be present without the other.
                    if (AppIconLoader.instance == null) {
                        AppIconLoader.instance = new AppIconLoader();
                    }
                    icon = AppIconLoader.instance.loadIcon(context,
                            applicationCloudData.icon.path, config);
                }
                final com.bosch.softtec.cloud.client.sdk.myspin.model.Image tileImage = applicationCloudData.tile;
                Drawable tile = null;
                if (tileImage != null && tileImage.path != null) {
                    if (AppIconLoader.instance == null) {
                        AppIconLoader.instance = new AppIconLoader();
                    }
                    tile = AppIconLoader.instance.loadIcon(context,
                            applicationCloudData.tile.path, config);
                }

                final Set<com.bosch.softtec.cloud.client.sdk.myspin.model.Category2> categoriesFromCloud =
                        applicationCloudData.categories;
                final Set<Category> categories = new HashSet<>();
                for (final com.bosch.softtec.cloud.client.sdk.myspin.model.Category2 categoryFromCloud : categoriesFromCloud) {
                    categories.add(new CategoryImpl(categoryFromCloud));
                }

                WebAppProperties webAppProperties = null;
                final com.bosch.softtec.cloud.client.sdk.myspin.model.WebAppConfig webAppPropertiesFromCloud = applicationCloudData.webAppProperties;
                if (webAppPropertiesFromCloud != null) {
                    webAppProperties =
                            new WebAppProperties(webAppPropertiesFromCloud.url, webAppPropertiesFromCloud.title, webAppPropertiesFromCloud.userAgent,
                                    webAppPropertiesFromCloud.packageName);
                }

                List<WebAppLogin> webAppLogins = null;
                // One OAuthLogin per provider; entries without providers keep null logins, which
                // getLoggedInWebApps treats as having none.
                if (applicationCloudData.oAuthProvider != null) {
                    webAppLogins = new ArrayList<>();
                    for (final com.bosch.softtec.cloud.client.sdk.myspin.model.OAuthProperties oauthData : applicationCloudData.oAuthProvider) {
                        webAppLogins.add(new OAuthLogin(applicationCloudData.identifier, oauthData, oauthManager));
                    }
                }
                String packageName = null;
                // Only web apps take a companion package name from their web-app properties, and
                // isAppSupported then requires that package to be installed.
                if (AppType.WEB.equals(AppType.findByValue(applicationCloudData.type.value))) {
                    packageName = applicationCloudData.webAppProperties.packageName;
                }
                final AppImpl appImpl = new AppImpl();

                appImpl.appType = AppType.findByValue(applicationCloudData.type.value);
                appImpl.defaultName = applicationCloudData.name;
                appImpl.defaultDescription = applicationCloudData.description;
                appImpl.identifier = applicationCloudData.identifier;
                appImpl.localizedNames = applicationCloudData.localizedNames;
                // Writes the default name into the cloud model's own map under the English key,
                // overriding any English name it held; descriptions are handled the same way
                // below.
                appImpl.localizedNames.put(Locale.ENGLISH.getLanguage(), applicationCloudData.name);
                appImpl.localizedDescriptions = applicationCloudData.localizedDescriptions;
                appImpl.localizedDescriptions.put(Locale.ENGLISH.getLanguage(), applicationCloudData.description);
                appImpl.company = applicationCloudData.company;
                appImpl.virtualApp = applicationCloudData.virtual;
                appImpl.virtualAppClassName = virtualAppClassName;
                appImpl.url = applicationCloudData.downloadUrl;
                appImpl.availableSince = applicationCloudData.availableSince;
                appImpl.signatures = applicationCloudData.allowedVehicleDataTypes;
                appImpl.navigation = applicationCloudData.navigation;
                // Computed once at build time; updateInstallState recomputes it after package
                // changes.
                appImpl.installed = isAppSupported(applicationCloudData.identifier, type, packageName);
                appImpl.categories = categories;
                // Reads the icon path only when the cloud provides an icon.
                appImpl.appRepresentation = new AppRepresentation(icon, iconImage != null ? iconImage.path : null, tile, applicationCloudData.textColor);
                appImpl.webAppProperties = webAppProperties;
                appImpl.webAppClassName = webAppClassName;
                appImpl.webAppLogins = webAppLogins;
                foundApps.add(appImpl);
            }
        }

        return foundApps;
    }

    /**
     * Called on the main thread by postAppListChanged; holding listenerLock keeps the listener
     * list from changing during the loop.
     */
    private void dispatchAppListChanged(final AppListManager.AppListChangedReason appListChangedReason) {
        synchronized (listenerLock) {
            for (final AppListManager.AppListChangeListener appListChangeListener : listeners) {
                appListChangeListener.onAppListChanged(appListChangedReason);
            }
        }
    }

    /**
     * For each previously logged-in web app, logs out every old login missing from the current
     * list: all of its logins if the app is gone, otherwise those that the new entry's list does
     * not contain by equals. For example, old logins A and B with new login B leave only A to be
     * logged out.
     */
    public final void logoutRemovedLogins(final List<AppImpl> oldApps) {
        final List<AppImpl> newApps = getLoggedInWebApps();
        for (final AppImpl oldApp : oldApps) {
            AppImpl newApp = null;
            // If identifiers repeat in the new list, the last match wins.
            for (final AppImpl appImpl : newApps) {
                if (oldApp.getIdentifier().equals(appImpl.getIdentifier())) {
                    newApp = appImpl;
                }
            }

            // The non-null checks hold for callers that pass lists from getLoggedInWebApps, whose
            // entries always have non-empty login lists, as does newApp.
            for (final WebAppLogin oldWebAppLogin : Objects.requireNonNull(oldApp.webAppLogins)) {
                if (newApp == null || !Objects.requireNonNull(newApp.webAppLogins).contains(oldWebAppLogin)) {
                    oldWebAppLogin.logout((isLoggedIn, webAppLoginError) -> {
                        // the logout result is not evaluated
                    });
                }
            }
        }
    }

    /**
     * Virtual apps are supported, and so are web apps unless they name a companion package that
     * isn't installed. Any other app must be installed and either export an activity for the
     * mySPIN MAIN action, or declare the SDK meta-data key and have a launch intent.
     */
    public final boolean isAppSupported(final String appIdentifier, final AppType appType, final String packageName) {
        final boolean isVirtualApp = AppType.VIRTUAL.equals(appType);
        boolean isWebApp = AppType.WEB.equals(appType);

        // a web app with a package name only counts if that package is installed
        if (isWebApp && packageName != null && !packageName.isEmpty()) {
            isWebApp = false;
            try {
                context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
                isWebApp = true;
            } catch (final PackageManager.NameNotFoundException e) {
                // package not installed
            }
        }
        final PackageManager packageManager = context.getPackageManager();
        final PackageManagerExtension extension = new PackageManagerExtension(context.getPackageManager(), context.getPackageName());

        Logger.logDebug(PackageManagerExtension.LOG_COMPONENT, "WhitelistUtils/getAppsWithMySpinActionIntentFilter");
        final Set<String> whiteListPackageNamesForMySpinMainActionIntent = new HashSet<>();
        // Gathers the packages of exported activities that handle this action; this runs on every
        // call, even when the app type alone already decides the result.
        final Intent mainActionIntent = new Intent("com.bosch.myspin.action.MAIN");
        for (final ResolveInfo resolveInfo : extension.packageManager.queryIntentActivities(mainActionIntent, 0)) {
            final ActivityInfo activityInfo = resolveInfo.activityInfo;
            if (activityInfo.exported) {
                whiteListPackageNamesForMySpinMainActionIntent.add(activityInfo.packageName);
            }
        }
        GeneratedOutlineSupport.logDebug("WhitelistUtils/isAppUsingMySpinMetadataTag with package name: ", appIdentifier,
                PackageManagerExtension.LOG_COMPONENT);
        boolean isAppUsingMySpinSdkTag = false;
        try {
            // A missing package throws NameNotFoundException, and an app without meta-data leaves
            // metaData null, which throws NullPointerException; both leave the flag false.
            isAppUsingMySpinSdkTag = extension.packageManager.getApplicationInfo(appIdentifier, PackageManager.GET_META_DATA).metaData
                    .containsKey("usesMySPINServerSDK");
        } catch (final PackageManager.NameNotFoundException | NullPointerException e) {
            // not installed or no meta data
        }
        final boolean isAppUsingMySpinSdkLaunchable = isAppUsingMySpinSdkTag && packageManager.getLaunchIntentForPackage(appIdentifier) != null;
        if (isVirtualApp || isWebApp) {
            return true;
        } else {
            boolean isInstalled = false;
            try {
                context.getPackageManager().getPackageInfo(appIdentifier, PackageManager.GET_ACTIVITIES);
                isInstalled = true;
            } catch (final PackageManager.NameNotFoundException e) {
                // Do nothing
            }
            // For example, an installed package with a launch intent and the SDK key but no MAIN
            // action gives true; an installed package with neither gives false.
            return isInstalled && (whiteListPackageNamesForMySpinMainActionIntent.contains(appIdentifier) || isAppUsingMySpinSdkLaunchable);
        }
    }

    public void handleUpdateResult(final AppListManager.AppListUpdateFinishedCallback callback, final AppSnapshot appSnapshot) {
        UpdateResult result = null;
        // the cases are the ordinals of the cloud SDK's snapshot status
        switch (appSnapshot.osBlacklist.ordinal()) {
            case 1:
            case 2:
            case 3:
            case 6:
            case 7:
                result = UpdateResult.ERROR;
                break;
            case 5:
                // While a mySPIN connection is active, the reported changes are not applied and
                // the caller receives DEACTIVATED instead.
                if(MySpinServerSDK.sharedInstance().isConnected()) {
                    result = UpdateResult.DEACTIVATED;
                } else {
                    result = UpdateResult.CHANGES;
                }
                break;
            case 0:
                result = UpdateResult.ALREADY_RUNNING;
                break;
            case 4:
                result = UpdateResult.NO_CHANGES;
                break;
        }

        // The update is applied, then the region is re-validated, the controller state is
        // refreshed and listeners are notified; an exception at any step skips the steps after it.
        if (UpdateResult.CHANGES.equals(result)) {
            try {
                final WhitelistApi whitelistApi = cloudService.getService(WhitelistApi.class);
                whitelistApi.applyUpdate();
                // re-validate the preferred region
                new RegionManager(context).validatePreferredRegion();
                ResourcesFlusher.getController().updateAndGetState();
                postAppListChanged(AppListManager.AppListChangedReason.UPDATE);
            } catch (InvalidRegionException do_nothing) {
                // cloud change but no valid region selected
                result = UpdateResult.CURRENT_REGION_NOT_SUPPORTED;
                do_nothing.getMessage();
                // The logged-in web apps are captured before clearing, so the emptied list makes
                // logoutRemovedLogins log out every one of their logins.
                final List<AppImpl> logedInWebApps = new ArrayList<>(getLoggedInWebApps());
                apps.clear();
                logoutRemovedLogins(logedInWebApps);
            } catch (IllegalStateException | TException | IOException | LauncherException e) {
                result = UpdateResult.ERROR;
            }

        }
        // ALREADY_RUNNING produces no callback; every other result, including ERROR set by a
        // failed apply, is delivered.
        if (!UpdateResult.ALREADY_RUNNING.equals(result)) {
            callback.onAppListUpdateFinished(result);
        }
    }

    /**
     * Reloads the installation state for a given app.
     * <p>This method will be called automatically if a new app gets installed or an already installed app gets removed.</p>
     *
     * @param appIdentifier
     *            the {@link com.bosch.myspin.launcherlib.App#getIdentifier}
     */
    public static void updateInstallState(final AppListManagerImpl appListManagerImpl, final String appIdentifier) {
        // Only the first app with a matching identifier is updated; if none matches, no state
        // refresh or notification happens.
        for (final AppImpl app : appListManagerImpl.apps) {
            if (app.getIdentifier().equals(appIdentifier)) {
                Enum appType = AppType.findByValue(app.appType.value);
                String packageName = null;
                if (AppType.WEB.equals(appType)) {
                    // Web apps need their properties to find the companion package; the check
                    // throws if they are missing.
                    packageName = Objects.requireNonNull(app.webAppProperties).packageName;
                }
                app.installed = appListManagerImpl.isAppSupported(app.getIdentifier(), app.appType, packageName);

                // The controller state is refreshed before listeners are told the installation
                // state changed.
                ResourcesFlusher.getController().updateAndGetState();
                appListManagerImpl.postAppListChanged(AppListManager.AppListChangedReason.INSTALLATION_STATE);

                break;
            }
        }

    }

    /**
     * Takes the package name from the scheme-specific part of the broadcast's data URI and
     * refreshes that app's install state.
     */
    public static final class PackageChangeBroadcastReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(final Context context, final Intent intent) {
            if (intent != null && intent.getData() != null && intent.getData().getSchemeSpecificPart() != null) {
                final String packageName = intent.getData().getSchemeSpecificPart();
                try {
                    // only update if the launcher is already initialized
                    if (MySpinLauncher.MySpinLauncherHolder.INSTANCE.mControllerImpl != null) {
                        updateInstallState(ResourcesFlusher.getController().getAppListManager(), packageName);
                    }
                } catch (final RegionNotSetException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
