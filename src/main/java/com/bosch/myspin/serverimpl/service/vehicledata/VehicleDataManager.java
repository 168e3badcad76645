package com.bosch.myspin.serverimpl.service.vehicledata;

import android.location.Location;
import android.os.Bundle;
import android.os.Message;
import android.os.RemoteException;

import com.bosch.myspin.serverimpl.service.apps.AppPackage;
import com.bosch.myspin.serverimpl.service.apps.ClientId;
import com.bosch.myspin.serverimpl.protocol.ProtocolHandler;
import com.bosch.myspin.serverimpl.service.RemoteExceptionManager;
import com.bosch.myspin.serverimpl.service.remote.ClientMessenger;
import com.bosch.myspin.serversdk.utils.Logger;
import com.bosch.myspin.serversdk.vehicledata.VehicleDataContainer;
import com.bosch.myspin.serversdk.vehicledata.nmea.MySpinLocationFactory;

import java.io.Serializable;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to manage vehicle data requests.
 */
public final class VehicleDataManager {

    public static final Logger.LogComponent logComponent = Logger.LogComponent.VehicleData;

    /**
     * Callback for receiving information about vehicle data service status.
     */
    public interface VehicleDataCallback {
    }

    /**
     * Possible versions of Client-Messenger.
     */
    public enum MessengerVersion {
        /**
         * Version 1.1.0 of Client-Messenger.
         */
        MESSENGER_V110,
        /**
         * Version 1.2.0 of Client-Messenger.
         */
        MESSENGER_V120,
        /**
         * Version 1.3.0 of Client-Messenger.
         */
        MESSENGER_V130
    }

    /**
     * Enabled vehicle data filter values per client app.
     */
    public final Map<AppPackage, Set<VehicleDataContainer>> vehicleDataFilters = new HashMap<AppPackage, Set<VehicleDataContainer>>();
    /**
     * List of active vehicle data containers
     */
    public final Set<VehicleDataContainer> activeDataContainers = new HashSet<VehicleDataContainer>();
    /**
     * List of currently filtered apps.
     */
    public final Set<AppPackage> filteredApps = new HashSet<AppPackage>();

    /**
     * This is the list of the client applications which have an established connection with the server. It is used for
     * dispatching the updates of different vehicle data items.
     */
    public final Map<MessengerVersion, Set<ClientMessenger>> handlersByVersion = new HashMap<MessengerVersion, Set<ClientMessenger>>();

    /**
     * Notified when the binder of a client is dead.
     */
    public final RemoteExceptionManager service;

    /**
     * The callback for receiving information about vehicledata service status.
     */
    public final VehicleDataCallback callback;
    /**
     * Cached last known values for vehicle data.
     */
    public final VehicleDataBundleMap vehicleDataBundles = new VehicleDataBundleMap();

    public boolean enabled;

    /**
     * Instance Constructor.
     *
     * @param service  The service to which this manager is attached.
     * @param callback The vehicle data callback.
     */
    public VehicleDataManager(final RemoteExceptionManager service, final VehicleDataCallback callback) {
        this.service = service;
        this.callback = callback;
    }

    /**
     * Forward a message to client with vehicle data received.
     *
     * @param handler      The messenger to the client.
     * @param key          The vehicle data id.
     * @param vehicleData  the vehicle data {@link Message}
     */
    public final void sendToHandler(final ClientMessenger handler, final long key, final Message vehicleData) {

        if (handler == null) {
            return;
        }

        AppPackage clientPackage = handler.clientSettings;

        // A client receives a key only if its package has a filter set containing that key;
        // packages with no filter entry get nothing.
        boolean sendAllowed = vehicleDataFilters.containsKey(clientPackage)
            && vehicleDataFilters.get(clientPackage).contains(new VehicleDataContainer(false, key));
        if (sendAllowed) {
            try {
                handler.messenger.send(vehicleData);
            } catch (final RemoteException e) {
                Logger.logError(logComponent, "VehicleDataManager/sendVehicleDataToMessenger,"
                    + " binder is dead, its hosting process no longer exists.");
                // A dead binder is reported so the client can be dropped; the loop over other
                // clients continues.
                service.notifyRemoteException(handler.client);
            }
        }
    }

    /**
     * Forward allowed vehicle data keys for specific application.
     *
     * @param clientMessenger The messenger to the client.
     */
    public final void forwardAllowedKeys(final MessengerVersion version, final ClientMessenger clientMessenger) {
        Logger.logDebug(logComponent, "forwardAllowedKeys/ to " + clientMessenger.clientSettings + " with version " + version);
        // Version 1.1.0 clients have no key activation message, so they never receive the
        // allowed-key list.
        if (version == MessengerVersion.MESSENGER_V110) {
            return;
        }

        // With no filters at all, no client is told its keys.
        if (vehicleDataFilters.size() == 0) {
            Logger.logWarning(logComponent, "VehicleDataManager/forwardAllowedKeys whitelist is empty");
            return;
        }

        AppPackage clientPackage = clientMessenger.clientSettings;
        if (!vehicleDataFilters.containsKey(clientPackage)) {
            Logger.logWarning(logComponent, ""
                + "VehicleDataManager/forwardAllowedKeys no vehicle data filter information for given package: "
                + clientPackage);
            return;
        }
        Bundle vehicleDataKeyFlags = prepareVehicleDataFilterBundle(clientPackage);
        Logger.logDebug(logComponent, "VehicleDataManager/forward vehicle data flags to " + clientPackage);
        Message legacyMessage = new Message();
        // key activation flags
        legacyMessage.what = 65348;
        legacyMessage.setData(vehicleDataKeyFlags);
        try {
            Logger.logDebug(logComponent, "VehicleDataManager/forwardAllowedKeys to  " + clientMessenger.client);
            clientMessenger.messenger.send(legacyMessage);
        } catch (final RemoteException e) {
            Logger.logWarning(logComponent, "VehicleDataManager/forwardAllowedKeys"
                + "binder is dead, its hosting process no longer exists.", e);
            service.notifyRemoteException(clientMessenger.client);
        }
    }

    /**
     * Forward allowed vehicle data keys to all connected applications
     */
    public final void forwardAllowedKeysToAll() {

        MessengerVersion version120 = MessengerVersion.MESSENGER_V120;

        synchronized (handlersByVersion) {
            // Version 1.3.0 clients are only sent keys while not active, whereas every version
            // 1.2.0 client is sent them each time.
            if (handlersByVersion.get(MessengerVersion.MESSENGER_V130) != null) {
                for (ClientMessenger clientMessenger : handlersByVersion.get(MessengerVersion.MESSENGER_V130)) {
                    if (!clientMessenger.isActive()) {
                        forwardAllowedKeys(MessengerVersion.MESSENGER_V130, clientMessenger);
                    }
                }
            }
            if (handlersByVersion.get(version120) != null) {
                for (ClientMessenger clientMessenger : handlersByVersion.get(version120)) {
                    forwardAllowedKeys(version120, clientMessenger);
                }
            }
        }
    }

    /**
     * Creates the vehicle data {@link Message} object.
     *
     * @param key  the vehicle data key.
     * @param data data bundle
     * @return {@link Message}
     */
    public static Message createVehicleDataMessage(final long key, final Bundle data) {
        // Null data yields null, and callers skip sending in that case.
        if (data == null) {
            return null;
        }
        // The key is written into the cached bundle itself, so the stored bundle also carries this
        // extra entry afterwards.
        data.putLong("com.bosch.myspin.EXTRA_VEHICLE_DATA_KEY", key);
        Message message = new Message();
        // vehicle data message
        message.what = 65347;
        message.setData(data);
        return message;
    }

    /**
     * Rebuilds the active keys and the filtered apps from the filters, tells the apps their
     * allowed keys and asks the IVI for the active keys.
     */
    public final synchronized void updateFilters() {
        activeDataContainers.clear();
        filteredApps.clear();
        for (final Map.Entry<AppPackage, Set<VehicleDataContainer>> filter : vehicleDataFilters.entrySet()) {
            activeDataContainers.addAll(filter.getValue());
            filteredApps.add(filter.getKey());
        }
        forwardAllowedKeysToAll();
        ProtocolHandler.getInstance().stateMachine.sendVehicleDataFilter(
            new ArrayList<VehicleDataContainer>(activeDataContainers));
    }

    /**
     * Prepares to send bundle with vehicle data filter information.
     *
     * @param appId for which bundle is to be prepared for.
     * @return bundle
     */
    public final Bundle prepareVehicleDataFilterBundle(final AppPackage appId) {
        Logger.logDebug(logComponent, "VehicleDataManager/prepareVehicleDataFilterBundle() called with: appId = [" + appId
            + "]");

        // An app with no filter entry still gets a bundle, holding an empty list.
        List<VehicleDataContainer> filterList = new ArrayList<VehicleDataContainer>();
        Set<VehicleDataContainer> allowedVehicleData = vehicleDataFilters.get(appId);
        if (allowedVehicleData != null) {
            filterList.addAll(allowedVehicleData);
        }

        Bundle filterBundle = new Bundle();
        // The cast holds because filterList was created as an ArrayList just above.
        filterBundle.putParcelableArrayList("com.bosch.myspin.KEY_VEHICLE_DATA_FILTER", (ArrayList<VehicleDataContainer>)
            filterList);
        return filterBundle;
    }

    /**
     * Method to query the service layer about the new vehicle data information. If it's necessary the information
     * could be forwarded to the client.
     *
     * @param key  vehicle data id
     * @param jsonData the vehicle data JSON string
     */
    public final synchronized void onVehicleDataUpdate(final long key, final String jsonData) {

        MessengerVersion version110 = MessengerVersion.MESSENGER_V110;

        MessengerVersion version120 = MessengerVersion.MESSENGER_V120;

        if (null == jsonData) {
            return;
        }
        // The bundle is merged into the cache before anything is sent, so clients always receive
        // the cumulative state for the key, not just the fields of this update.
        if (jsonToBundle(key, jsonData)) {
            // first send bundle
            Bundle valuesBundle = vehicleDataBundles.bundles.get(key);
            Message message;

            // send to version 1.3.0 - handlers if present
            if (handlersByVersion.get(MessengerVersion.MESSENGER_V130) != null
                    && handlersByVersion.get(MessengerVersion.MESSENGER_V130).size() > 0) {
                // Version 1.3.0 clients get the full bundle, including status entries that the
                // older formats reject.
                message = createVehicleDataMessage(key, valuesBundle);
                if (null != message) {
                    sendToVersionHandlers(MessengerVersion.MESSENGER_V130, message, key);
                }
            }

            // to version 1.2.0 - handlers if present
            try {
                if (handlersByVersion.get(version120) != null && handlersByVersion.get(version120).size() > 0) {
                    message = createJsonMessage(key, valuesBundle);
                    if (null != message) {
                        sendToVersionHandlers(version120, message, key);
                    }
                }

                // to version 1.1.0 - handlers if present
                if (handlersByVersion.get(version110) != null && handlersByVersion.get(version110).size() > 0) {
                    message = createLegacyMessage(key, valuesBundle);
                    if (null != message) {
                        sendToVersionHandlers(version110, message, key);
                    }
                }
            } catch (final JSONException e) {
                Logger.logError(logComponent, "VehicleDataManager/forwardData"
                    + "cant forward vehicle data ", e);
            }
        } else {
            Logger.logError(logComponent, "VehicleDataManager/onVehicleDataUpdate"
                + "not valid json, will be not forwarded: " + jsonData);
        }
    }

    public static String describeContainers(final List<VehicleDataContainer> ids) {
        if (null == ids) {
            return "null";
        }
        final StringBuilder sb = new StringBuilder("[");
        for (final VehicleDataContainer id : ids) {
            sb.append(id.key).append(",");
        }
        return sb.append("]").toString();
    }

    /**
     * Method to convert a vehicle data JSON string in a Bundle for further processing.
     *
     * @param key  vehicle data id
     * @param jsonData string
     * @return true if conversion was successful
     */
    public final boolean jsonToBundle(final long key, final String jsonData) {
        // Rejected before parsing; the cached bundle for the key is left unchanged.
        if (jsonData.isEmpty()) {
            Logger.logError(logComponent, "VehicleDataManager/jsonToBundle"
                + "cannot create bundle from empty json: " + jsonData);
            return false;
        }

        JSONObject json;
        try {
            json = new JSONObject(jsonData);
        } catch (final JSONException e) {
            Logger.logError(logComponent, "VehicleDataManager/jsonToBundle"
                + "cannot parse json " + jsonData, e);
            return false;
        }

        // Parse json and put to bundle
        try {
            // The bundle for a key is created on first use and then updated field by field, so
            // fields missing from a later update keep their earlier values.
            Bundle bundle = vehicleDataBundles.bundles.get(key);
            if (bundle == null) {
                bundle = new Bundle();
                vehicleDataBundles.bundles.put(key, bundle);
            } else {
                // A new value without status clears the previously stored status
                if (!json.has("status")) {
                    if (json.has("value")) {
                        bundle.remove("status");
                    }
                }
            }
            final Iterator<String> it = json.keys();
            // We put json data in bundle in key -> data
            while (it.hasNext()) {
                final String k = it.next();
                final Object v = json.get(k);
                // Nested objects and arrays are stored as their JSON text, because a Bundle cannot
                // hold them directly.
                if (v instanceof JSONObject) {
                    bundle.putString(k, v.toString());
                } else {
                    if (v instanceof JSONArray) {
                        bundle.putString(k, v.toString());
                    } else {
                        if (null != v) {
                            try {
                                // Scalars such as String, Boolean and Number are Serializable; any
                                // value that is not is logged and skipped, and the update still
                                // counts as successful.
                                bundle.putSerializable(k, (Serializable) v);
                            } catch (final ClassCastException e) {
                                Logger.logError(logComponent, "VehicleDataManager/jsonToBundle"
                                    + " cannot cast " + v + " to Serializable!", e);
                            }
                        }
                    }
                }
            }

        } catch (final JSONException e) {
            // A failure here can leave the bundle partly updated, and it stays in the cache.
            Logger.logError(logComponent, "VehicleDataManager/jsonToBundle"
                + "cannot parse json " + jsonData, e);
            return false;
        }
        return true;
    }

    /**
     * Method to forward new vehicle data information to corresponding clients.
     *
     * @param version  messaging engine version of the handlers to which the information should be forwarded
     * @param message the message to send
     * @param vehicleDataKey  vehicle data key
     */
    public final void sendToVersionHandlers(final MessengerVersion version, final Message message, final long vehicleDataKey) {
        synchronized (handlersByVersion) {
            final Set<ClientMessenger> handlersForVersion = handlersByVersion.get(version);
            if (handlersForVersion == null) {
                return;
            }
            for (final ClientMessenger clientMessenger : handlersForVersion) {
                sendToHandler(clientMessenger, vehicleDataKey, message);
            }
        }
    }

    /**
     * Forwards a new NMEA string as vehicle data update.
     *
     * @param nmeaString the nmea string
     */
    public final void onNmeaUpdate(final String nmeaString) {
        // Null or empty strings are ignored, so they never clear the cached position.
        if (null == nmeaString || nmeaString.isEmpty()) {
            return;
        }
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("value", nmeaString);
            // NMEA data key
            onVehicleDataUpdate(1L, jsonData.toString());
        } catch (final JSONException e) {
            Logger.logError(logComponent, "VehicleDataManager/Can't create JSON for nmea data: " + nmeaString, e);
        }
    }

    /**
     * Forwards a change of the night mode as vehicle data update.
     *
     * @param nightModeOn the night mode
     */
    public final void onNightModeChanged(final boolean nightModeOn) {
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put("value", nightModeOn);
            // night mode key
            onVehicleDataUpdate(3L, jsonData.toString());
        } catch (JSONException e) {
            Logger.logError(logComponent, "VehicleDataManager/Can't create JSON for night data: " + nightModeOn, e);
        }
    }

    /**
     * Creates client message in version 1.1.0.
     *
     * @param key  vehicle data key
     * @param bundle    vehicle data bundle
     */
    public final Message createLegacyMessage(final long key, final Bundle bundle) {

        // Status-bearing data has no legacy form; clients of this version just miss that update.
        if (bundle == null || bundle.containsKey("status")) {
            return null; // no bundle or not supported data
        }

        Message legacyMessage = null;

        // handle nmea data
        if (key == 1L) {
            final String nmeaString = bundle.getString("value");
            // try to create location
            try {
                // A null Location without an exception also yields null, so nothing is sent.
                final Location location = MySpinLocationFactory.parseNmea(nmeaString);
                if (location != null) {
                    legacyMessage = new Message();
                    // position update
                    legacyMessage.what = 1;
                    legacyMessage.obj = location;
                }
            } catch (final ParseException e) {
                Logger.logWarning(logComponent, "VehicleDataManager/NMEA string is broken! Position update not broadcast.", e);
                return null;
            }

            // handle night mode flag
        } else {
            if (key == 3L) {
                final boolean isNightModeOn = bundle.getBoolean("value");
                legacyMessage = new Message();
                if (isNightModeOn) {
                    legacyMessage.what = 5;
                } else {
                    legacyMessage.what = 4;
                }
                // handle moving status
            } else {
                if (key == 2L) {
                    // Key 2 stores the inverse of moving (see onMovingChanged), so true here means
                    // not moving. Example: movingOn=true stores false, which gives what=3.
                    boolean isParking = bundle.getBoolean("value");
                    legacyMessage = new Message();
                    if (isParking) {
                        legacyMessage.what = 2;
                    } else {
                        legacyMessage.what = 3;
                    }
                } else {
                    return null;
                }
            }
        }

        return legacyMessage;
    }

    /**
     * Forwards a change of the moving status as vehicle data update.
     *
     * @param movingOn the moving status
     */
    public final void onMovingChanged(final boolean movingOn) {
        JSONObject jsonData = new JSONObject();
        try {
            // The value is inverted before storing, so true in the cache means not moving.
            jsonData.put("value", !movingOn);
            // moving status key
            onVehicleDataUpdate(2L, jsonData.toString());
        } catch (JSONException e) {
            Logger.logError(logComponent, "VehicleDataManager/Can't create JSON for moving data: " + movingOn, e);
        }
    }

    /**
     * Creates client message in version 1.2.0.
     *
     * @param key           vehicle data key
     * @param vehicleDataBundle vehicle data bundle
     * @throws JSONException in case of error
     */
    public final Message createJsonMessage(final long key, final Bundle vehicleDataBundle) throws JSONException {

        if (vehicleDataBundle == null || vehicleDataBundle.containsKey("status")) {
            return null; // no bundle or not supported data
        }

        Message jsonMessage = new Message();
        // vehicle data message
        jsonMessage.what = 65347;
        // The key is cast to int for arg1; keys beyond the int range would be truncated.
        jsonMessage.arg1 = (int) key;
        Bundle messageJsonData = new Bundle();

        String jsonString = null;

        // handle nmea data
        if (key == 1L) {
            final String nmeaString = vehicleDataBundle.getString("value");
            // create JSON object
            if (null != nmeaString && !nmeaString.isEmpty()) {
                JSONObject jsonData = new JSONObject();
                jsonData.put("nmea", nmeaString);
                jsonString = jsonData.toString();
            }
            // handle night mode flag
        } else {
            if (key == 3L) {
                final boolean isNightModeOn = vehicleDataBundle.getBoolean("value");
                JSONObject jsonData = new JSONObject();
                jsonData.put("night", isNightModeOn);
                jsonString = jsonData.toString();
                // handle moving status
            } else {
                if (key == 2L) {
                    // The stored value is the inverse of moving, so it is inverted back here.
                    final boolean isMovingOn = !vehicleDataBundle.getBoolean("value");
                    JSONObject jsonData = new JSONObject();
                    jsonData.put("moving", isMovingOn);
                    jsonString = jsonData.toString();
                }
            }
        }

        // For keys other than 1, 2 and 3, or an empty NMEA string, the string is null yet a
        // message is still built and sent.
        messageJsonData.putString("com.bosch.myspin.KEY_VEHICLE_DATA", jsonString);
        jsonMessage.setData(messageJsonData);
        return jsonMessage;
    }

    /**
     * Creates message to send to application with version of Client-Messenger matching client Applications version.
     *
     * @param messengerVersion version of client Messenger to which message should be sent
     * @param key              vehicle data id
     * @param vehicleDataBundle          bundle with vehicle data
     * @return message or null
     */
    public final Message prepareMessageForVersion(final MessengerVersion messengerVersion, final long key, final Bundle vehicleDataBundle) {
        Message message;
        try {
            switch (messengerVersion) {
                case MESSENGER_V110:
                    // Client is using the legacy handler (version 1.1.0)
                    message = createLegacyMessage(key, vehicleDataBundle);
                    break;
                case MESSENGER_V120:
                    // Client is using the JSON handler (version 1.2.0)
                    message = createJsonMessage(key, vehicleDataBundle);
                    break;
                case MESSENGER_V130:
                    // Client is using the vehicle data message handler (version 1.3.0)
                    message = createVehicleDataMessage(key, vehicleDataBundle);
                    break;
                default:
                    return null;
            }
        } catch (final JSONException e) {
            message = null;
            Logger.logError(logComponent,
                "VehicleDataManager/prepareMessageForSdkVersion, exception occurred during message preparation");
        }
        return message;
    }

    /**
     * Adds a handler from a new client application. The new handler will be used for dispatching the updates of the
     * specific vehicle data key to the corresponding client application.
     *
     * @param messengerVersion the messaging engine version with which the clients Messenger was created
     * @param clientMessenger  the handler from the new client application
     */
    public final synchronized void addVehicleDataHandler(final MessengerVersion messengerVersion, final ClientMessenger clientMessenger) {

        synchronized (handlersByVersion) {
            Logger.logDebug(logComponent, "VehicleDataManager/addVehicleDataHandler: version: " + messengerVersion + " app " + clientMessenger.client);
            // Each version's set is copy-on-write, so sends can iterate it while handlers are
            // added or removed.
            if (handlersByVersion.get(messengerVersion) == null) {
                final CopyOnWriteArraySet<ClientMessenger> newVector = new CopyOnWriteArraySet<ClientMessenger>();
                newVector.add(clientMessenger);
                handlersByVersion.put(messengerVersion, newVector);
            } else {
                handlersByVersion.get(messengerVersion).add(clientMessenger);
            }

            // Only a client that is not yet active gets its allowed keys and a replay of every
            // cached value it is permitted, so it starts with the current state.
            if (!clientMessenger.isActive()) {
                forwardAllowedKeys(messengerVersion, clientMessenger);
                // Iterating the cache here is safe from changes by onVehicleDataUpdate because
                // both methods are synchronized on this manager.
                for (Long key : vehicleDataBundles) {
                    boolean sendAllowed = vehicleDataFilters.containsKey(clientMessenger.clientSettings)
                        && vehicleDataFilters.get(clientMessenger.clientSettings)
                        .contains(new VehicleDataContainer(false, key));
                    if (sendAllowed) {
                        Message message = prepareMessageForVersion(messengerVersion, key, vehicleDataBundles.getBundle(key));
                        if (null != message) {
                            sendToHandler(clientMessenger, key, message);
                        }
                    }
                }
            }
        }
    }

    /**
     * Remove client application related handler.
     *
     * @param source the client which should not receive VD updates any more.
     */
    public final synchronized void removeVehicleDataBinder(final ClientId source) {
        Logger.logDebug(logComponent, "VehicleDataManager/removeVehicleDataBinder for " + source);
        synchronized (handlersByVersion) {
            // Every version's set is searched, but in each set only the first handler matching the
            // client is removed.
            for (MessengerVersion version : handlersByVersion.keySet()) {
                final Set<ClientMessenger> handlers = handlersByVersion.get(version);
                if (handlers != null) {
                    ClientMessenger toRemove = null;
                    for (final ClientMessenger clientMessenger : handlers) {
                        if (clientMessenger.client.equals(source)) {
                            toRemove = clientMessenger;
                            break;
                        }
                    }
                    if (null != toRemove) {
                        // Removing from the copy-on-write set after the loop keeps the iteration
                        // over the earlier snapshot valid.
                        handlers.remove(toRemove);
                    }
                }
            }
        }
    }
}
