package com.bosch.softtec.cloud.client.sdk.myspin.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Represents an application.
 * <p>
 * Application is uniquely identified by {@link #identifier}. The values of all other parameters can be <code>null</code>.
 */
public final class Application2 {

    /**
     * The identifier of the application.
     */
    public String identifier;

    /**
     * The type of the application.
     */
    public AppType2 type;

    /**
     * The name of the application.
     */
    public String name;

    /**
     * The localized names of the application mapped to a locale. The key represents country (ISO 3166-1 alpha-2) or country-lang (ISO 639-1) combination (for example en, en-gb, en-us).
     */
    public Map<String, String> localizedNames = new HashMap<>();

    /**
     * The description of the application.
     */
    public String description;

    /**
     * The localized descriptions of the application mapped to a locale. The key represents country (ISO 3166-1 alpha-2) or country-lang (ISO 639-1) combination (for example en, en-gb, en-us).
     */
    public Map<String, String> localizedDescriptions = new HashMap<>();

    /**
     * The company of the application.
     */
    public String company;

    /**
     * The list of unsupported client versions.
     */
    public List<String> unsupportedVersions = new ArrayList<>();

    /**
     * <code>true</code>, if the application can be used while driving. <code>false</code> otherwise.
     */
    public boolean allowedWhileMoving;

    /**
     * <code>true</code>, if the application is simulated. <code>false</code> otherwise.
     */
    public boolean virtual;

    /**
     * <code>true</code>, if the application is a navigation application. <code>false</code> otherwise.
     */
    public boolean navigation;

    /**
     * The list of vehicle data allowed to be forwarded to the application.
     */
    public Set<VehicleDataType> allowedVehicleDataTypes = new HashSet<>();

    /**
     * The text color.
     */
    public int textColor;

    /**
     * The timestamp for the application since which it is available.
     */
    public long availableSince;

    /**
     * An optional download URL for the application.
     */
    public String downloadUrl;

    /**
     * The categories of the application.
     */
    public Set<Category2> categories = new HashSet<>();


    /**
     * The icon image of the application with identifier as specified in the whitelist
     */
    public Image icon;

    /**
     * The tile image of the application with identifier as specified in the whitelist
     */
    public Image tile;

    /**
     * The properties of the web applications.
     */
    public WebAppConfig webAppProperties;

    /* * The properties of the OAuth2 provider. */
    public Set<OAuthProperties> oAuthProvider;

    /**
     * Equality rests on identifier alone, so two instances with different names, images or flags
     * still count as equal.
     */
    @Override
    public boolean equals(final Object object) {
        if (this == object) {
            return true;
        }
        if (object == null) {
            return false;
        }
        // Exact class match rather than instanceof, so no subclass instance is ever equal to an
        // Application2.
        if (Application2.class != object.getClass()) {
            return false;
        }
        final Application2 other = (Application2) object;
        // Two applications with null identifiers are equal to each other.
        if (identifier == null) {
            return other.identifier == null;
        } else
            return identifier.equals(other.identifier);
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Gives 31 + identifier.hashCode(), or 31 when identifier is null, keeping it consistent
        // with equals.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((identifier == null) ? 0 : identifier.hashCode());
        return result;
    }

    @Override
    public String toString() {

        final StringBuilder result = new StringBuilder();
        result.append("Application{");
        result.append("identifier=");
        result.append(identifier);
        result.append(", type=");
        result.append(type);
        result.append(", name=");
        result.append(name);
        result.append(", description=");
        result.append(description);
        result.append(", localizedNames=");
        result.append(localizedNames);
        result.append(", localizedDescriptions=");
        result.append(localizedDescriptions);
        result.append(", company=");
        result.append(company);
        result.append(", unsupportedVersions=");
        result.append(unsupportedVersions);
        result.append(", isAllowedWhileMoving=");
        result.append(allowedWhileMoving);
        result.append(", isVirtual=");
        result.append(virtual);
        result.append(", isNavigation=");
        result.append(navigation);
        result.append(", allowedVehicleDataTypes=");
        result.append(allowedVehicleDataTypes);
        result.append(", textColor=");
        // The text color is printed in hex without padding or a prefix; for example 0xFF0000
        // prints as ff0000, and a negative value gets a leading minus sign.
        result.append(Integer.toString(textColor, 16));
        result.append(", availableSince=");
        result.append(availableSince);
        result.append(", downloadUrl=");
        result.append(downloadUrl);
        result.append(", categories=");
        result.append(categories);
        result.append(", icon=");
        result.append(icon);
        result.append(", tile=");
        result.append(tile);
        result.append(", webAppProperties=");
        result.append(webAppProperties);
        result.append(", oAuthProvider=");
        result.append(oAuthProvider);
        result.append("}");

        return result.toString();
    }
}
