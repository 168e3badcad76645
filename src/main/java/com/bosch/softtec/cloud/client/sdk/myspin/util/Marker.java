/*
 * Declares an empty public class with no fields or methods.
 */
package com.bosch.softtec.cloud.client.sdk.myspin.util;

public class Marker {
}
