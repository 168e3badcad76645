/*
 * Holds what a cloud service needs to connect: the connection config, Android context, customer
 * and launcher ids, and the keystore resource and password. Platform info moves between
 * DeviceProperty and the config's ClientPropertyKey map by matching constant names. loadKeyStore
 * fills the config's keystore and needs context and clientConfig set first.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.config;

import android.content.Context;

import com.bosch.softtec.cloud.client.sdk.myspin.DeviceProperty;
import com.bosch.softtec.cloud.client.service.ClientPropertyKey;
import com.bosch.softtec.cloud.client.config.ConnectionConfig;

import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.util.HashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class CloudServiceConfiguration {
    public static final Logger logger;

    public int keyStoreResId;
    public String keyStorePassword;
    public ConnectionConfig clientConfig;
    public Context context;
    public String customerId;
    public String launcherId;
    public String launcherVersion;

    /**
     * Copies the connection config through copy() and shares the context; the keystore is then
     * loaded again from the other's resource id and password, so context must be assigned before
     * that call.
     */
    public CloudServiceConfiguration(CloudServiceConfiguration other) {
        this.clientConfig = other.clientConfig.copy();
        this.context = other.context;
        this.customerId = other.customerId;
        this.launcherId = other.launcherId;
        this.launcherVersion = other.launcherVersion;
        this.loadKeyStore(other.keyStoreResId, other.keyStorePassword);
    }

    public CloudServiceConfiguration(Context context) {
        this.context = context;
    }

    /**
     * Replaces the whole property map; a DeviceProperty whose name has no ClientPropertyKey
     * constant makes valueOf throw IllegalArgumentException.
     */
    public final void setPlatformInfo(Map<DeviceProperty, String> info) {
        HashMap<ClientPropertyKey, String> properties = new HashMap<>();
        for (Map.Entry<DeviceProperty, String> entry : info.entrySet()) {
            properties.put(ClientPropertyKey.valueOf(entry.getKey().name()), entry.getValue());
        }

        this.clientConfig.properties = properties;
    }

    /**
     * Returns a new map on each call, so edits to it do not reach clientConfig;
     * clientConfig.properties must already be set.
     */
    public final Map<DeviceProperty, String> getPlatformInfo() {
        Map<DeviceProperty, String> platformInfo = new HashMap<>();

        for (Map.Entry<ClientPropertyKey, String> entry : this.clientConfig.properties.entrySet()) {
            platformInfo.put(DeviceProperty.valueOf(entry.getKey().name()), entry.getValue());
        }
        return platformInfo;
    }

    public final void loadKeyStore(int keyStoreResId, String keyStorePassword) {
        // Reloads only when the resource id or password differs from the last pair; the password
        // argument must not be null.
        if (this.keyStoreResId != keyStoreResId || !keyStorePassword.equals(this.keyStorePassword)) {
            // Both values are recorded before loading, so a later call with the same pair does not
            // retry after a failed load.
            this.keyStorePassword = keyStorePassword;
            this.keyStoreResId = keyStoreResId;

            ConnectionConfig connectionConfig = this.clientConfig;
            KeyStore keyStore = null;
            try {
                keyStore = KeyStore.getInstance("bks");
                keyStore.load(this.context.getResources().openRawResource(this.keyStoreResId), this.keyStorePassword.toCharArray());
            } catch (KeyStoreException e) {
                logger.error("KeyStore exception: {}", e.getLocalizedMessage());
                keyStore = null;
            } catch (NoSuchAlgorithmException e) {
                logger.error("No such algorithm exception {}", e.getLocalizedMessage());
                keyStore = null;
            } catch (CertificateException e) {
                logger.error("Certificate exception {}", e.getLocalizedMessage());
                keyStore = null;
            } catch (IOException e) {
                logger.error("IO exception {}", e.getLocalizedMessage());
                keyStore = null;
            }
            // Any failure above is logged and leaves the connection config with a null keystore
            // instead of throwing.
            connectionConfig.keyStore = keyStore;
        }
    }

    static {
        logger = LoggerFactory.getLogger("CloudServiceConfiguration");
    }
}
