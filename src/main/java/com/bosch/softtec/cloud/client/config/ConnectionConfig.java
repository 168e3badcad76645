package com.bosch.softtec.cloud.client.config;

import com.bosch.softtec.cloud.client.service.ClientPropertyKey;
import com.bosch.softtec.cloud.client.exception.BaseException;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.HashMap;
import java.util.Map;

/**
 * Base configuration of a cloud client connection.
 */
public abstract class ConnectionConfig  {

    /**
     * The user name.
     */
    public String username;
    /**
     * The user password.
     */
    public String password;
    /**
     * Indicates whether the user is a generic or a specific user.
     */
    public Boolean genericUser;
    /**
     * Indicates whether communication is enabled.
     */
    public Boolean communicationEnabled;
    /**
     * The key store; must not be empty.
     */
    public KeyStore keyStore;
    /**
     * The client properties.
     */
    public Map<ClientPropertyKey, String> properties;
    /**
     * Indicates whether idle channels are kept open.
     */
    public boolean keepAlive = true;
    /**
     * Indicates whether credentials received from the cloud are stored.
     */
    public boolean persistCredentials;
    

    public ConnectionConfig() {
        this.properties = new HashMap<ClientPropertyKey, String>();
    }


    public void validate() throws BaseException {
        if (this.username == null || this.username.isEmpty()) {
            throw new BaseException("Missing or empty username.");
        }

        if (this.password == null || this.password.isEmpty()) {
            throw new BaseException("Missing or empty password.");
        }

        if (this.genericUser == null) {
            throw new BaseException("isGenericUser not specified.");
        }

        if (this.communicationEnabled == null) {
            throw new BaseException("communicationEnabled not specified.");
        }

        try {
            // size() throws KeyStoreException on an uninitialized key store, which is reported the
            // same as an empty one.
            if (this.keyStore == null || this.keyStore.size() == 0) {
                throw new BaseException("Missing or empty keystore.");
            }
        } catch (KeyStoreException e) {
            // The original exception is not kept as the cause, so the message cannot tell
            // uninitialized from empty.
            throw new BaseException("Missing or empty keystore.");
        }
    }

    public abstract ConnectionConfig copy();

    public ConnectionConfig(ConnectionConfig config) {
        this.username = config.username;
        this.password = config.password;
        // Unboxes the source value, so copying a config whose flag is null throws
        // NullPointerException; copy only validated configs.
        this.genericUser = Boolean.valueOf(config.genericUser);
        this.communicationEnabled = Boolean.valueOf(config.communicationEnabled);
        // The key store is shared by reference, not duplicated.
        this.keyStore = config.keyStore;
        this.keepAlive = config.keepAlive;
        this.persistCredentials = config.persistCredentials;

        // A null properties map in the source leaves this copy's properties null as well.
        if (config.properties != null) {
            this.properties = new HashMap<ClientPropertyKey, String>();
            // Entries are copied into a new map so later puts on either config stay independent.
            for (Map.Entry<ClientPropertyKey, String> property : config.properties.entrySet()) {
                this.properties.put(property.getKey(), property.getValue());
            }
        }
    }
}
