/*
 * Navigation arguments holding one boolean, secondOpen, stored in a raw map under that key.
 * fromBundle fills the map from a Bundle. getSecondOpen, equals, hashCode and toString all read
 * the flag back through the map, so they depend on the key being present.
 */
package yandex.auto.mobile.app.presentation.auto;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class AutoFragmentArgs implements NavArgs {
    public final HashMap arguments = new HashMap();

    @SuppressWarnings("unchecked")
    public static AutoFragmentArgs fromBundle(Bundle bundle) {
        AutoFragmentArgs __result = new AutoFragmentArgs();
        // Sets the class loader the Bundle uses when unparcelling its values, before any key is
        // read.
        bundle.setClassLoader(AutoFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("secondOpen")) {
            boolean secondOpen;
            secondOpen = bundle.getBoolean("secondOpen");
            __result.arguments.put("secondOpen", secondOpen);
        } else {
            // A missing key still stores false, so every instance built by fromBundle holds the
            // key and the unboxing cast in getSecondOpen finds a value.
            __result.arguments.put("secondOpen", false);
        }
        return __result;
    }

    public boolean getSecondOpen() {
        return (boolean) arguments.get("secondOpen");
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }
        AutoFragmentArgs that = (AutoFragmentArgs) object;
        // Key presence is compared first; two instances missing the key would then both reach
        // getSecondOpen.
        if (arguments.containsKey("secondOpen") != that.arguments.containsKey("secondOpen")) {
            return false;
        }
        if (getSecondOpen() != that.getSecondOpen()) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Example: secondOpen true gives 31*1+1 = 32, and false gives 31.
        result = 31 * result + (getSecondOpen() ? 1 : 0);
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public String toString() {
        return "AutoFragmentArgs{"
                + "secondOpen=" + getSecondOpen()
                + "}";
    }
}
