package com.bosch.softtec.cloud.client.config;

import com.bosch.softtec.cloud.client.exception.BaseException;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The LSP client configuration.
 */
public final class LspConfig extends ConnectionConfig {

    /**
     * The LSP provider.
     */
    public String provider;
    /**
     * Whether the provider is reached over TLS; false for a plain socket.
     */
    public boolean secure = true;

    /**
     * Creates a new LSP client configuration.
     */
    public LspConfig() {
        super();
    }

    @Override
    public final void validate() throws BaseException {
        // Base checks run first, so missing credentials are reported before provider problems.
        super.validate();

        if (this.provider == null || this.provider.isEmpty()) {
            throw new BaseException("Missing or empty provider.");
        }

        // Builds a URI only to reject a provider with invalid URI syntax; the object is discarded.
        try {
            // check syntax only
            new URI("lsp://" + this.provider);
        } catch (URISyntaxException e) {
            // Wraps the syntax error so callers only need to handle BaseException.
            throw new BaseException(e.getMessage(), e);
        }
    }

    @Override
    public final ConnectionConfig copy() {
        return new LspConfig(this);
    }

    /**
     * Copy constructor backing copy(); the provider string is shared, which is fine because
     * strings are immutable.
     */
    public LspConfig(LspConfig config) {
        super(config);
        this.provider = config.provider;
        this.secure = config.secure;
    }
}
