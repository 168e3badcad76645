package com.bosch.myspin.launcherlib.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.bosch.myspin.launcherlib.MySpinController;
import com.bosch.myspin.launcherlib.MySpinLauncher;
import com.bosch.myspin.launcherlib.exceptions.InvalidRegionException;
import com.bosch.myspin.launcherlib.internal.api.ServiceProvider;
import com.bosch.myspin.launcherlib.internal.keystore.CryptoException;
import com.bosch.myspin.launcherlib.internal.keystore.KeyStoreCrypto;
import com.bosch.softtec.cloud.client.sdk.myspin.LiveService;
import com.bosch.softtec.cloud.client.sdk.myspin.model.WhitelistApi;

import io.reactivex.functions.Consumer;

/**
 * Helpers of the launcher library: controller lookup, cloud service states, the stored key and
 * tokens, and package versions.
 */
public final class ResourcesFlusher {

    /** The token store preferences, set by {@link #initTokenPreferences(Context)}. */
    public static SharedPreferences tokenPreferences;

    private ResourcesFlusher() {
    }

    /**
     * Fails with NotRegisteredAsLauncherException while no application is registered.
     */
    public static void checkRegistered() {
        MySpinLauncher.sharedInstance().getMySpinController();
    }

    public static MySpinControllerImpl getController() {
        return (MySpinControllerImpl) MySpinLauncher.sharedInstance().getMySpinController();
    }

    public static ServiceProvider getServiceProvider() {
        return getController();
    }

    /**
     * The whitelist service needs the user's consent and a supported preferred region; the
     * analytics recorder is always enabled.
     */
    public static MySpinController.ServiceState getServiceState(Class<? extends LiveService> service, Context context) {
        if (WhitelistApi.class.equals(service)) {
            if (!IviInfoPreferences.getInstance(context).preferences
                    .getBoolean("com.bosch.myspin.PREF_CLOUD_WHITELIST_ENABLED", false)) {
                return MySpinController.ServiceState.USER_DISABLED;
            }
            try {
                new RegionManager(context).validatePreferredRegion();
            } catch (InvalidRegionException e) {
                return MySpinController.ServiceState.UNAVAILABLE_IN_CURRENT_REGION;
            }
        }
        return MySpinController.ServiceState.ENABLED;
    }

    public static boolean isServiceEnabled(Class<? extends LiveService> service, Context context) {
        return getServiceState(service, context) == MySpinController.ServiceState.ENABLED;
    }

    /**
     * @return the stored wrapped AES key, or null
     */
    public static String getWrappedKey(Context context) {
        return keyPreferences(context).getString("wrappedKey", null);
    }

    /**
     * Stores the wrapped AES key; null removes it.
     */
    public static boolean setWrappedKey(Context context, String value) {
        SharedPreferences.Editor editor = keyPreferences(context).edit();
        if (value == null) {
            editor.remove("wrappedKey");
        } else {
            editor.putString("wrappedKey", value);
        }
        return editor.commit();
    }

    private static SharedPreferences keyPreferences(Context context) {
        return context.getSharedPreferences("com.bosch.myspin.launcherlib.KEYSTORE", Context.MODE_PRIVATE);
    }

    /**
     * @return the version name of the package, or null if it is not installed
     */
    public static String getVersionName(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * @return the decrypted token stored under the key, or null
     */
    public static String loadToken(Context context, String key) throws CryptoException {
        initTokenPreferences(context);
        String value = tokenPreferences.getString(key, null);
        if (value == null) {
            return null;
        }
        try {
            return KeyStoreCrypto.decrypt(value, context);
        } catch (Exception e) {
            throw new CryptoException("Could not decrypt the token", e);
        }
    }

    public static void initTokenPreferences(Context context) {
        if (tokenPreferences == null) {
            tokenPreferences = context.getApplicationContext()
                    .getSharedPreferences("com.bosch.myspin.launcherlib.TOKEN_STORE", Context.MODE_PRIVATE);
        }
    }

    public static <T> void accept(Consumer<T> consumer, T value) {
        try {
            consumer.accept(value);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
