/*
 * Holds a validated package name plus mutable display name and virtual or HTML container class.
 * Equality and hash use only the package name. Each setter enforces that at most one of the two
 * class names is set.
 */
package com.bosch.myspin.serverimpl.service.apps;

public final class AppPackage {

    public final String packageName;

    public AppPackage(final String packageName) {
        // A null name fails here on isEmpty. ':' is rejected because ClientId joins name and pid
        // with ':', so the key stays unambiguous.
        if (packageName.isEmpty()) {
            throw new IllegalArgumentException("package name must not be empty");
        }
        if (packageName.contains(":")) {
            throw new IllegalArgumentException("package name must not contain ':'");
        }
        this.packageName = packageName;
    }

    
    public String virtualAppClass;
    public String htmlAppClass;
    public String displayName;

    /**
     * The app id that an HTML container app is started with.
     */
    public String getLaunchArguments() {
        // Returns the raw field, which may be null, unlike getDisplayName.
        return displayName;
    }

    public String getDisplayName() {
        // Falls back to the package name, e.g. a package "app.pkg" with no display name shows as
        // "app.pkg".
        return displayName == null ? packageName : displayName;
    }

    public void setVirtualAppClass(String appClass) {
        this.virtualAppClass = appClass;
        // The check runs after assignment, so to switch kind clear the other class first, as
        // applyAttributes does.
        throwIfBothVirtualAndHtmlContainerApp();
    }
    
    public void setHtmlAppClass(String appClass) {
        this.htmlAppClass = appClass;
        throwIfBothVirtualAndHtmlContainerApp();
    }

    private void throwIfBothVirtualAndHtmlContainerApp() {
        if (virtualAppClass != null && htmlAppClass != null) {
            throw new IllegalStateException(this.packageName + " cant be a virtual and html container app at the same time");
        }
    }

    @Override
    public boolean equals(Object o) {
        // Display name and class names are ignored, so two differently configured copies of one
        // package are equal.
        return o != null && o instanceof AppPackage
                && packageName.equals(((AppPackage) o).packageName);
    }

    @Override
    public int hashCode() {
        return packageName.hashCode();
    }

    public String toString() {
        return getDisplayName();
    }
}
