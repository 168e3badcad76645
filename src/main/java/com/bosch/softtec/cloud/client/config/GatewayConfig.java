package com.bosch.softtec.cloud.client.config;

import com.bosch.softtec.cloud.client.exception.BaseException;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;

/**
 * The LSG client configuration.
 */
public final class GatewayConfig extends ConnectionConfig {

    /**
     * The routing key for the LSG client.
     */
    public String routingKey;
    /**
     * The list of LSG servers to connect to.
     */
    public String[] gateways;
    /**
     * Whether the gateways are reached over TLS; false for a plain socket.
     */
    public boolean secure = true;

    /**
     * Creates a new LSG client configuration.
     */
    public GatewayConfig() {
        super();
    }

    @Override
    public final void validate() throws BaseException {
        // Base checks run first, so credential errors take precedence over routing-key or gateway
        // errors.
        super.validate();

        if (this.routingKey == null || this.routingKey.isEmpty()) {
            throw new BaseException("Missing or empty routing key.");
        }

        if (this.gateways == null || this.gateways.length == 0) {
            throw new BaseException("Missing or empty gateway list.");
        }

        // Every gateway must parse; the first invalid entry aborts validation with its syntax
        // message.
        for (String gateway : this.gateways) {
            try {
                // check syntax only
                new URI("lsg://" + gateway);
            } catch (URISyntaxException e) {
                throw new BaseException(e.getMessage(), e);
            }
        }
    }

    @Override
    public final ConnectionConfig copy() {
        return new GatewayConfig(this);
    }

    public GatewayConfig(GatewayConfig config) {
        super(config);

        this.routingKey = config.routingKey;
        // The array is copied so edits to one config's list do not show in the other; a null
        // gateway list throws here, so copy only validated configs.
        this.gateways = Arrays.copyOf(config.gateways, config.gateways.length);
        this.secure = config.secure;
    }
}
