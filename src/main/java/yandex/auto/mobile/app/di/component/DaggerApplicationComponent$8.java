package yandex.auto.mobile.app.di.component;

import javax.inject.Provider;

/**
 * Registered as the PhoneFragment entry in the dispatch map; every get returns a new factory.
 */
public class DaggerApplicationComponent$8 implements Provider<Object> {
    public final DaggerApplicationComponent component;

    public DaggerApplicationComponent$8(DaggerApplicationComponent component) {
        this.component = component;
    }

    @Override
    public Object get() {
        // Passes null because the factory's marker parameter is never read and only distinguishes
        // the constructor.
        return component.new PhoneFragmentSubcomponentFactory(null);
    }
}
