/*
 * Holds the descriptive data of one app as public fields, compares two descriptors by every field,
 * and turns the list of supported ids into an int array. Most fields come straight from the
 * constructor arguments.
 */
package com.bosch.myspin.serverimpl.service.appinfo;

import java.util.List;
import java.util.Objects;

public final class AppDescriptor {
    public String packageName;
    public String label;
    public int type;
    public String iconPath;
    public String componentName;
    public List<Integer> supportedIds;
    public int priority;
    public int state;
    public String category;
    public int version;

    public AppDescriptor(final String pkgName, final String label, final int appType, final String iconPath,
                         final String compName, final List<Integer> supportedIds, final int priority,
                         final String category, final int version) {
        this.packageName = pkgName;
        this.label = label;
        this.type = appType;
        this.iconPath = iconPath;
        this.componentName = compName;
        this.supportedIds = supportedIds;
        this.priority = priority;
        // State is not a constructor argument: every new descriptor starts at 1, and only a later
        // write to the public field changes it.
        this.state = 1;
        this.category = category;
        this.version = version;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        final AppDescriptor that = (AppDescriptor) o;
        return type == that.type &&
                priority == that.priority &&
                state == that.state &&
                version == that.version &&
                Objects.equals(packageName, that.packageName) &&
                Objects.equals(label, that.label) &&
                Objects.equals(iconPath, that.iconPath) &&
                Objects.equals(componentName, that.componentName) &&
                Objects.equals(supportedIds, that.supportedIds) &&
                Objects.equals(category, that.category);
    }

    @Override
    public int hashCode() {
        // Hashes the same ten fields that equals compares, so equal descriptors get equal hash
        // codes.
        return Objects.hash(packageName, label, type, iconPath, componentName, supportedIds, priority, state, category, version);
    }

    /**
     * Unboxes the ids in list order, so the list [3, 7] gives {3, 7}. A null element throws
     * NullPointerException during unboxing.
     */
    public int[] toIntArray() {
        final int[] ids = new int[supportedIds.size()];
        int index = 0;
        for (final Integer id: supportedIds) {
            ids[index++] = id;
        }
        return ids;
    }
}
