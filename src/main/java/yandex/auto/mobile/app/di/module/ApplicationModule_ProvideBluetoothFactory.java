/*
 * Provider that builds a new BluetoothImpl on every get() call. It first requires the stored
 * ApplicationModule to be non-null, and never reads that module beyond this check.
 */
package yandex.auto.mobile.app.di.module;

import dagger.internal.Preconditions;

import javax.inject.Provider;

import yandex.auto.mobile.app.bluetooth.BluetoothImpl;

@SuppressWarnings({
        "unchecked",
        "rawtypes"
})
public final class ApplicationModule_ProvideBluetoothFactory implements Provider {
    public final ApplicationModule module;

    public ApplicationModule_ProvideBluetoothFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public Object get() {
        // With a null module, get() fails with NullPointerException before any Bluetooth object is
        // created.
        if (module == null) {
            throw new NullPointerException();
        }
        BluetoothImpl bluetooth = new BluetoothImpl();
        Preconditions.checkNotNull(bluetooth, "Cannot return null from a non-@Nullable @Provides method");
        return bluetooth;
    }
}
