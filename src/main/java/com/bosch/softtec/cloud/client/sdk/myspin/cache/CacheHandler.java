/*
 * Builds the per-region app list from the cached whitelist response and checks that the icon and
 * tile files it points to still match their hashes. loadRegion first passes the shared
 * whitelistResponse through filterIncompatibleApps, which drops apps blacklisted for the phone's
 * OS version. It then turns the matching region list's app ids into Application2 objects, using
 * toI18nMap for localized texts. The result is kept in cachedRegion and reused until another
 * region is asked for, but the image hash check runs on every call. whitelistResponse must be set
 * before loadRegion is called.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.cache;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.softtec.cloud.client.sdk.myspin.common.Region;
import com.bosch.softtec.cloud.client.sdk.myspin.model.AppType2;
import com.bosch.softtec.cloud.client.sdk.myspin.model.Application2;
import com.bosch.softtec.cloud.client.sdk.myspin.model.Category2;
import com.bosch.softtec.cloud.client.sdk.myspin.model.Image;
import com.bosch.softtec.cloud.client.sdk.myspin.model.OAuthProperties;
import com.bosch.softtec.cloud.client.sdk.myspin.model.RegionApps;
import com.bosch.softtec.cloud.client.sdk.myspin.model.VehicleDataType;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WebAppConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.util.HashTool;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TTextI18n;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TAllowedVehicleData;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TAppCategory;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TClientApp;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TOAuthProvider;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TRegionList;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TWebAppProperties;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TWhitelistResponse;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An encrypted cache for whitelist and file transfer.
 *
 */
public final class CacheHandler {

   /**
    * A logger for cach handlers.
    */
   public static final Logger logger = LoggerFactory.getLogger("CacheHandler");

   /**
    * The whitelist response which are cached.
    */
   public volatile TWhitelistResponse whitelistResponse;

   /**
    * The cache region.
    */
   public volatile RegionApps cachedRegion;

   /**
    * The regions.
    */
   public volatile List<Region> regions;

   /**
    * The directory for caching.
    */
   public final File cacheDir;

   /**
    * Creates a cache handler for a cache directory.
    *
    * @param cacheDir
    *           directory to cache data.
    */
   public CacheHandler(final File cacheDir) {
      this.cacheDir = cacheDir;
   }

   /**
    * Load the region apps for a region from cache.
    *
    * @param region
    *           Region name.
    * @param osVersion
    *           The phone OS version.
    * @return Region apps.
    * @throws IOException
    *            if a cached file has an invalid hash.
    */
   public final RegionApps loadRegion(final Region region, final String osVersion) throws IOException {
      // Rebuilds only when nothing is cached or the cached list belongs to another region, as
      // decided by Region.equals. A null result from an earlier build counts as nothing cached, so
      // a region with no list is rebuilt on each call.
      if (cachedRegion == null || !cachedRegion.region.equals(region)) {
         // no cached apps for this region
         TWhitelistResponse wlResponse = filterIncompatibleApps(whitelistResponse, osVersion);

         RegionApps apps = null;
         List<Integer> appIds = null;
         // Region codes are compared with the ISO code ignoring case. The first matching list with
         // at least one app id wins; a matching list that is null or empty is passed over, so a
         // later list with the same code can still match.
         for (TRegionList rList : wlResponse.getRegionLists()) {
            if (rList.getCode().equalsIgnoreCase(region.getIsoCode())) {
               if (rList.getApps() != null && rList.getApps().size() > 0) {
                  appIds = rList.getApps();
                  // The Region is built from the server's code string, so its casing follows the
                  // list rather than the caller's argument.
                  apps = new RegionApps(new Region(rList.getCode()));
                  break;
               }
            }
         }

         // appIds stays null when no usable list was found, which leads to the else branch and
         // caches null.
         if (appIds != null) {
            // Apps are added in the order of the region list's ids; an id with no matching entry
            // in updatedApps adds nothing.
            for (Integer appId : appIds) {
               for (TClientApp clientApp : wlResponse.getUpdatedApps()) {
                  if (appId == clientApp.getAppInfo().getId()) {
                     Application2 app = new Application2();
                     app.identifier = clientApp.getAppInfo().getAppId();
                     // An explicit app type decides when set: value 1 gives NATIVE, 2 VIRTUAL, 3
                     // WEB, and any other value leaves type null. Without an app type, a true
                     // virtual-app property gives VIRTUAL, and a missing property block or a false
                     // flag gives NATIVE.
                     app.type = clientApp.getAppInfo().getAppType() != null ?
                           (clientApp.getAppInfo().getAppType().getValue() == 1 ? AppType2.NATIVE :
                              (clientApp.getAppInfo().getAppType().getValue() == 2 ? AppType2.VIRTUAL :
                                 (clientApp.getAppInfo().getAppType().getValue() == 3 ? AppType2.WEB : null))) :
                           (clientApp.getAppInfo().getProperties() != null
                              && clientApp.getAppInfo().getProperties().isVirtualApp() ? AppType2.VIRTUAL : AppType2.NATIVE);
                     app.name = clientApp.getAppInfo().getName();
                     app.description = clientApp.getAppInfo().getDesc();
                     app.company = clientApp.getAppInfo().getCompany();
                     app.textColor = clientApp.getAppInfo().getTextColor();
                     // downloadUrl is assigned only when the server sent a download identifier;
                     // otherwise it keeps the value Application2 starts with.
                     if (clientApp.getAppInfo().getDownloadIdentifier() != null) {
                        app.downloadUrl = clientApp.getAppInfo().getDownloadIdentifier();
                     }
                     app.localizedNames = toI18nMap(clientApp.getAppInfo().getI18nNames());
                     app.localizedDescriptions = toI18nMap(clientApp.getAppInfo().getI18nDescriptions());

                     // Without a properties block these three flags keep their Application2
                     // defaults.
                     if (clientApp.getAppInfo().getProperties() != null) {
                        app.allowedWhileMoving = clientApp.getAppInfo().getProperties().isWhileMoving();
                        app.navigation = clientApp.getAppInfo().getProperties().isNavigation();
                        app.virtual = clientApp.getAppInfo().getProperties().isVirtualApp();
                     }

                     // A null and an empty unsupported-version list both yield a new empty list,
                     // so this field is never null after the build.
                     int unsupportedVersionsSize =
                           clientApp.getAppInfo().getUnsupportedVersions() == null ? 0
                              : clientApp.getAppInfo().getUnsupportedVersions().size();
                     if (unsupportedVersionsSize > 0) {
                        app.unsupportedVersions = new ArrayList<>(clientApp.getAppInfo().getUnsupportedVersions());
                     } else {
                        app.unsupportedVersions = new ArrayList<>();
                     }

                     String prefix = clientApp.getAppInfo().isIntegratedIcon() ?
                           "asset://" : ("file://" + cacheDir + File.separator);
                     // The icon id is passed only when both icon and icon id are set; with no icon
                     // set, the field stays unset.
                     if (clientApp.getAppInfo().isSetIcon() && clientApp.getAppInfo().isSetIconId()) {
                        app.icon = new Image(prefix + clientApp.getAppInfo().getIcon(), clientApp.getAppInfo().getIconId());
                     } else if (clientApp.getAppInfo().isSetIcon()) {
                        app.icon = new Image(prefix + clientApp.getAppInfo().getIcon());
                     }

                     // Tiles follow the same rule as icons and share the icon's prefix.
                     if (clientApp.getAppInfo().isSetTile() && clientApp.getAppInfo().isSetTileId()) {
                        app.tile = new Image(prefix + clientApp.getAppInfo().getTile(), clientApp.getAppInfo().getTileId());
                     } else if (clientApp.getAppInfo().isSetTile()) {
                        app.tile = new Image(prefix + clientApp.getAppInfo().getTile());
                     }

                     app.availableSince = clientApp.getAvailableSince();

                     // Each allowed vehicle data entry becomes a VehicleDataType with its key and
                     // urgent flag. When none were sent, the set stays empty rather than null.
                     app.allowedVehicleDataTypes = new HashSet<>();
                     if (clientApp.getAppInfo().getAllowedVehicleData() != null) {
                        for (TAllowedVehicleData vehicleData : clientApp.getAppInfo().getAllowedVehicleData()) {
                           app.allowedVehicleDataTypes.add(new VehicleDataType(vehicleData.getKey(), vehicleData.isUrgent()));
                        }
                     } else {
                        app.allowedVehicleDataTypes = new HashSet<>();
                     }

                     // categories are taken from the unfiltered cached response
                     if (whitelistResponse.isSetCategories()) {
                        // The app gets every category whose app id list contains its numeric id,
                        // with the category name and its localized names.
                        for (TAppCategory category : whitelistResponse.getCategories()) {
                           if (category.isSetApps() && category.getApps().contains(clientApp.getAppInfo().getId())) {
                              app.categories.add(new Category2(category.getName(), toI18nMap(category.getI18nNames())));
                           }
                        }
                     }

                     // Only WEB apps get a WebAppConfig. The web app properties are read without a
                     // null check, so a WEB entry needs them.
                     if (AppType2.WEB.equals(app.type)) {
                        TWebAppProperties webAppProp = clientApp.getAppInfo().getWebAppProperties();
                        app.webAppProperties = new WebAppConfig(webAppProp.getAppUrl(),
                                                                webAppProp.getUsername(),
                                                                webAppProp.getPassword(),
                                                                webAppProp.getNativeId());

                        Set<TOAuthProvider> oAuthProviders = clientApp.getAppInfo().getOAuthProvider();
                        // With no OAuth providers sent, oAuthProvider keeps the value Application2
                        // starts with; otherwise each provider maps field for field to an
                        // OAuthProperties.
                        if (oAuthProviders != null) {
                           Set<OAuthProperties> oAuthSet = new HashSet<>();
                           for (TOAuthProvider oAuth : oAuthProviders) {
                              OAuthProperties oAuthProperties = new OAuthProperties(oAuth.getName(),
                                                                                     oAuth.getAuthorizeURL(),
                                                                                     oAuth.getScope(),
                                                                                     oAuth.getAccessTokenURL(),
                                                                                     oAuth.getRevokeTokenURL(),
                                                                                     oAuth.getProperties());
                              oAuthSet.add(oAuthProperties);
                           }

                           app.oAuthProvider = oAuthSet;
                        }
                     }

                     // do not add duplicated apps
                     if (!apps.applications.contains(app)) {
                        // Duplicates are detected through Application2's equals, so only an app
                        // equal to one already in the list is skipped.
                        apps.applications.add(app);
                     }
                     // Stops at the first updatedApps entry with this id, so a later entry with
                     // the same id is never used.
                     break;
                  }
               }
            }
         } else {
            apps = null;
            // The warning logs the caller's ISO code, not a server code.
            logger.warn("No region-list for region '{}' found.", region.getIsoCode());
         }

         // Caching happens before the hash check. A hash failure below therefore leaves this list
         // cached, and the next call for the same region checks the images again without
         // rebuilding.
         cachedRegion = apps;
      }

      if (cachedRegion != null) {
         // validate icon and tile hashes
         for (Application2 app : cachedRegion.applications) {
            for (Image image : new Image[] { app.icon, app.tile }) {
               if (image != null && image.path.startsWith("file://")) {
                  final String hash = image.path.substring(image.path.lastIndexOf('/') + 1);
                  final URI imgPath = URI.create(image.path);
                  final File file = new File(imgPath);
                  // On a mismatch the file is read again to compute the actual digest for the
                  // message, then deleted before the exception is thrown. The first bad image
                  // therefore ends the call, and later images go unchecked.
                  if (!CoordinateUtils.matchesHash(CoordinateUtils.readFile(file), hash)) {
                     final String expected = HashTool.md5Hex(CoordinateUtils.readFile(file));
                     CoordinateUtils.deleteFile(file);
                     throw new CacheException("Retrieved File " + file + " has an invalid hash! Expected: "
                                                     + hash + " - Actual: " + expected);
                  }
               }
            }
         }
      }

      // Returns null when the region had no usable list.
      return cachedRegion;
   }

   /**
    * Filters the apps within the WhitelistResponse which are incompatible to the given OS version due to OS version blacklisting.
    *
    * @param whitelistResponse
    *           the confirmed whitelist response which have to get filtered
    * @param osVersion
    *           the osVersion for which compatible apps should be dealt with
    * @return a new TWhitelistResponse instance with compatible applications only
    */
   public final TWhitelistResponse filterIncompatibleApps(final TWhitelistResponse whitelistResponse, final String osVersion) {
      // Works on a copy built with the copy constructor, so the setRegionLists and setCategories
      // calls below change only the copy's fields.
      final TWhitelistResponse newWhitelistResponse = new TWhitelistResponse(whitelistResponse);
      final List<Integer> incompatibleApps = new ArrayList<>();

      // Collect apps whose OsVersionBlacklist contains the given OS version:
      final Set<TClientApp> updatedApps = newWhitelistResponse.getUpdatedApps();
      if (updatedApps != null) {
         for (TClientApp app : updatedApps) {
            // Only apps with a blacklist string are checked. A string that fails to parse is
            // logged, and the app is kept as compatible.
            if (app.getAppInfo().isSetOsVersionBlacklist()) {
               final String osVersionBlacklist = app.getAppInfo().getOsVersionBlacklist();
               Blacklist blacklist = null;
               try {
                  blacklist = new Blacklist(osVersionBlacklist);
               } catch (ParseException e) {
                  logger.warn("Wrong OS version blacklist format: '{}'", osVersionBlacklist);
               }
               if (blacklist != null) {
                  boolean isBlacklisted = false;
                  for (final Blacklist.Element range : blacklist.elements) {
                     // The OS version is normalized for each range and then compared as a String,
                     // in lexicographic order.
                     final String version = Blacklist.Element.normalize(osVersion);
                     final boolean inRange;
                     // There are four range forms. Equal min and max match any normalized version
                     // starting with that text. A min of * means below max, and a max of * means
                     // at or above min. Otherwise min is inclusive and max exclusive: with min 5
                     // and max 7, version 6 is in and 7 is not.
                     if (range.min.equals(range.max)) {
                        inRange = version.startsWith(range.min);
                     } else if (range.min.equals("*")) {
                        inRange = version.compareTo(range.max) < 0;
                     } else if (range.max.equals("*")) {
                        inRange = version.compareTo(range.min) >= 0;
                     } else {
                        inRange = version.compareTo(range.min) >= 0 && version.compareTo(range.max) < 0;
                     }
                     // One matching range is enough to mark the app incompatible.
                     if (inRange) {
                        isBlacklisted = true;
                        break;
                     }
                  }
                  if (isBlacklisted) {
                     logger.warn("App with id '{}' not compatible with Android {}.", app.getAppInfo().getId(), osVersion);
                     incompatibleApps.add(app.getAppInfo().getId());
                  }
               }
            }
         }
      }

      // With no incompatible apps, the copy is returned as it is, keeping every region list and
      // category as sent, including empty ones.
      if (incompatibleApps.isEmpty()) {
         // nothing to filter when no app is incompatible
         return newWhitelistResponse;
      } else {
         // Filter RegionLists and -Categories for incompatible apps:
         final java.util.Set<TRegionList> newRegionLists = new HashSet<>();
         final Set<TRegionList> regionLists = newWhitelistResponse.getRegionLists();
         if (regionLists != null) {
            // Region lists with a null app list are left out of the new set, as are lists emptied
            // by the removal. For example, ids [3, 5] with 5 incompatible keep [3], while [5]
            // alone drops the list.
            for (final TRegionList list : regionLists) {
               if (list.getApps() == null) {
                  continue;
               }
               list.getApps().removeAll(incompatibleApps);
               if (!list.getApps().isEmpty()) {
                  newRegionLists.add(list);
               }
            }
         }
         // A null region list set is replaced by an empty set once any app is incompatible.
         newWhitelistResponse.setRegionLists(newRegionLists);

         final java.util.Set<TAppCategory> newAppCategories = new HashSet<>();
         final Set<TAppCategory> categories = newWhitelistResponse.getCategories();
         if (categories != null) {
            for (final TAppCategory category : categories) {
               // Categories without apps are logged and left out, and categories emptied by the
               // removal are dropped as well.
               if (category.isSetApps() && category.getApps() != null && category.getApps().size() > 0) {
                  category.getApps().removeAll(incompatibleApps);
                  if (!category.getApps().isEmpty()) {
                     newAppCategories.add(category);
                  }
               } else {
                  logger.warn("Found a category '{}' which contains no apps! Maybe a server bug?!", category.getName());
               }
            }
         }
         newWhitelistResponse.setCategories(newAppCategories);

         return newWhitelistResponse;
      }
   }

   /**
    * Converts a list of TTextI18n objects to a map of translations.
    *
    * @param texts
    *           Set<TTextI18n>
    * @return the text as map
    */
   public static Map<String, String> toI18nMap(final Set<TTextI18n> texts) {
      // Maps language code to text and skips entries whose variant is traditional, so a code sent
      // with both a plain and a traditional text keeps only the plain one. A null set yields an
      // empty map. If two kept entries share a code, the one iterated last wins.
      final Map<String, String> map = new HashMap<>();
      if (texts != null) {
         for (TTextI18n text : texts) {
            if (!"traditional".equals(text.variant)) {
               map.put(text.code, text.text);
            }
         }
      }
      return map;
   }
}
