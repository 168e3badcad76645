// Stand-in for Fabric (the host of the Crashlytics kit, a reporting service, not rebuilt): the one
// member the app calls. It starts no kit and reports nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
