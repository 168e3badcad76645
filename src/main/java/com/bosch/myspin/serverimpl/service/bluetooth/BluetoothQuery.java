/*
 * Tracks, for one target device, the headset and A2DP connection state and the local adapter name,
 * and forwards changes to a BluetoothQueryHandler. startObserving first runs stop to clear any
 * earlier session, then checks the handler's device name with its connectionFilter. After that it
 * requests both profile proxies and registers a broadcast receiver for connection-state and
 * local-name changes. Each proxy arrival or state broadcast goes through
 * dispatchProfileConnectionState. That method scans the proxy's connected devices and reports
 * connected if any address matches the filter, otherwise disconnected. The adapter, proxies,
 * receiver and handler are shared fields that stop clears together.
 */
package com.bosch.myspin.serverimpl.service.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.bosch.myspin.serversdk.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Bluetooth queries.
 */
public final class BluetoothQuery {

    /**
     * Logging TAG.
     */
    public static final Logger.LogComponent logComponent = Logger.LogComponent.Connection;

    /**
     * Handler for bluetooth queries.
     */
    public BluetoothQueryHandler resultHandler;

    /**
     * Weak reference of the {@link Context}.
     */
    public final WeakReference<Context> contextRef;

    /**
     * Reference of the {@link BluetoothA2dp}.
     */
    public BluetoothA2dp a2dpProfile;

    /**
     * a {@link android.bluetooth.BluetoothHeadset}.
     */
    public BluetoothHeadset headsetProfile;

    /**
     * a {@link BluetoothAdapter}.
     */
    public BluetoothAdapter adapter;

    /**
     * Broadcast receiver for bluetooth state changes.
     */
    public BluetoothStateReceiver receiver;

    /**
     * Flag indicating if the broadcast receiver is registered.
     */
    public boolean receiverRegistered;

    /**
     * Construct a new Instance of bluetooth queries.
     */
    public BluetoothQuery(final Context context) {
        // Only a weak reference is held, so this object does not keep the context alive. Every
        // later use goes through contextRef.get().
        this.contextRef = new WeakReference<Context>(context);
    }

    /**
     * Start listing to {@link BluetoothProfile}.
     * @param adapter a {@link BluetoothAdapter}
     * @param handler an instance of {@link BluetoothQueryHandler}
     */
    public void startObserving(final BluetoothAdapter adapter, final BluetoothQueryHandler handler) {
        Logger.logDebug(logComponent, "BluetoothQuery/startObservingBluetooth");
        // Must run first: it closes earlier proxies and unregisters the earlier receiver, so
        // repeated starts do not stack receivers. It also nulls adapter and resultHandler, which
        // is why they are assigned after it.
        stop();
        this.adapter = adapter;

        // If the configured device name fails validation, the handler gets error code 1 and
        // nothing is registered. resultHandler stays null, but the adapter is kept.
        if (!handler.connectionFilter.validate(handler.deviceName)) {
            handler.onQueryError(1);
            return;
        }

        this.resultHandler = handler;

        // Captured explicitly because "this" inside the anonymous listeners refers to the
        // listener, not to the query.
        final BluetoothQuery query = this;
        // getProfileProxy delivers the proxy later through onServiceConnected. The proxy is stored
        // only when both the profile id and the proxy type match, and then the current state is
        // reported at once.
        this.adapter.getProfileProxy(contextRef.get(), new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(final int profile, final BluetoothProfile proxy) {
                Logger.logDebug(logComponent, "BluetoothQuery/onServiceConnected : ( " + profile + " )");
                if (profile == BluetoothProfile.HEADSET && proxy instanceof BluetoothHeadset) {
                    query.headsetProfile = (BluetoothHeadset) proxy;
                    dispatchProfileConnectionState(query, proxy, profile);
                }
            }

            @Override
            public void onServiceDisconnected(final int profile) {
                // The stored proxy is not cleared here. Its connected devices are re-read instead,
                // and that result decides whether connected or disconnected is reported.
                if (profile == BluetoothProfile.HEADSET
                    && query.headsetProfile != null) {
                    Logger.logDebug(logComponent, "BluetoothQuery/onServiceDisconnected : ( " + profile + " )");
                    dispatchProfileConnectionState(query, query.headsetProfile, BluetoothProfile.HEADSET);
                }
            }
        }, BluetoothProfile.HEADSET);
        this.adapter.getProfileProxy(contextRef.get(), new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(final int profile, final BluetoothProfile proxy) {
                Logger.logDebug(logComponent, "BluetoothQuery/onServiceConnected : ( " + profile + " )");
                if (profile == BluetoothProfile.A2DP && proxy instanceof BluetoothA2dp) {
                    query.a2dpProfile = (BluetoothA2dp) proxy;
                    dispatchProfileConnectionState(query, proxy, profile);
                }
            }

            @Override
            public void onServiceDisconnected(final int profile) {
                if (profile == BluetoothProfile.A2DP
                    && query.a2dpProfile != null) {
                    Logger.logDebug(logComponent, "BluetoothQuery/onServiceDisconnected : ( " + profile + " )");
                    dispatchProfileConnectionState(query, query.a2dpProfile, BluetoothProfile.A2DP);
                }
            }
        }, BluetoothProfile.A2DP);

        // One receiver covers both profiles' connection-state broadcasts and local name changes.
        final IntentFilter filter = new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED);
        receiver = new BluetoothStateReceiver();
        // receiverRegistered is set right after registration so that stop knows the receiver must
        // be unregistered.
        contextRef.get().registerReceiver(receiver, filter);
        this.receiverRegistered = true;

        // Sends the first name report right away, using the adapter's current name and enabled
        // state.
        this.resultHandler.onBtNameChanged(adapter.getName(), adapter.isEnabled());
        Logger.logDebug(logComponent, "BluetoothQuery/startObservingBluetooth : end");
    }

    /**
     * Stops listing to {@link BluetoothProfile}.
     */
    public void stop() {
        Logger.logDebug(logComponent, "BluetoothQuery/stop");
        // Proxies are closed through the adapter that opened them, so they are released only when
        // an adapter is known.
        if (this.adapter != null) {
            if (a2dpProfile != null) {
                adapter.closeProfileProxy(BluetoothProfile.A2DP, a2dpProfile);
                a2dpProfile = null;
            }
            if (headsetProfile != null) {
                adapter.closeProfileProxy(BluetoothProfile.HEADSET, headsetProfile);
                headsetProfile = null;
            }
        }
        if (this.receiver != null && this.receiverRegistered) {
            // An IllegalArgumentException from an unregistered receiver is logged. The flag and
            // the reference are cleared either way.
            try {
                contextRef.get().unregisterReceiver(this.receiver);
            } catch (IllegalArgumentException e) {
                Logger.logInfo(logComponent, "BluetoothQuery/stop could not unregister broadcast receiver - not registered.", e);
            }
            this.receiverRegistered = false;
            this.receiver = null;
        }
        this.adapter = null;
        // If a callback still reaches dispatchProfileConnectionState after this, reading the null
        // resultHandler raises a NullPointerException, which is caught and logged there.
        this.resultHandler = null;
    }

    /**
     * Dispatch the results about the current bluetooth state.
     * @param query the query whose handler receives the result
     * @param bluetoothProfile proxy object of the bluetooth profile
     * @param profile the bluetooth profile id
     */
    public static void dispatchProfileConnectionState(final BluetoothQuery query,
                                                      final BluetoothProfile bluetoothProfile,
                                                      final int profile) {
        Logger.logDebug(logComponent, "BluetoothQuery/dispatchProfileConnectionState(" + bluetoothProfile + ", " + profile + ")");
        // A profile whose proxy has not arrived yet is null, and no state is reported for it.
        if (bluetoothProfile == null) {
            return;
        }

        try {
            // The first loop over the devices only logs them. The second loop does the matching.
            final List<BluetoothDevice> btList = bluetoothProfile.getConnectedDevices();
            for (final BluetoothDevice device : btList) {
                Logger.logDebug(logComponent, "device: " + device.getName() + " " + device.getAddress());
            }
            Logger.logDebug(logComponent, "BluetoothQuery/dispatchProfileConnectionState : List<BluetoothDevice> empty: " + btList.isEmpty());

            for (final BluetoothDevice device : btList) {
                final String receivedAddress = device.getAddress();
                final String deviceName = query.resultHandler.deviceName;
                Logger.logDebug(logComponent, "BluetoothQuery/dispatchProfileConnectionState : " + receivedAddress + " == "
                    + deviceName);
                // The first device whose address matches wins: connected is reported once and the
                // scan ends. Example: devices A and B where only B matches gives one connected
                // call. An empty list or no match gives disconnected.
                if (query.resultHandler.connectionFilter.matches(receivedAddress, deviceName)) {
                    query.resultHandler.onBtProfileConnected(profile);
                    return;
                }
            }
            Logger.logDebug(logComponent, "BluetoothQuery/dispatchProfileConnectionState : no match ");
            query.resultHandler.onBtProfileDisconnected(profile);
        } catch (NullPointerException e) {
            Logger.logError(logComponent, "BluetoothQuery//dispatchProfileConnectionState NullPointerException : " + e.getLocalizedMessage());
        }
    }

    /**
     * Broadcast receiver for bluetooth state changes.
     */
    public final class BluetoothStateReceiver extends BroadcastReceiver {

        /**
         * Owner of this.
         */
        public BluetoothQuery owner;

        /**
         * Construct a new Instance of broadcast receiver for bluetooth state changes.
         */
        public BluetoothStateReceiver() {
            super();
            // Ties the receiver to the enclosing query so broadcasts read that query's current
            // proxies and handler.
            owner = BluetoothQuery.this;
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (context == null
                || intent  == null) {
                return;
            }
            Logger.logDebug(logComponent, "BluetoothQuery/onReceive : ( " + intent.getAction() + " )");
            // The action string picks which proxy to re-scan. Any other action is ignored.
            switch (intent.getAction()) {
                case BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED:
                    dispatchProfileConnectionState(owner, owner.headsetProfile, BluetoothProfile.HEADSET);
                    break;
                case BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED:
                    dispatchProfileConnectionState(owner, owner.a2dpProfile, BluetoothProfile.A2DP);
                    break;
                case BluetoothAdapter.ACTION_LOCAL_NAME_CHANGED:
                    // Reads the enclosing query's adapter field, which is the same field as
                    // owner.adapter.
                    owner.resultHandler.onBtNameChanged(adapter.getName(), adapter.isEnabled());
                    break;
                default:
                    // do nothing
                    break;
            }
        }
    }
}
