// Stand-in for the Crashlytics crash-reporting kit (a reporting service, not rebuilt): the app
// only creates it and hands it to Fabric.with.
package com.crashlytics.android;

public class Crashlytics {
}
