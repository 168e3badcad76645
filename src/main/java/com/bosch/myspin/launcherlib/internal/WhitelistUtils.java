/*
 * Builds the app whitelist and the connect options for the service and then starts it.
 * sendWhitelist turns each AppImpl into a PackageInfo, appends an entry for the launcher's own
 * package, and splits the list into parcel-size parts with divideWhitelistIntoParts. It sends
 * those parts one call each, configures the connected screen, and fills a Bundle with keyboard,
 * auto-start, HTML container, favorite navigation and OEM data app entries. The service is started
 * with that Bundle as the final step. The static vehicleDataIds set is shared state:
 * addVehicleDataIds extends it, and getLauncherDataIds reads it into the launcher entry's vehicle
 * data.
 */
package com.bosch.myspin.launcherlib.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;
import android.widget.RemoteViews;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.bosch.myspin.launcherlib.App;
import com.bosch.myspin.launcherlib.AppType;
import com.bosch.myspin.launcherlib.MySpinController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.R;
import com.bosch.myspin.launcherlib.exceptions.AppAutoStartNotAllowedException;
import com.bosch.myspin.launcherlib.exceptions.RegionNotSetException;
import com.bosch.myspin.serverimpl.ServiceInit;
import com.bosch.myspin.serverimpl.whitelist.PackageInfo;
import com.bosch.myspin.serverimpl.whitelist.PackageManagerExtension;
import com.bosch.myspin.serverimpl.whitelist.PackageOptions;
import com.bosch.myspin.serversdk.ConnectedScreenConfiguration;
import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;
import com.bosch.softtec.cloud.client.sdk.myspin.model.VehicleDataType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * This class is responsible for preparing the {@link PackageInfo} list and the connect options
 * and passing them to the service.
 */
public final class WhitelistUtils {

    /**
     * ID's list to store default data ids needed by launcher itself.
     */
    public static final Set<Long> vehicleDataIds = new HashSet<Long>();

    /**
     * Private so the class is never instantiated; every member is static.
     */
    private WhitelistUtils() {
    }

    /**
     * Adds further vehicle data values to {@link #vehicleDataIds}.
     * @param ids array of data id's
     */
    public static void addVehicleDataIds(long[] ids) {
        // Ids go into a set, so adding an id that is already present leaves it unchanged, and
        // repeated calls only ever grow the set.
        for (long id : ids) {
            vehicleDataIds.add(id);
        }
    }

    /**
     * Method which prepares and sends connect information to the car
     *
     * @param serviceInit        {@link ServiceInit}
     * @param context            {@link Application} context of the current application
     * @param whitelistAppList   {@link List} of {@link AppImpl}s
     * @param screenConfigHolder {@link ScreenConfigHolder} or {@code null} if no special screen configuration needed
     * @throws RemoteException
     */
    public static void sendWhitelist(ServiceInit serviceInit, Context context,
            List<AppImpl> whitelistAppList, ScreenConfigHolder screenConfigHolder,
            boolean shouldWorkOverLock, MySpinController.MySpinDirectAppStartSetupCallback callback)
            throws RemoteException, AppAutoStartNotAllowedException {
        // One PackageInfo per whitelist app, in list order; the launcher's own entry is appended
        // after the loop, so it is always last.
        List<PackageInfo> packages = new ArrayList<PackageInfo>();
        String type, className;
        for (AppImpl whitelistAppItem : whitelistAppList) {
            List<VehicleDataContainer> vdcs = new ArrayList<VehicleDataContainer>();
            for (VehicleDataType signature : whitelistAppItem.signatures) {
                vdcs.add(new VehicleDataContainer(signature.urgent, signature.key));
            }

            // An empty or null default description becomes "Unknown", so the validation block
            // below does not reject the package over a missing description.
            type = whitelistAppItem.defaultDescription;
            if (type == null || type.isEmpty()) {
                type = "Unknown";
            }
            // Same fallback for the company; both fields are then always non-empty when they reach
            // the validation.
            className = whitelistAppItem.company;
            if (className == null || className.isEmpty()) {
                className = "Unknown";
            }
            // skipValidation is false, so the check below runs. Keyboards, company and description
            // are all set non-empty just above, so in practice only a null sortOrder from the
            // AppImpl can make it throw.
            PackageOptions packageOptions = new PackageOptions((byte) 0);
            packageOptions.enabled = true;
            packageOptions.virtualApp = whitelistAppItem.virtualApp;
            packageOptions.navigation = whitelistAppItem.navigation;
            packageOptions.vehicleData = vdcs;
            packageOptions.supportedKeyboards = Arrays.asList(1, 2, 3);
            packageOptions.description = type;
            packageOptions.company = className;
            packageOptions.sortOrder = whitelistAppItem.sortOrder;
            packageOptions.installed = whitelistAppItem.installed;
            packageOptions.skipValidation = false;
            packageOptions.internalOptions = whitelistAppItem.appRepresentation.internalPackageOptions;
            packageOptions.htmlContainerApp = AppType.WEB.equals(whitelistAppItem.appType);
            if (!packageOptions.skipValidation) {
                List<Integer> supportedKeyboards = packageOptions.supportedKeyboards;
                if (supportedKeyboards == null || packageOptions.company == null || packageOptions.description == null
                        || supportedKeyboards.isEmpty() || packageOptions.company.isEmpty()
                        || packageOptions.description.isEmpty() || packageOptions.sortOrder == null) {
                    throw new IllegalArgumentException("Package does not contain all needed information");
                }
            }
            // A web app that is also flagged virtual is rejected here and aborts the whole send,
            // because the exception propagates out of sendWhitelist.
            if (packageOptions.virtualApp && packageOptions.htmlContainerApp) {
                throw new IllegalStateException("App cant be a virtual and html container app at the same time");
            }
            // Virtual apps are registered under their virtual class name; all other apps use their
            // package identifier.
            if (whitelistAppItem.virtualApp) {
                packages.add(new PackageInfo(whitelistAppItem.defaultName, whitelistAppItem.virtualAppClassName, packageOptions));
            } else {
                packages.add(new PackageInfo(whitelistAppItem.defaultName, whitelistAppItem.identifier, packageOptions));
            }
        }
        // The launcher's own entry sets skipValidation to true, so the block below is skipped, and
        // it uses a sortOrder of -1.
        PackageOptions launcherPackageOptions = new PackageOptions((byte) 0);
        launcherPackageOptions.enabled = true;
        launcherPackageOptions.virtualApp = false;
        launcherPackageOptions.navigation = false;
        // Each call also adds ids 1, 2 and 3 to the shared vehicleDataIds set before converting
        // it, together with any ids registered through addVehicleDataIds.
        launcherPackageOptions.vehicleData = getLauncherDataIds();
        launcherPackageOptions.supportedKeyboards = Arrays.asList(1, 2, 3);
        launcherPackageOptions.description = "Unknown";
        launcherPackageOptions.company = "Unknown";
        launcherPackageOptions.installed = true;
        launcherPackageOptions.skipValidation = true;
        launcherPackageOptions.htmlContainerApp = false;
        launcherPackageOptions.sortOrder = -1;
        if (!launcherPackageOptions.skipValidation) {
            List<Integer> supportedKeyboards = launcherPackageOptions.supportedKeyboards;
            if (supportedKeyboards == null || launcherPackageOptions.company == null
                    || launcherPackageOptions.description == null || supportedKeyboards.isEmpty()
                    || launcherPackageOptions.company.isEmpty() || launcherPackageOptions.description.isEmpty()
                    || launcherPackageOptions.sortOrder == null) {
                throw new IllegalArgumentException("Package does not contain all needed information");
            }
        }
        if (launcherPackageOptions.virtualApp && launcherPackageOptions.htmlContainerApp) {
            throw new IllegalStateException("App cant be a virtual and html container app at the same time");
        }
        // The launcher entry has a null name and is keyed by this application's own package name.
        packages.add(new PackageInfo(null, context.getPackageName(), launcherPackageOptions));
        // packages always holds at least the launcher entry here, so the list passed in is never
        // empty.
        List<List<PackageInfo>> whitelist = divideWhitelistIntoParts(packages);
        if (null != whitelist) {
            for (List<PackageInfo> whitelistPart : whitelist) {
                // Each part is sent in its own call, in order, so no single transaction carries
                // the whole list.
                serviceInit.addWhitelistedApps(whitelistPart);
            }
        }
        // Without a holder, a default configuration is built that shows the locking icon in the
        // header and is sent with a null name.
        if (null == screenConfigHolder) {
            RemoteViews connectedHeaderView =
                    new RemoteViews(context.getPackageName(), R.layout.launcher_conn_block_screen_icon);
            connectedHeaderView.setImageViewResource(R.id.block_screen_icon, R.drawable.launcher_conn_locking);
            ConnectedScreenConfiguration screenConfiguration = new ConnectedScreenConfiguration((byte) 0);
            screenConfiguration.headerView = connectedHeaderView;
            String changeToPhoneModeText;
            String phoneModeDescriptionText;
            // Throws when disconnect is enabled but the phone-mode icon view, the
            // change-to-phone-mode text or the description text is missing or empty.
            if (screenConfiguration.disconnectEnabled && (screenConfiguration.phoneModeIconView == null
                    || (changeToPhoneModeText = screenConfiguration.changeToPhoneModeText) == null
                    || changeToPhoneModeText.isEmpty()
                    || (phoneModeDescriptionText = screenConfiguration.phoneModeDescriptionText) == null
                    || phoneModeDescriptionText.isEmpty())) {
                throw new IllegalStateException("To configure the disconnect function it is necessary to provide: hint text (changeToPhoneModeText), description (phoneModeDescriptionText) and the remote view with the proper icon (phoneModeIconView).");
            }
            serviceInit.configureConnectedScreen(screenConfiguration, null);
        } else {
            // A supplied holder's configuration is passed through as is, together with its name.
            serviceInit.configureConnectedScreen(screenConfigHolder.screenConfiguration, screenConfigHolder.name);
        }
        // Collects every connect option passed to startMySpinService at the end.
        Bundle options = new Bundle();
        // Inform remote side which component is responsible for starting of application by default
        options.putParcelable("com.bosch.myspin.EXTRA_LAUNCHER_INTENT",
                new Intent("com.bosch.myspin.INTENT_LAUNCHER_HOME"));

        // Falls back to a list holding only the English keyboard id when no preferred keyboards
        // are stored.
        ArrayList<String> keyboards = KeyboardRegistry.getPreferredKeyboardIds(context);

        options.putStringArrayList("com.bosch.myspin.EXTRA_ALLOWED_KEYBOARDS", keyboards);
        ResourcesFlusher.checkRegistered();
        options.putBoolean("com.bosch.myspin.EXTRA_DISABLE_EMBEDDED_NAVIGATION",
                false);
        options.putBoolean(
                "com.bosch.myspin.EXTRA_SHOULD_WORK_OVER_LOCK", shouldWorkOverLock);
        options.putBoolean("com.bosch.myspin.EXTRA_SHOULD_TURN_SCREEN_ON", false);

        // Bit 1 of the whitelist flags reads as onConnect and bit 2 as onForeground.
        WhitelistEntry whitelistEntry = new WhitelistRepository(context).getCurrentWhitelist();
        boolean onConnect = (whitelistEntry.flags & 1) == 1;
        boolean onForeground = (whitelistEntry.flags & 2) == 2;
        // Worked cases: flags 2 gives condition 1; flags 1 gives 2; flags 3 or 0 both give 0.
        if (onForeground && !onConnect) {
            options.putInt("com.bosch.myspin.EXTRA_AUTO_START_APP_CONDITION", 1);
        } else if (onForeground || !onConnect) {
            options.putInt("com.bosch.myspin.EXTRA_AUTO_START_APP_CONDITION", 0);
        } else {
            options.putInt("com.bosch.myspin.EXTRA_AUTO_START_APP_CONDITION", 2);
        }
        // Scans the own manifest's activities for the "com.bosch.myspin.webapp" metadata. There is
        // no break, so the last matching activity's name is the one stored. If the package lookup
        // fails, no HTML container class is put.
        try {
            android.content.pm.PackageInfo packInfo = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    PackageManager.GET_ACTIVITIES | PackageManager.GET_META_DATA);

            ActivityInfo[] acts = packInfo.activities;
            for (ActivityInfo act : acts) {
                if (act.metaData != null && act.name != null) {
                    String isWebApp = act.metaData.getString("com.bosch.myspin.webapp");
                    if(isWebApp != null){
                        options.putString("com.bosch.myspin.EXTRA_HTML_CONTAINER_CLASS_NAME", act.name);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // without package info no html container class is passed
        }
        // Resolves the favorite navigation app from the stored preference, defaulting to the
        // embedded navigation app.
        AutoStartSettings autoStartSettings = ResourcesFlusher.getController().getSettings();
        // get the favorite navigation app, falling back to the embedded navigation
        App value;
        try {
            List<App> navigationApps = ResourcesFlusher.getController().getAppListManager().getNavigateToApps();
            String favoriteIdentifier = IviInfoPreferences.getInstance(autoStartSettings.context).preferences
                    .getString("com.bosch.myspin.PREF_FAVORITE_NAVIGATION_PACKAGE", null);
            // value starts as the embedded app, so it keeps that value whenever no stored favorite
            // is found.
            value = new EmbeddedNavigationApp();
            App favorite = null;
            if (favoriteIdentifier != null && !favoriteIdentifier.isEmpty()) {
                for (App app : navigationApps) {
                    // No break here, so if several navigation apps share the identifier, the last
                    // one wins.
                    if (app.getIdentifier().equals(favoriteIdentifier))
                        favorite = app;
                }
                // The "#EMBEDDED_NAVIGATION" marker overrides any loop match and selects the
                // embedded app.
                if (favoriteIdentifier.equals("#EMBEDDED_NAVIGATION")) {
                    ResourcesFlusher.checkRegistered();
                    favorite = value;
                }
            }
            // If the favorite is not installed then set embedded as favorite
            if (null == favorite) {
                ResourcesFlusher.checkRegistered();
                IviInfoPreferences.getInstance(autoStartSettings.context)
                        .setFavoriteNavigationPackage("#EMBEDDED_NAVIGATION");
                ResourcesFlusher.getController().updateAndGetState();
            } else {
                value = favorite;
            }
        } catch (RegionNotSetException e) {
            // Without a region, no favorite navigation is sent at all.
            value = null;
        }

        String favoriteNavigationPackage = null;
        if (null != value) {
            favoriteNavigationPackage = value.getIdentifier();
            // A virtual navigation app is identified by its class name instead of its identifier.
            if (value.getAppType() == AppType.VIRTUAL) {
                favoriteNavigationPackage = value.getVirtualAppClassName();
            }
        }

        ResourcesFlusher.checkRegistered();
        if (null != favoriteNavigationPackage && !favoriteNavigationPackage.isEmpty()) {
            // Pass the favorite navigation package to service. MSC uses this for maps navigation
            options.putString("com.bosch.myspin.EXTRA_FAVORITE_NAVIGATION",
                    favoriteNavigationPackage);
        }


        ResourcesFlusher.checkRegistered();
        // getAutoStartApp clears a stored auto-start package that is no longer installed, and
        // returns null if the region is not set.
        App autoStartApp = MySpinLauncher.MySpinLauncherHolder.INSTANCE.getMySpinController()
                .getSettings().getAutoStartApp();

        if (null != autoStartApp) {
            boolean isSupported = false;
            // The auto-start app is forwarded only if its identifier matches one of the apps being
            // whitelisted now.
            for (AppImpl whitelistedApp : whitelistAppList) {
                if (whitelistedApp.getIdentifier().equals(autoStartApp.getIdentifier())) {
                    isSupported = true;
                    break;
                }
            }

            // If the app-to-be-auto-started is supported by the current canbox, then use it
            if (isSupported) {
                Intent autoStartIntent;
                // In case virtual app, then no prefix should be added
                if (AppType.VIRTUAL.equals(autoStartApp.getAppType())) {
                    autoStartIntent = new PackageManagerExtension(context.getPackageManager(),
                            context.getPackageName()).createActivityIntent(autoStartApp.getVirtualAppClassName());
                    autoStartIntent.putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", true);
                } else if (AppType.WEB.equals(autoStartApp.getAppType())) {
                    autoStartIntent = new PackageManagerExtension(context.getPackageManager(),
                            context.getPackageName()).createHtmlContainerIntent(autoStartApp.getWebAppClassName(), autoStartApp.getIdentifier());
                    autoStartIntent.putExtra("com.bosch.myspin.EXTRA_IS_INITIATED_BY_RUNTIME_STATE", true);
                } else {
                    // For other apps, retrieve the launching intent
                    autoStartIntent = new PackageManagerExtension(context.getPackageManager(),
                            context.getPackageName()).getMySpinLaunchIntent(autoStartApp.getIdentifier());
                }

                options.putParcelable("com.bosch.myspin.EXTRA_AUTO_START_APP",
                        autoStartIntent);
            }
        }

        // store the installed oemPackageData package
        AutoStartSettings oemAutoStartSettingsForOemDataPackageStorage = ResourcesFlusher.getController().getSettings();
        // The OEM data app is read from the same preference. If it names this launcher's own
        // package, that package is used directly without checking the installed-app list.
        String installedOEMPackageIdentifier = IviInfoPreferences
                .getInstance(oemAutoStartSettingsForOemDataPackageStorage.context).preferences
                .getString("com.bosch.myspin.PREF_OEM_DATA_APP_PACKAGE", null);
        String oemPackageName = null;
        if (oemAutoStartSettingsForOemDataPackageStorage.context.getPackageName().equals(installedOEMPackageIdentifier)){
            /** oem data app is integrated into launcherapp.  */
            oemPackageName = context.getPackageName();
        } else {
            AutoStartSettings oemSettings = ResourcesFlusher.getController().getSettings();
            App oemApp = null;
            try {
                List<App> installedApps = ResourcesFlusher.getController().getAppListManager().getInstalledApps();
                String oemPackIdentifier = IviInfoPreferences.getInstance(oemSettings.context).preferences
                        .getString("com.bosch.myspin.PREF_OEM_DATA_APP_PACKAGE", null);
                if (oemPackIdentifier != null && !oemPackIdentifier.isEmpty()) {
                    for (App app : installedApps) {
                        // Unlike the navigation lookup, the first match wins here because of the
                        // break.
                        if (app.getIdentifier().equals(oemPackIdentifier)) {
                            oemApp = app;
                            break;
                        }
                    }
                    // A stored OEM package that is not installed is removed from preferences, and
                    // the controller state is refreshed.
                    if (null == oemApp) {
                        IviInfoPreferences.getInstance(oemSettings.context).preferences.edit()
                                .remove("com.bosch.myspin.PREF_OEM_DATA_APP_PACKAGE").apply();
                        ResourcesFlusher.getController().updateAndGetState();
                    }
                }
            } catch (RegionNotSetException e) {
                oemApp = null;
            }

            if (null != oemApp) {
                oemPackageName = oemApp.getIdentifier();
                // A virtual OEM app is identified by its class name.
                if(oemApp.getAppType() == AppType.VIRTUAL){
                    oemPackageName = oemApp.getVirtualAppClassName();
                }
            }
        }

        // The OEM entry is omitted when nothing resolved, including when the region is not set.
        if (null != oemPackageName && !oemPackageName.isEmpty()) {
            options.putString("com.bosch.myspin.EXTRA_OEM_DATA_APP",
                    oemPackageName);
        }


        // Starts the service only after the whitelist parts and the screen configuration have been
        // sent.
        serviceInit.startMySpinService(options);
    }

    /**
     * Splits the whitelist into parts of which each stays below 512 KiB of parcelled data.
     *
     * @param whitelist the complete whitelist
     * @return the parts or {@code null} if the whitelist is empty
     */
    private static List<List<PackageInfo>> divideWhitelistIntoParts(List<PackageInfo> whitelist) {
        // Measures each entry by writing it to a fresh Parcel and starts a new part once adding it
        // would reach the limit. Example with entries of 300000 and 300000 bytes: the first gives
        // a total of 300000; the second would make 600000, which is at or above 524288, so the
        // first part is closed and the second entry starts part two.
        Logger.logDebug(PackageManagerExtension.LOG_TAG, "WhitelistUtils/divideWhitelistIntoParts");
        if (whitelist.isEmpty()) {
            Logger.logInfo(PackageManagerExtension.LOG_TAG,
                    "WhitelistUtils/divideWhitelistIntoParts given whitelist is empty, abort");
            // The null return is the empty-list signal; sendWhitelist checks for it before
            // iterating.
            return null;
        }
        List<List<PackageInfo>> parts = new ArrayList<List<PackageInfo>>();
        // 524288 bytes is 512 KiB; floor of that whole number leaves it unchanged.
        int maxPartSize = (int) Math.floor(524288.0);
        List<PackageInfo> currentPart = new ArrayList<PackageInfo>();
        int currentPartSize = 0;
        int partCount = 0;
        for (PackageInfo packageInfo : whitelist) {
            Parcel parcel = Parcel.obtain();
            packageInfo.writeToParcel(parcel, 0);
            int dataSize = parcel.dataSize();
            if (currentPartSize + dataSize >= maxPartSize) {
                // A copy is stored because currentPart is cleared and reused for the next part.
                parts.add(new ArrayList<PackageInfo>(currentPart));
                partCount++;
                currentPart.clear();
                currentPartSize = 0;
            }
            currentPartSize += dataSize;
            currentPart.add(packageInfo);
        }
        // Adds the trailing part, which is non-empty whenever the input list was non-empty.
        if (currentPart.size() > 0) {
            parts.add(new ArrayList<PackageInfo>(currentPart));
            partCount++;
        }
        // Logs how many parts were produced, which equals parts.size().
        GeneratedOutlineSupport.logDebug("WhitelistUtils/divideWhitelistIntoParts ready, there are: ", partCount,
                " chunks.", PackageManagerExtension.LOG_TAG);
        return parts;
    }

    /**
     * Returns containers for the ids of {@link #vehicleDataIds}.
     *
     * @return vehicle data containers for all ids
     */
    private static List<VehicleDataContainer> getLauncherDataIds() {
        // Default data needed by launcher
        vehicleDataIds.add(1L);
        // These ids are added on every call, but the set keeps each only once, so repeated sends
        // do not duplicate them. The output order follows HashSet iteration and is not guaranteed.
        vehicleDataIds.add(2L);
        vehicleDataIds.add(3L);

        List<VehicleDataContainer> vdcs = new ArrayList<VehicleDataContainer>();
        Iterator<Long> it = vehicleDataIds.iterator();
        while (it.hasNext()) {
            long id = it.next();
            // Every launcher id is marked non-urgent, unlike app entries, which take the urgent
            // flag from each signature.
            vdcs.add(new VehicleDataContainer(false, id));
        }
        return vdcs;
    }
}
