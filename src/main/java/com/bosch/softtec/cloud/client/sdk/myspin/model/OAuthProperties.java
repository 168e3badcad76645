package com.bosch.softtec.cloud.client.sdk.myspin.model;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Properties of one OAuth provider for a web application. Equality covers all six fields,
 * including the map of additional properties.
 */
public final class OAuthProperties {

    /**
     * The name of the OAuth provider
     */
    public String providerName;

    /**
     * Authorization service provider url
     */
    public String authorizationUrl;

    /**
     * Provided scope for the token query
     */
    public String authorizationScope;

    /**
     * Token request url
     */
    public String accessTokenUrl;

    /**
     * Token revoke url
     */
    public String revokeTokenUrl;

    /**
     * Query parameters containing pairs (name-value)
     */
    public Map<String, String> additionalProperties;

    /**
     * Constructor.
     *
     * @param pProviderName        The name of the OAuth provider
     * @param pAuthorizationUrl    Authorization service provider url
     * @param pAuthorizationScope  Provided scope for the token query
     * @param pAccessTokenUrl      Token request url
     * @param pRevokeTokenUrl      Token revoke url
     * @param pAdditionalProperties Query parameters containing pairs (name-value)
     */
    public OAuthProperties(String pProviderName, String pAuthorizationUrl, String pAuthorizationScope, String pAccessTokenUrl,
                           String pRevokeTokenUrl, Map<String, String> pAdditionalProperties) {
        providerName = pProviderName;
        authorizationUrl = pAuthorizationUrl;
        authorizationScope = pAuthorizationScope;
        accessTokenUrl = pAccessTokenUrl;
        revokeTokenUrl = pRevokeTokenUrl;
        // A null map becomes an empty map, so additionalProperties is never null after
        // construction. A map that is passed in is kept as the same instance, not copied, so later
        // changes to it are visible here.
        if (pAdditionalProperties == null) {
            additionalProperties = new HashMap<String, String>();
        } else {
            additionalProperties = pAdditionalProperties;
        }
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        OAuthProperties that = (OAuthProperties) o;
        // Objects.equals treats two nulls as equal, so null fields compare without throwing.
        return Objects.equals(providerName, that.providerName)
                && Objects.equals(authorizationUrl, that.authorizationUrl)
                && Objects.equals(authorizationScope, that.authorizationScope)
                && Objects.equals(accessTokenUrl, that.accessTokenUrl)
                && Objects.equals(revokeTokenUrl, that.revokeTokenUrl)
                && Objects.equals(additionalProperties, that.additionalProperties);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal instances always produce equal hashes.
        return Objects.hash(providerName, authorizationUrl, authorizationScope, accessTokenUrl, revokeTokenUrl, additionalProperties);
    }

    @Override
    public String toString() {
        return "OAuthProperties{" +
                "providerName='" + providerName + '\'' +
                ", authorizationUrl='" + authorizationUrl + '\'' +
                ", authorizationScope='" + authorizationScope + '\'' +
                ", accessTokenUrl='" + accessTokenUrl + '\'' +
                ", revokeTokenUrl='" + revokeTokenUrl + '\'' +
                ", additionalProperties=" + additionalProperties +
                '}';
    }
}
