/*
 * A mutable record of one app, built by setting its public fields and read through the App
 * getters. Most getters return the field as stored. getCategories returns a copy. equals and
 * hashCode compare one fixed subset of the fields, and toString prints a smaller subset for
 * logging.
 */
package com.bosch.myspin.launcherlib.internal;

import com.android.tools.r8.GeneratedOutlineSupport;
import com.bosch.myspin.launcherlib.App;
import com.bosch.myspin.launcherlib.AppType;
import com.bosch.myspin.launcherlib.Category;
import com.bosch.myspin.launcherlib.WebAppLogin;
import com.bosch.myspin.launcherlib.WebAppProperties;
import com.bosch.softtec.cloud.client.sdk.myspin.model.VehicleDataType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Representation of an app that will be sent to the mySPIN Launcher.
 */
public class AppImpl implements App {
    /** The representation (icon and label) by which the app is shown. */
    public AppRepresentation appRepresentation;
    /**
     * Compared by reference in equals rather than with Objects.equals.
     */
    public AppType appType;
    /** All the categories this app is assigned to. */
    public Set<Category> categories = new HashSet<>();
        
    /** The company name which provides the app. */
    public String company = "";
       
    /** The app name which is shown on display. */
    public String defaultName = "";
    /** Localized app names. */
    public Map<String, String> localizedNames = new HashMap<>();
    /** Textual description of the app. */
    public String defaultDescription = "";
    /** Localized app descriptions. */
    public Map<String, String> localizedDescriptions = new HashMap<>();

    /**
     * <code>true</code> if this {@link AppImpl} is a navigation app.
     */
    public boolean navigation;
    /**
     * <code>true</code> if this {@link AppImpl} is a virtual application.
     */
    public boolean virtualApp;

    /**
     * Printed under the label mPackageName in toString.
     */
    public String identifier = "";

    public boolean installed;

	/**
	 * Left out of equals and hashCode, so two apps that differ only in sort order are equal.
	 */
	public int sortOrder;
	
	public String url;

	public String virtualAppClassName;
	
	public String webAppClassName;
	
	public WebAppProperties webAppProperties;
	
	public List<WebAppLogin> webAppLogins;

	public long availableSince;
	
    public Set<VehicleDataType> signatures = new HashSet<>();
	
	/**
	 * Fields holding a collection start empty and most string fields start as "", but appType,
	 * url, webAppProperties and webAppLogins start as null.
	 */
	public AppImpl() {
		this.sortOrder = 0;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Using getClass instead of instanceof means an AppImpl never equals an instance of a
		// subclass such as EmbeddedNavigationApp, even when every field matches.
		if (o == null || getClass() != o.getClass()) return false;
		AppImpl app = (AppImpl) o;
		// Fields are read directly, so getter overrides in a subclass take no part.
		// appRepresentation, sortOrder, webAppClassName and webAppLogins are not compared.
		return availableSince == app.availableSince &&
				virtualApp == app.virtualApp &&
				navigation == app.navigation &&
				installed == app.installed &&
				Objects.equals(identifier, app.identifier) &&
				appType == app.appType &&
				Objects.equals(defaultName, app.defaultName) &&
				Objects.equals(localizedNames, app.localizedNames) &&
				Objects.equals(defaultDescription, app.defaultDescription) &&
				Objects.equals(localizedDescriptions, app.localizedDescriptions) &&
				Objects.equals(company, app.company) &&
				Objects.equals(url, app.url) &&
				Objects.equals(categories, app.categories) &&
				Objects.equals(signatures, app.signatures) &&
				Objects.equals(virtualAppClassName, app.virtualAppClassName) &&
				Objects.equals(webAppProperties, app.webAppProperties);
	}

	@Override
    public AppRepresentation getAppRepresentation() {
        return appRepresentation;
    }

    @Override
    public AppType getAppType() {
        return this.appType;
    }

    @Override
    public Set<Category> getCategories() {
        // The returned set is a new HashSet, so adding or removing entries does not change this
        // app. The Category objects inside are the same instances.
        return new HashSet<>(categories);
    }

    @Override
    public String getDefaultDescription() {
        return this.defaultDescription;
    }

    @Override
    public String getDefaultName() {
        return this.defaultName;
    }

    @Override
    public String getIdentifier() {
        return this.identifier;
    }

    @Override
    public String getVirtualAppClassName() {
        return virtualAppClassName;
    }

    @Override
    public String getWebAppClassName() {
        return this.webAppClassName;
    }

    @Override
    public WebAppProperties getWebAppProperties() {
        return webAppProperties;
    }

    @Override
	public int hashCode() {
		// Hashes exactly the sixteen fields that equals compares, which keeps equal apps at equal
		// hash codes. If a field is added to one method, add it to the other.
		return Objects.hash(identifier, appType, defaultName, localizedNames, defaultDescription, localizedDescriptions, company, url, availableSince, categories, signatures, virtualApp, navigation, installed, virtualAppClassName, webAppProperties);
	}

    @Override
    public boolean isInstalled() {
        return this.installed;
    }

    public boolean isVirtualApp() {
        return virtualApp;
	}

	@Override
	public String toString() {
		// Leaves out categories, localized texts, signatures and the class-name fields.
		return "App{" +
				"mPackageName='" + identifier + '\'' +
				", mAppName='" + defaultName + '\'' +
				", mAppDescription='" + defaultDescription + '\'' +
				", mCompany='" + company + '\'' +
				", mUrl='" + url + '\'' +
				", mAvailableSince=" + availableSince +
				", mIsVirtualApp=" + virtualApp +
				", mIsNavigation=" + navigation +
				", mIsInstalled=" + installed +
				'}';
	}
}
