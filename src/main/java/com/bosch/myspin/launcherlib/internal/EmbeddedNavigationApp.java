/*
 * An app with the fixed identifier "#EMBEDDED_NAVIGATION" that always reports itself as virtual
 * and installed, with an empty name and description.
 */
package com.bosch.myspin.launcherlib.internal;

public final class EmbeddedNavigationApp extends AppImpl {

	@Override
	public boolean isVirtualApp() {
		return true;
	}
 
	@Override
	public String getIdentifier() {
		return "#EMBEDDED_NAVIGATION";
	}

	@Override
	public boolean isInstalled() {
		ResourcesFlusher.checkRegistered();
		return true;
	}

	@Override
	public String getDefaultDescription() {
		return "";
	}

	@Override
	public String getDefaultName() {
		return "";
	}
}
