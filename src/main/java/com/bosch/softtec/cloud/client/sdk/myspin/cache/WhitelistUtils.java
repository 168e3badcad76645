package com.bosch.softtec.cloud.client.sdk.myspin.cache;

import android.util.JsonReader;
import android.util.SparseArray;

import com.bosch.myspin.serverimpl.CoordinateUtils;
import com.bosch.softtec.cloud.client.sdk.myspin.util.Marker;
import com.bosch.softtec.cloud.thrift.myspin.common.TStructInformation;
import com.bosch.softtec.cloud.thrift.myspin.service.common.TResponseInformation;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TAppCategory;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TAppInfo;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TClientApp;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TRegionList;
import com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TWhitelistResponse;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class WhitelistUtils extends Marker {

	public static final Logger logger = LoggerFactory
			.getLogger("WhitelistThriftTool");

	/**
	 * Returns the icon and tile names of apps that do not use an integrated icon; duplicates
	 * collapse in the set.
	 */
	public static Set<String> collectIconNames(final TWhitelistResponse whitelist) {
		Set<String> set = new HashSet<>();

		// Throws NullPointerException if updatedApps is null.
		for (TClientApp app : whitelist.updatedApps) {
			TAppInfo appInfo = app.appInfo;
			if (!appInfo.integratedIcon) {
				if (appInfo.icon != null) {
					set.add(appInfo.icon);
				}
				if (appInfo.tile != null) {
					set.add(appInfo.tile);
				}
			}
		}

		return set;
	}
	
	/**
	 * Reads a whitelist response from UTF-8 JSON; fields missing from the input stay null, or 0
	 * for lastUpdated.
	 */
	public static com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TWhitelistResponse readWhitelist(final InputStream in) throws IOException {
        com.bosch.softtec.cloud.thrift.myspin.whitelist.service.TWhitelistResponse response;
        JsonReader reader = new JsonReader(new InputStreamReader(in, "UTF-8"));
        
        try {
            reader.beginObject();

            TStructInformation structInfo = null;
            TResponseInformation responseInfo = null;
            Set<TClientApp> updatedApps = null;
            Set<TRegionList> regionLists = null;
            long lastUpdated = 0;
            Set<TAppCategory> categories = null;
            String whitelistName = null;
            String customer = null;

            while (reader.hasNext()) {
                String name = reader.nextName();
                switch (name) {
                case "structInfo":
                    structInfo = CoordinateUtils.readStructInfo(reader);
                    break;
                case "responseInfo":
                    responseInfo = CoordinateUtils.readResponseInfo(reader);
                    break;
                case "updatedApps":
                    updatedApps = CoordinateUtils.readClientApps(reader);
                    break;
                case "regionLists":
                    regionLists = CoordinateUtils.readRegionLists(reader);
                    break;
                case "lastUpdated":
                    lastUpdated = reader.nextLong();
                    break;
                case "categories":
                    categories = CoordinateUtils.readCategories(reader);
                    break;
                case "whitelistName":
                    whitelistName = reader.nextString();
                    break;
                case "customer":
                    customer = reader.nextString();
                    break;
                default:
                    // Unknown keys are skipped so new server fields do not break parsing.
                    reader.skipValue();
                    break;
                }
            }

            reader.endObject();
            
            response = new TWhitelistResponse();
            response.setStructInfo(structInfo);
            response.setResponseInfo(responseInfo);
            response.setUpdatedApps(updatedApps);
            response.setRegionLists(regionLists);
            response.setLastUpdated(lastUpdated);
            response.setCategories(categories);
            response.setWhitelistName(whitelistName);
            response.setCustomer(customer);

        } finally {
            // The reader is closed even when parsing fails, which also closes the stream.
            reader.close();
        }
        return response;
    }

	/**
	 * Merges the {@code updatedWhitelist} with the {@code currentWhitelist}.
	 * 
	 * @param currentWhitelist The whitelist that is present in the permanent
	 *                         store.
	 * @param updatedWhitelist The updated whitelist that arrived from the
	 *                         cloud.
	 * @return the merged result of the both whitelists.
	 */
	public static TWhitelistResponse mergeWhitelists(
			TWhitelistResponse currentWhitelist,
			TWhitelistResponse updatedWhitelist) {
		// Throws NullPointerException if the updated whitelist has no customer or name.
		boolean sameCustomer = updatedWhitelist.customer.equals(currentWhitelist.customer);
		boolean sameWhitelistName = sameCustomer && updatedWhitelist.whitelistName.equals(currentWhitelist.whitelistName);
		if (!sameCustomer || !sameWhitelistName) {
			logger.trace("Using updated whitelist because customer/whitelist name is different from current.");	
			// A different customer or list replaces the old one entirely, and every app counts as
			// available from now.
			for (TClientApp updatedApp : updatedWhitelist.updatedApps) {
				updatedApp.setAvailableSince(System.currentTimeMillis());
			}
			return updatedWhitelist;
		} else {
			TWhitelistResponse mergedWhitelist = new TWhitelistResponse();
			mergedWhitelist.setRegionLists(updatedWhitelist.regionLists);
			// Struct info is kept from the current whitelist; all other top-level fields come from
			// the update.
			mergedWhitelist.setStructInfo(currentWhitelist.structInfo);
			mergedWhitelist.setLastUpdated(updatedWhitelist.lastUpdated);
			mergedWhitelist.setResponseInfo(updatedWhitelist.responseInfo);
			mergedWhitelist.setWhitelistName(updatedWhitelist.whitelistName);
			mergedWhitelist.setCustomer(updatedWhitelist.customer);
			mergedWhitelist.setCategories(updatedWhitelist.categories);
	
			// all apps, that are of interest for the current region list
			Set<TClientApp> currentApps = currentWhitelist.updatedApps;
			// all apps, that were received with the delta-update
			SparseArray<TClientApp> receivedApps = new SparseArray<>();
	
			// turn whitelist into a map (keyed by the appInfo id) for efficient
			// lookup.
			if (updatedWhitelist.isSetUpdatedApps()) {
				for (TClientApp app : updatedWhitelist.updatedApps) {
					// Apps with the same id overwrite earlier ones, so the last one wins.
					receivedApps.put(app.appInfo.id, app);
				}
			}
	
			// go through all apps that are of interest for the current region list.
			// For each app, the following cases can occur:
			// * the app was not included in the delta-update: merge it by using
			// the available date from the previous version.
			// * the app was part of both the previous update and the delta-update:
			// merge it by using the available date from the previous update.
			//
			// Additionally, it is checked if the app has the flag integratedIcon
			// set and if it indeed can be used.
			SparseArray<TClientApp> mergedApps = new SparseArray<>();
	
			// Apps only in the delta and not in the current list are not handled here; they are
			// added below when a region list asks for them.
			for (TClientApp currentApp : currentApps) {
				TClientApp updatedApp = receivedApps.get(currentApp.appInfo.id);
	
				if (updatedApp != null) {
					// check integratedIcon-flag
					if (currentApp.appInfo.integratedIcon
							&& currentApp.appInfo.icon
									.equals(updatedApp.appInfo.icon)
							&& currentApp.appInfo.tile
									.equals(updatedApp.appInfo.tile)) {
						// app has the integratedIcon-flag set and can be used
						updatedApp.appInfo.setIntegratedIcon(true);
					} else {
						// We need to unset the flag here, since updatedApp
						// might have been set to isIntegratedIcon=true by the
						// whitelist. But now, the integratedIcon-flag of
						// CurrentApp is false and therefore we can't use it
						// and need to unset the flag here.
						updatedApp.appInfo.setIntegratedIcon(false);
					}
	
					// Copies the updated app but keeps the original availableSince, so an update
					// does not reset when an app became available.
					TClientApp mergedApp = new TClientApp(updatedApp);
					mergedApp.setAvailableSince(currentApp.availableSince);
					mergedApps.put(updatedApp.appInfo.id, mergedApp);
				} else {
					TClientApp mergedApp = new TClientApp(currentApp);
					// don't need to set the availableSince-field since the app is
					// already part of the last update
					mergedApps.put(currentApp.appInfo.id, mergedApp);
				}
			}
	
			// filter apps by region list
			Set<TRegionList> regionLists = mergedWhitelist.regionLists;
			// Apps named by several region lists are added only once.
			Set<Integer> orderedAppIds = new HashSet<>();
			Set<TClientApp> apps = new HashSet<>();
	
			// collect all IDs (specifies by all region lists)
			for (TRegionList regionList : regionLists) {
				if (regionList.apps != null) {
					orderedAppIds.addAll(regionList.apps);
				} else {
					logger.warn(
							"Got null for the following region's app list: {}",
							regionList);
				}
			}
	
			// create set of queried apps
			for (Integer id : orderedAppIds) {
				TClientApp app = mergedApps.get(id);
	
				// Apps from the current whitelist that no region list names are dropped.
				if (app != null) {
					apps.add(app);
				} else {
					// check whether the app is part of the newly received whitelist
					app = receivedApps.get(id);
	
					// Ids unknown to both whitelists are silently ignored.
					if (app != null) {
						// app was newly added, therefore set availableSince to
						// the current timestamp
						app.setAvailableSince(System.currentTimeMillis());
						apps.add(app);
					}
				}
			}
	
			mergedWhitelist.setUpdatedApps(apps);
	
			return mergedWhitelist;
		}
	}

}
