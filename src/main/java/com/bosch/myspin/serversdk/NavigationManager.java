package com.bosch.myspin.serversdk;

/**
 * Navigation of the head unit, as the app sees it.
 */
public abstract class NavigationManager {
}
