/*
 * Wraps a Category2 so that it can be used as a launcher Category, with the name taken as its
 * whole identity. Two wrappers with the same name count as equal and hash alike, which lets an
 * app's category set hold each name at most once.
 */
package com.bosch.myspin.launcherlib.internal;

import com.bosch.myspin.launcherlib.Category;
import com.bosch.softtec.cloud.client.sdk.myspin.model.Category2;

/**
 * This class implements a Category for AppImpl representation
 */
public final class CategoryImpl implements Category {
    public Category2 info;

    public CategoryImpl(final Category2 info) {
        this.info = info;
    }

    @Override
    public boolean equals(final Object another) {
        if (this == another) {
            return true;
        } else if (!(another instanceof CategoryImpl)) {
            return false;
        }
        final CategoryImpl otherCategory = (CategoryImpl) another;
        // Requires this category's info and name to be non-null. The other category's name may be
        // null, and in that case the result is false.
        return info.name.equals(otherCategory.info.name);
    }
    
    @Override
    public String getDefaultName() {
        return info.name;
    }

    @Override
    public int hashCode() {
      // A null name hashes to 0, which stays consistent with equals.
      return info.name != null ? info.name.hashCode() : 0;
    }
}
