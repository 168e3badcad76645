package com.bosch.softtec.cloud.client.sdk.myspin.model;

import java.util.HashMap;
import java.util.Map;

/**
 * The category for an application.
 * <p>
 * Category is uniquely identified by {@link #name}.
 */
public final class Category2 {

    /** The name. */
    public String name;

    /**
     * The localized names of the category mapped to a locale. The key represents country (ISO 3166-1 alpha-2) or country-lang (ISO 639-1) combination (for example en, en-gb, en-us).
     */
    private final Map<String, String> localizedNames = new HashMap<>();

    /**
     * Equality rests on name alone; localizedNames is never compared.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof Category2)) {
            return false;
        }
        final Category2 other = (Category2) object;
        return name != null ? name.equals(other.name) : other.name == null;
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // A null name hashes to 0, in line with equals treating two null names as equal.
        return name != null ? name.hashCode() : 0;
    }

    public Category2() {
    }

    /**
     * Constructor.
     *
     * @param pName
     *         name of the category
     * @param pLocalizedNames
     *         localized names of the category
     */
    public Category2(String pName, Map<String, String> pLocalizedNames) {
        // pLocalizedNames is copied into localizedNames.
        name = pName;
        if (pLocalizedNames != null) {
            localizedNames.putAll(pLocalizedNames);
        }
    }
}
