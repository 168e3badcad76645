package yandex.auto.mobile.app.di.component;

import javax.inject.Provider;

/**
 * Registered as the UsbFragment entry in the dispatch map; every get returns a new factory.
 */
public class DaggerApplicationComponent$9 implements Provider<Object> {
    public final DaggerApplicationComponent component;

    public DaggerApplicationComponent$9(DaggerApplicationComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // Passes null because the factory's marker parameter is never read and only distinguishes
        // the constructor.
        return component.new UsbFragmentSubcomponentFactory(null);
    }
}
