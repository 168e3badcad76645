package com.bosch.myspin.serverimpl.protocol;

/**
 * The placemark of a navigation target; the seven strings fill the placemark slots of NavigateTo in
 * this order.
 */
public final class NavigationTarget {
    public String name;
    public String description;
    public String city;
    public String street;
    public String region;
    public String country;
    public String postalCode;
}
