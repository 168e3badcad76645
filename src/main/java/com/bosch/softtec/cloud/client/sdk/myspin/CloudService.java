/*
 * Runs one SDK connection service on Android. configure checks and stores the settings, start
 * builds the underlying Connection from that stored config and activates the registered live
 * services, and stop undoes both. Live services sit in a map keyed by the class of their config,
 * so there is one service per config type, and add or deactivate only touch a service's activation
 * while the service is started. configure must succeed before start, and calling configure on a
 * running service stops it and starts it again. Every start compares the hashed device ID with the
 * one saved in preferences and drops stored credentials when they differ.
 */
package com.bosch.softtec.cloud.client.sdk.myspin;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.analytics.AnalyticsService;
import com.bosch.softtec.cloud.client.sdk.myspin.config.AndroidConfiguration;
import com.bosch.softtec.cloud.client.sdk.myspin.config.CloudServiceConfiguration;
import com.bosch.softtec.cloud.client.sdk.myspin.config.ConfigurationCopy;
import com.bosch.softtec.cloud.client.sdk.myspin.config.ServiceConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.exception.SdkException;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistService;
import com.bosch.softtec.cloud.client.sdk.myspin.news.NewsConfig;
import com.bosch.softtec.cloud.client.sdk.myspin.news.NewsService;
import com.bosch.softtec.cloud.client.sdk.myspin.util.DeviceInfo;
import com.bosch.softtec.cloud.client.sdk.myspin.util.LogEventAction;
import com.bosch.softtec.cloud.client.sdk.myspin.util.LogEventIntents;
import com.bosch.softtec.cloud.client.sdk.myspin.util.PreferencesStore;
import com.bosch.softtec.cloud.client.service.AbstractConnectionService;
import com.bosch.softtec.cloud.client.service.ClientPropertyKey;
import com.bosch.softtec.cloud.client.service.ReporterRegistry;
import com.bosch.softtec.cloud.client.config.GatewayConfig;
import com.bosch.softtec.cloud.client.config.ConnectionConfig;
import com.bosch.softtec.cloud.client.config.LspConfig;
import com.bosch.softtec.cloud.client.transport.Host;
import com.bosch.softtec.cloud.client.service.transport.connection.Connection;
import com.bosch.softtec.cloud.client.transport.credentials.Credentials;
import com.bosch.softtec.cloud.client.transport.credentials.CredentialsHandler;
import com.bosch.softtec.cloud.client.exception.BaseException;

import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class CloudService extends AbstractConnectionService {

	public static final Logger LOG = LoggerFactory.getLogger("CloudService");

	public static final CloudService INSTANCE = new CloudService();

	/**
	 * Keyed by the concrete config class, so adding a second config of the same class replaces the
	 * earlier service; lookups by service type go through findLiveEntry.
	 */
	public Map<Class<? extends ServiceConfig>, LiveService2> liveServices;
	/**
	 * Null until configure succeeds, and start refuses to run while it is null.
	 */
	public CloudServiceConfiguration settings;
	/**
	 * True between a successful start and the next stop; it decides whether live services are
	 * activated or deactivated right away or only registered.
	 */
	public boolean started;

	public CloudService() {
		liveServices = new HashMap<>();
	}

	public final void configure(CloudServiceConfiguration settings) throws IllegalStateException, SdkException {
		// A running service is stopped first and restarted at the end, so if a check below throws
		// after the stop, the service is left stopped.
		final boolean wasStarted = started;
		if (wasStarted) {
			LOG.info("Re-starting the CloudService because it is being configured newly.");
			stop();
		}

		// Add default content to platformInfo
		Map<DeviceProperty, String> platformInfo = (HashMap<DeviceProperty, String>) settings.getPlatformInfo();
		// Only missing entries are filled in, so values the caller already put in the platform
		// info are kept; the cast above requires getPlatformInfo to return a HashMap.
		if (!platformInfo.containsKey(DeviceProperty.OS_TYPE)) {
			platformInfo.put(DeviceProperty.OS_TYPE, "Android");
		}
		if (!platformInfo.containsKey(DeviceProperty.OS_VERSION)) {
			platformInfo.put(DeviceProperty.OS_VERSION, Build.VERSION.RELEASE);
		}
		if (!platformInfo.containsKey(DeviceProperty.DEVICE_MODEL)) {
			platformInfo.put(DeviceProperty.DEVICE_MODEL, DeviceInfo.getModel());
		}
		if (!platformInfo.containsKey(DeviceProperty.DEVICE_MANUFACTURER)) {
			platformInfo.put(DeviceProperty.DEVICE_MANUFACTURER, DeviceInfo.getManufacturer());
		}
		settings.setPlatformInfo(platformInfo);

		try {
			settings.clientConfig.validate();
		} catch (BaseException exception) {
			// Validation failures are wrapped in SdkException so configure only surfaces SDK
			// exceptions to its callers.
			throw new SdkException(exception);
		}

		// The required fields are checked in order, and the first one that is missing or empty
		// aborts configure before any settings are stored.
		if (settings.context == null) {
			throw new SdkException("Context has to be set.");
		}

		if (settings.customerId == null || settings.customerId.isEmpty()) {
			throw new SdkException("Missing or empty customer ID.");
		}

		if (settings.launcherId == null || settings.launcherId.isEmpty()) {
			throw new SdkException("Missing or empty launcher ID.");
		}

		if (settings.launcherVersion == null || settings.launcherVersion.isEmpty()) {
			throw new SdkException("Missing or empty launcher version.");
		}

		// An existing listener is kept; otherwise a PreferencesStore on the context is created,
		// which checkDeviceIdChanged later casts back to PreferencesStore.
		if (listener == null) {
			this.listener = new PreferencesStore(settings.context);
		}

		// Registers the log-event reporter with the shared registry on each configure call.
		ReporterRegistry.reporters.add(LogEventIntents.INSTANCE);

		// The shared action instance is only read here, its value is not used.
		final LogEventAction logEventAction = LogEventAction.INSTANCE;

		try {
			final ConnectionConfig config = settings.clientConfig;
			if (config == null) {
				throw new BaseException("Config is null. Configuration has to be provided.");
			}
			config.validate();
			// The superclass config is what start reads for credentials, keep-alive, device
			// properties and endpoints.
			super.config = config.copy();
		} catch (BaseException exception) {
			throw new SdkException(exception);
		}

		// settings must be an AndroidConfiguration here, or the cast throws ClassCastException.
		this.settings = new AndroidConfiguration((AndroidConfiguration) settings);

		if (wasStarted) {
			start();
		}
	}

	public final void addLiveService(ServiceConfig config) throws SdkException {
		// if we already have a LiveService configured and the CloudService is already started,
		// log a message and stop/deactivate the already running LiveService
		if (liveServices.containsKey(config.getClass()) && started) {
			LOG.info("Re-starting live service '{}' since it is being configured newly.", config.getClass());
			// The old service is deactivated through its class, and findLiveEntry returns the
			// first registered service assignable to that class.
			deactivateLiveService(liveServices.get(config.getClass()).getClass());
		}

		final LiveService2 liveService;

		// The implementation is picked from the config's runtime type; an unknown type throws
		// IllegalArgumentException, even after an older service of that config class was already
		// deactivated above.
		if (config instanceof WhitelistConfig) {
			liveService = new WhitelistService((WhitelistConfig) config);
		} else if (config instanceof NewsConfig) {
			liveService = new NewsService((NewsConfig) config);
		} else if (config instanceof AnalyticsConfig) {
			liveService = new AnalyticsService((AnalyticsConfig) config);
		} else {
			throw new IllegalArgumentException("Unknown config type " + String.valueOf(config.getClass()));
		}

		// When the service is not started, the new service is only registered, and start activates
		// it later.
		if (started) {
			liveService.activate(this);
		}

		// put replaces any earlier entry for the same config class.
		liveServices.put(config.getClass(), liveService);
	}

	public final void deactivateLiveService(final Class<? extends LiveService> liveServiceClass) {
		final Map.Entry<Class<? extends ServiceConfig>, LiveService2> liveEntry = findLiveEntry(liveServiceClass);

		// A class with no registered service only produces a warning, so deactivating twice does
		// not throw.
		if (liveEntry == null) {
			LOG.warn("Trying to deactivate {}, but it is not activated.", liveServiceClass);
			return;
		}

		// While stopped, registered services are not active, because stop deactivated them and
		// addLiveService skips activation, so they are only removed from the map.
		if (started) {
			liveEntry.getValue().deactivate();
		}

		liveServices.remove(liveEntry.getKey());
	}

	/**
	 * Throws instead of returning null when no registered service is of the requested type; the
	 * cast is unchecked because the map holds LiveService2 values.
	 */
	public final <T extends LiveService> T getLiveService(final Class<T> clazz) throws IllegalStateException {
		final Map.Entry<Class<? extends ServiceConfig>, LiveService2> liveEntry = findLiveEntry(clazz);

		if (liveEntry == null) {
			throw new IllegalStateException("The requested LiveService was not activated!");
		}

		@SuppressWarnings("unchecked")
		final T result = (T) liveEntry.getValue();
		return result;
	}

	public final Map.Entry<Class<? extends ServiceConfig>, LiveService2> findLiveEntry(
			final Class<? extends LiveService> clazz) {
		// A linear scan that returns the first entry whose service is an instance of clazz; with
		// HashMap iteration order, which match comes back is not fixed when several match.
		for (final Map.Entry<Class<? extends ServiceConfig>, LiveService2> liveEntry : liveServices.entrySet()) {
			if (clazz.isAssignableFrom(liveEntry.getValue().getClass())) {
				return liveEntry;
			}
		}
		return null;
	}

	public final void start() throws IllegalStateException {
		// configure must have succeeded first.
		if (settings == null) {
			throw new IllegalStateException("Cannot start CloudService since it is not configured.");
		}
		// A second start only logs a warning.
		if (started) {
			LOG.warn("start() was called but CloudService is already started.");
			return;
		}
		if (!super.connectionStarted) {
			// If the superclass isn't started we have to start it:
			final ConnectionConfig config = super.config;
			// The Connection is built from the stored config: credentials from its username and
			// password, then a handler with the persist flag, the client properties and the
			// connection's store.
			final Credentials credentials = new Credentials(config.username, config.password);
			final Connection connection = new Connection(listener, super.config.keepAlive);
			final boolean persistCredentials = super.config.persistCredentials;
			final Map<ClientPropertyKey, String> deviceInfo = super.config.properties;
			connection.credentialsHandler = new CredentialsHandler(credentials, persistCredentials, deviceInfo,
					connection.store);

			// Endpoints are given as "host:port"
			final Host[] addresses;
			if (config instanceof GatewayConfig) {
				final GatewayConfig clusterConfig = (GatewayConfig) config;
				final String[] endpoints = clusterConfig.gateways;
				addresses = new Host[endpoints.length];
				int i = 0;
				for (String endpoint : endpoints) {
					// Splits at the last colon, so "gw:8443" gives host "gw" and port 8443; an
					// endpoint without a colon makes substring throw, and a non-numeric port
					// throws NumberFormatException.
					final String host = endpoint.substring(0, endpoint.lastIndexOf(":"));
					final int port = Integer.parseInt(endpoint.substring(endpoint.lastIndexOf(":") + 1));
					addresses[i] = new Host(host, port, config.keyStore, clusterConfig.secure);
					i++;
				}
			} else {
				// Any config that is not a GatewayConfig must be an LspConfig, or the cast
				// fails.
				final LspConfig endpointConfig = (LspConfig) config;
				// A single provider string, parsed the same way into a one-element host array.
				final String host = endpointConfig.provider.substring(0, endpointConfig.provider.lastIndexOf(":"));
				final int port = Integer.parseInt(
						endpointConfig.provider.substring(endpointConfig.provider.lastIndexOf(":") + 1));
				addresses = new Host[] { new Host(host, port, config.keyStore, endpointConfig.secure) };
			}
			connection.addresses = addresses;

			// clustered is true only for gateway configs, which supply the endpoint list.
			connection.clustered = super.config instanceof GatewayConfig;
			// This service receives the connection's callbacks.
			connection.serviceListener = this;
			connection.start();
			super.connection = connection;
			// This block runs only while connectionStarted is false.
			super.connectionStarted = true;
		}

		started = true;

		for (LiveService2 liveService : liveServices.values()) {
			liveService.activate(this);
		}

		// Runs after the connection exists, because a device change calls dropCredentials, which
		// works on super.connection.
		checkDeviceIdChanged();
	}

	private void checkDeviceIdChanged() {
		String currentDeviceId = DeviceInfo.getHashedDeviceId(copySettings().clientConfig.username, listener,
				settings.context);
		// The stored ID is read from the "deviceUUID" preference, and any difference from the
		// freshly computed hash triggers the reset below.
		String oldDeviceId = ((PreferencesStore) listener).preferences.getString("deviceUUID", "");
		DeviceInfo.LOG.info("Checking Device IDs: {} (current) | {} (stored)", currentDeviceId, oldDeviceId);
		if (!oldDeviceId.equals(currentDeviceId)) {
			LOG.info("Device has changed! Dropping credentials and storing new device information.");
			DeviceInfo.LOG.info("Storing new Device Id: {}", currentDeviceId);
			final PreferencesStore store = (PreferencesStore) listener;
			// The new ID is committed before the credentials are dropped.
			store.putString("deviceUUID", currentDeviceId);
			store.commit();

			dropCredentials();
		}
	}

	/**
	 * Drops the credentials stored for the previous device; the channels go back to the
	 * configured ones.
	 */
	public final void dropCredentials() {
		final Connection connection = (Connection) super.connection;
		// Stored credentials are cleared if there are any; getCredentials then returns the
		// configured pair, which is handed to the pool.
		connection.credentialsHandler.clearStoredCredentials();
		connection.pool.setSettings(connection.credentialsHandler.getCredentials());
	}

	@Override
	public final void stop() {
		// A second stop only logs a warning; otherwise the connection stops first, then each live
		// service is deactivated, and then started is cleared.
		if (!started) {
			LOG.warn("stop() was called but CloudService is already stopped.");
			return;
		}
		super.stop();
		for (LiveService2 liveService : liveServices.values()) {
			liveService.deactivate();
		}
		started = false;
	}

	public final CloudServiceConfiguration copySettings() {
		final CloudServiceConfiguration result;

		// Builds a new object through the copy constructor that matches the runtime type of
		// settings; anything that is not an AndroidConfiguration is cast to ConfigurationCopy.
		if (settings instanceof AndroidConfiguration) {
			result = new AndroidConfiguration((AndroidConfiguration) settings);
		} else {
			result = new ConfigurationCopy((ConfigurationCopy) settings);
		}
		return result;
	}

	public final String getDeviceId() {
		// Uses the same hash inputs as checkDeviceIdChanged, but reads them from settings directly
		// instead of from a copy.
		return DeviceInfo.getHashedDeviceId(settings.clientConfig.username, listener, settings.context);

	}

	public final void sendUnsupportedProtocolVersionBroadcast() {
		// Needs configure to have run, since the broadcast goes through the configured context.
		Intent intent = new Intent("com.bosch.softtec.cloud.client.sdk.myspin.ACTION_UNSUPPORTED_PROTOCOL_VERSION");
		settings.context.sendBroadcast(intent);
	}

	public final boolean isNetworkAvailable() {
		final ConnectivityManager connectivityManager = (ConnectivityManager) settings.context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		final NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// A null active network counts as unavailable, and "connecting" counts as available.
		return networkInfo != null && networkInfo.isConnectedOrConnecting();
	}
}
