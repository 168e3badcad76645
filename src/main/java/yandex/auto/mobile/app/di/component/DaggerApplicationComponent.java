/*
 * Builds the object graph for the application class and its activities and fragments. initialize
 * wraps each ApplicationModule factory in a DoubleCheck so that one instance per component is
 * shared, and the inject methods copy those instances into fields of their targets.
 * getDispatchingAndroidInjectorOfObject maps each screen class to a provider of a per-class
 * factory. The dagger.android dispatcher uses that map to make a small injector for one screen
 * object and call its inject. Those injectors are inner classes that read the outer component's
 * providers directly, and the constructor runs initialize before any of them can be used.
 */
package yandex.auto.mobile.app.di.component;

import android.content.Context;
import android.content.res.Resources;

import dagger.android.AndroidInjector;
import dagger.android.DaggerApplication_MembersInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.DaggerCollections;
import dagger.internal.DoubleCheck;
import dagger.internal.InstanceFactory;
import dagger.internal.Preconditions;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import yandex.auto.mobile.app.App;
import yandex.auto.mobile.app.bluetooth.Bluetooth;
import yandex.auto.mobile.app.di.module.AppModule;
import yandex.auto.mobile.app.di.module.AppModule_ProvideGetAppsListFactory;
import yandex.auto.mobile.app.di.module.ApplicationModule;
import yandex.auto.mobile.app.di.module.ApplicationModule_ProvideAppPreferencesFactory;
import yandex.auto.mobile.app.di.module.ApplicationModule_ProvideAutoFactory;
import yandex.auto.mobile.app.di.module.ApplicationModule_ProvideBluetoothFactory;
import yandex.auto.mobile.app.di.module.ApplicationModule_ProvideConnectedFactory;
import yandex.auto.mobile.app.di.module.ApplicationModule_ProvideContextFactory;
import yandex.auto.mobile.app.di.module.ApplicationModule_ProvideIsAppInstalledFactory;
import yandex.auto.mobile.app.di.module.ApplicationModule_ProvideKeyboardFactory;
import yandex.auto.mobile.app.di.module.ApplicationModule_ProvideResourcesFactory;
import yandex.auto.mobile.app.di.module.ApplicationModule_ProvideSpinControllerFactory;
import yandex.auto.mobile.app.di.module.ApplicationModule_ProvidesResourcesProviderFactory;
import yandex.auto.mobile.app.di.module.GetAllAppsModule;
import yandex.auto.mobile.app.di.module.GetAllAppsModule_ProvideGetAllAppsFactory;
import yandex.auto.mobile.app.di.module.GetInstalledAppsModule;
import yandex.auto.mobile.app.di.module.GetInstalledAppsModule_ProvideGetInstalledAppsFactory;
import yandex.auto.mobile.app.interactor.GetAppsInteractor;
import yandex.auto.mobile.app.presentation.auto.AutoFragment;
import yandex.auto.mobile.app.presentation.bluetooth.BluetoothFragment;
import yandex.auto.mobile.app.presentation.connect.ConnectedActivity;
import yandex.auto.mobile.app.presentation.connect.ConnectedBosch;
import yandex.auto.mobile.app.presentation.help.HelpWithConnectionFragment;
import yandex.auto.mobile.app.presentation.install.InstallFragment;
import yandex.auto.mobile.app.presentation.launch.LaunchActivity;
import yandex.auto.mobile.app.presentation.launch.LaunchFragment;
import yandex.auto.mobile.app.presentation.phone.PhoneFragment;
import yandex.auto.mobile.app.presentation.settings.SettingsFragment;
import yandex.auto.mobile.app.presentation.splash.SplashActivity;
import yandex.auto.mobile.app.presentation.usb.UsbFragment;
import yandex.auto.mobile.app.spin.SpinController;
import yandex.auto.mobile.domain.interactor.GetAllAppsInteractor;
import yandex.auto.mobile.domain.interactor.IsAppInstalledInteractor;
import yandex.auto.mobile.domain.model.Auto;
import yandex.auto.mobile.domain.repository.Keyboard;
import yandex.auto.mobile.domain.repository.Preferences;
import yandex.auto.mobile.domain.repository.ResourcesProvider;

/**
 * Holds every component-wide singleton in its own fields, so build one per process through
 * builder() and keep it; a second component would create a second, separate set.
 */
@SuppressWarnings("all")
public final class DaggerApplicationComponent implements ApplicationComponent {
    /**
     * Wraps the App given to the builder; InstanceFactory returns that same object on every get,
     * and the context provider is built from it.
     */
    public Provider<App> applicationProvider;

    /**
     * Cached application Context. The spin controller, preferences, raw resources and
     * app-installed providers all read it, so initialize must assign it before them.
     */
    public Provider<Context> provideContextProvider;

    /**
     * Cached spin controller shared by the App, the activities, the keyboard and connected
     * providers and every apps interactor; the DoubleCheck wrap makes it one instance per
     * component.
     */
    public Provider<SpinController> provideSpinControllerProvider;

    public Provider<Preferences> provideAppPreferencesProvider;

    public Provider<Keyboard> provideKeyboardProvider;

    public Provider<Bluetooth> provideBluetoothProvider;

    /**
     * Cached object built from the spin controller; ConnectedActivity and UsbFragment receive the
     * same instance.
     */
    public Provider<ConnectedBosch> provideConnectedProvider;

    /**
     * Raw Android Resources taken from the context; it only feeds providesResourcesProvider and is
     * not injected into any screen.
     */
    public Provider<Resources> provideResourcesProvider;

    /**
     * Wrapper built from the raw Resources; the screens receive this one, and provideAutoProvider
     * depends on it too.
     */
    public Provider<ResourcesProvider> providesResourcesProvider;

    /**
     * Cached Auto model built from the preferences and the resources wrapper, so both must exist
     * first; the Auto, Bluetooth, Phone, Usb and Settings fragments all get the same instance.
     */
    public Provider<Auto> provideAutoProvider;

    /**
     * Cached check built from the context; no screen receives it directly, it only feeds the
     * apps-list providers of the Install and Settings subcomponents.
     */
    public Provider<IsAppInstalledInteractor> provideIsAppInstalledProvider;

    /**
     * Typed as Provider<Object> so all eleven entries fit one class-keyed map; each get builds a
     * new factory rather than returning a cached one, and the factories hold no state of their
     * own.
     */
    public Provider<Object> splashActivitySubcomponentFactoryProvider;

    public Provider<Object> launchActivitySubcomponentFactoryProvider;

    public Provider<Object> connectedActivitySubcomponentFactoryProvider;

    public Provider<Object> launchFragmentSubcomponentFactoryProvider;

    public Provider<Object> autoFragmentSubcomponentFactoryProvider;

    public Provider<Object> installFragmentSubcomponentFactoryProvider;

    public Provider<Object> bluetoothFragmentSubcomponentFactoryProvider;

    public Provider<Object> phoneFragmentSubcomponentFactoryProvider;

    public Provider<Object> usbFragmentSubcomponentFactoryProvider;

    public Provider<Object> helpWithConnectionFragmentSubcomponentFactoryProvider;

    public Provider<Object> settingsFragmentSubcomponentFactoryProvider;

    /**
     * Called through Builder.build; all provider fields are assigned inside initialize, so the
     * order of statements there, not the order of the field declarations, decides when each
     * dependency exists.
     */
    public DaggerApplicationComponent(ApplicationModule applicationModuleParam, App applicationParam) {
        initialize(applicationModuleParam, applicationParam);
    }

    /**
     * Rebuilds the map and the dispatcher on every call, so the App and each activity get separate
     * dispatcher objects that share the same eleven factory providers. The dispatcher looks up the
     * runtime class of the object passed to it, calls that provider, then the factory's create,
     * then inject. A class missing from this map cannot be injected through it.
     */
    public final DispatchingAndroidInjector<Object> getDispatchingAndroidInjectorOfObject() {
        // Sized for exactly the eleven keys below, so the map does not resize while they are
        // added.
        HashMap map = DaggerCollections.newLinkedHashMapWithExpectedSize(11);
        map.put(SplashActivity.class, splashActivitySubcomponentFactoryProvider);
        map.put(LaunchActivity.class, launchActivitySubcomponentFactoryProvider);
        map.put(ConnectedActivity.class, connectedActivitySubcomponentFactoryProvider);
        map.put(LaunchFragment.class, launchFragmentSubcomponentFactoryProvider);
        map.put(AutoFragment.class, autoFragmentSubcomponentFactoryProvider);
        map.put(InstallFragment.class, installFragmentSubcomponentFactoryProvider);
        map.put(BluetoothFragment.class, bluetoothFragmentSubcomponentFactoryProvider);
        map.put(PhoneFragment.class, phoneFragmentSubcomponentFactoryProvider);
        map.put(UsbFragment.class, usbFragmentSubcomponentFactoryProvider);
        map.put(HelpWithConnectionFragment.class, helpWithConnectionFragmentSubcomponentFactoryProvider);
        map.put(SettingsFragment.class, settingsFragmentSubcomponentFactoryProvider);
        // After eleven distinct puts the size is 11, so the dispatcher receives the read-only view
        // of the map.
        Map classKeyedFactories = map.size() != 0 ? Collections.unmodifiableMap(map) : Collections.emptyMap();
        // No screen is registered by string key, so lookups depend only on the class-keyed map.
        Map stringKeyedFactories = Collections.emptyMap();
        return DispatchingAndroidInjector_Factory.newInstance(classKeyedFactories, stringKeyedFactories);
    }

    /**
     * Order matters because each factory stores the provider references it is handed when it is
     * constructed. Reading a field before it is assigned would store null, and that factory's
     * first get would fail. The eleven screen factory providers come first because they hold only
     * this and read the other fields later, when inject runs.
     */
    private void initialize(final ApplicationModule applicationModuleParam, final App applicationParam) {
        this.splashActivitySubcomponentFactoryProvider = new SplashActivitySubcomponentFactoryProvider(this);
        this.launchActivitySubcomponentFactoryProvider = new LaunchActivitySubcomponentFactoryProvider(this);
        this.connectedActivitySubcomponentFactoryProvider = new ConnectedActivitySubcomponentFactoryProvider(this);
        this.launchFragmentSubcomponentFactoryProvider = new LaunchFragmentSubcomponentFactoryProvider(this);
        this.autoFragmentSubcomponentFactoryProvider = new AutoFragmentSubcomponentFactoryProvider(this);
        this.installFragmentSubcomponentFactoryProvider = new InstallFragmentSubcomponentFactoryProvider(this);
        this.bluetoothFragmentSubcomponentFactoryProvider = new BluetoothFragmentSubcomponentFactoryProvider(this);
        this.phoneFragmentSubcomponentFactoryProvider = new PhoneFragmentSubcomponentFactoryProvider(this);
        this.usbFragmentSubcomponentFactoryProvider = new UsbFragmentSubcomponentFactoryProvider(this);
        this.helpWithConnectionFragmentSubcomponentFactoryProvider = new HelpWithConnectionFragmentSubcomponentFactoryProvider(this);
        this.settingsFragmentSubcomponentFactoryProvider = new SettingsFragmentSubcomponentFactoryProvider(this);
        // If Builder.application was never called, the App is null and construction stops here
        // with a NullPointerException carrying this message, before any provider exists.
        Preconditions.checkNotNull(applicationParam, "instance cannot be null");
        this.applicationProvider = InstanceFactory.create(applicationParam);
        // Wrapping in DoubleCheck means the module method runs once, on the first get, and later
        // gets return the cached result.
        this.provideContextProvider = DoubleCheck.provider(new ApplicationModule_ProvideContextFactory(applicationModuleParam, applicationProvider));
        // Must come after the context provider. If it moved above that line, this factory would
        // capture a null field and throw on its first get.
        this.provideSpinControllerProvider = DoubleCheck.provider(new ApplicationModule_ProvideSpinControllerFactory(applicationModuleParam, provideContextProvider));
        this.provideAppPreferencesProvider = DoubleCheck.provider(new ApplicationModule_ProvideAppPreferencesFactory(applicationModuleParam, provideContextProvider));
        // Depends on the spin controller rather than the context, so it reuses the single
        // controller cached above.
        this.provideKeyboardProvider = DoubleCheck.provider(new ApplicationModule_ProvideKeyboardFactory(applicationModuleParam, provideSpinControllerProvider));
        // Needs nothing but the module, so its position among these statements could change
        // freely.
        this.provideBluetoothProvider = DoubleCheck.provider(new ApplicationModule_ProvideBluetoothFactory(applicationModuleParam));
        this.provideConnectedProvider = DoubleCheck.provider(new ApplicationModule_ProvideConnectedFactory(applicationModuleParam, provideSpinControllerProvider));
        this.provideResourcesProvider = DoubleCheck.provider(new ApplicationModule_ProvideResourcesFactory(applicationModuleParam, provideContextProvider));
        // Last link of the chain context, then Resources, then this wrapper; each link is cached,
        // so the wrapper is created at most once per component.
        this.providesResourcesProvider = DoubleCheck.provider(new ApplicationModule_ProvidesResourcesProviderFactory(applicationModuleParam, provideResourcesProvider));
        // Comes after both of its inputs. If nothing has been requested yet, its first get creates
        // the context, preferences, raw resources and wrapper in turn.
        this.provideAutoProvider = DoubleCheck.provider(new ApplicationModule_ProvideAutoFactory(applicationModuleParam, provideAppPreferencesProvider, providesResourcesProvider));
        // The Install and Settings subcomponents read this field when they are built, which is
        // safe because initialize finishes inside the constructor before any injection.
        this.provideIsAppInstalledProvider = DoubleCheck.provider(new ApplicationModule_ProvideIsAppInstalledFactory(applicationModuleParam, provideContextProvider));
    }

    /**
     * Fills the two fields the App needs: the dispatcher its activities and fragments are injected
     * through, and the shared spin controller.
     */
    @Override
    public void inject(App application) {
        // Stores a new dispatcher in the App through the library's members injector; activities
        // and fragments later reach their factories through the App's injector.
        DaggerApplication_MembersInjector.injectAndroidInjector(application, getDispatchingAndroidInjectorOfObject());
        // Same cached instance that the activities and interactors receive.
        application.spinController = provideSpinControllerProvider.get();
    }

    /**
     * Set both the module and the application before calling build.
     */
    public static Builder builder() {
        return new Builder();
    }

    /**
     * Each setter rejects null as soon as it is called, but build passes on whatever was stored,
     * so an application that was never set only fails at initialize's null check.
     */
    public static final class Builder {
        private ApplicationModule applicationModule;

        private App application;

        public Builder applicationModule(ApplicationModule applicationModule) {
            // checkNotNull returns its argument, so the check and the assignment happen in one
            // step; a null module throws NullPointerException here.
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }

        public Builder application(App application) {
            this.application = Preconditions.checkNotNull(application);
            return this;
        }

        /**
         * Each call creates a new component with its own new singletons.
         */
        public ApplicationComponent build() {
            return new DaggerApplicationComponent(applicationModule, application);
        }
    }

    /**
     * Inner class so that create returns an injector able to reach the outer component's
     * providers; the matching provider builds one of these for each dispatcher lookup.
     */
    public final class SplashActivitySubcomponentFactory implements AndroidInjector.Factory {
        public SplashActivitySubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            // The dispatcher passes only objects whose class matched the SplashActivity key, so
            // this cast holds; any other type would throw ClassCastException.
            SplashActivity activity = (SplashActivity) instance;
            return new SplashActivitySubcomponentImpl(activity);
        }
    }

    /**
     * Injector for one activity object; it keeps no state and reads every dependency from the
     * outer component's providers when inject runs.
     */
    public final class SplashActivitySubcomponentImpl implements AndroidInjector {
        /**
         * The instance is accepted but not stored; the target arrives again through inject.
         */
        public SplashActivitySubcomponentImpl(SplashActivity instance) {

        }

        private SplashActivity injectSplashActivity(SplashActivity instance) {
            // Each activity gets its own dispatcher built from the same map, so fragments hosted
            // in it reach the same factories as everywhere else.
            instance.dispatchingAndroidInjector = getDispatchingAndroidInjectorOfObject();
            // These getters return component-wide cached objects, so the activity shares the App's
            // spin controller and gets the same preferences and keyboard as every other screen.
            instance.spinController = provideSpinControllerProvider.get();
            instance.preferences = provideAppPreferencesProvider.get();
            instance.keyboard = provideKeyboardProvider.get();
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectSplashActivity((SplashActivity) instance);
        }
    }

    public final class LaunchActivitySubcomponentFactory implements AndroidInjector.Factory {
        public LaunchActivitySubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            // Same cast rule as the splash factory: only a LaunchActivity reaches this create.
            LaunchActivity activity = (LaunchActivity) instance;
            return new LaunchActivitySubcomponentImpl(activity);
        }
    }

    public final class LaunchActivitySubcomponentImpl implements AndroidInjector {
        public LaunchActivitySubcomponentImpl(LaunchActivity instance) {

        }

        /**
         * Same fields as the splash injector plus the cached Bluetooth object; here the
         * preferences field is named preference.
         */
        private LaunchActivity injectLaunchActivity(LaunchActivity instance) {
            instance.dispatchingAndroidInjector = getDispatchingAndroidInjectorOfObject();
            instance.spinController = provideSpinControllerProvider.get();
            instance.bluetooth = provideBluetoothProvider.get();
            instance.preference = provideAppPreferencesProvider.get();
            instance.keyboard = provideKeyboardProvider.get();
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectLaunchActivity((LaunchActivity) instance);
        }
    }

    public final class ConnectedActivitySubcomponentFactory implements AndroidInjector.Factory {
        public ConnectedActivitySubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            ConnectedActivity activity = (ConnectedActivity) instance;
            // Each create makes a new GetInstalledAppsModule, so module objects are not shared
            // between activity objects.
            return new ConnectedActivitySubcomponentImpl(new GetInstalledAppsModule(), activity);
        }
    }

    /**
     * Keeps its module because the installed-apps interactor is built at inject time instead of
     * being cached in a provider.
     */
    public final class ConnectedActivitySubcomponentImpl implements AndroidInjector {
        public final GetInstalledAppsModule getInstalledAppsModule;

        public ConnectedActivitySubcomponentImpl(GetInstalledAppsModule getInstalledAppsModuleParam, ConnectedActivity instance) {
            this.getInstalledAppsModule = getInstalledAppsModuleParam;

        }

        private ConnectedActivity injectConnectedActivity(ConnectedActivity instance) {
            instance.dispatchingAndroidInjector = getDispatchingAndroidInjectorOfObject();
            instance.spinController = provideSpinControllerProvider.get();
            // Calls the module's provide method directly, with no DoubleCheck, so every inject
            // builds a new interactor; only the spin controller passed in is shared.
            instance.getInstalledAppsInteractor = GetInstalledAppsModule_ProvideGetInstalledAppsFactory.provideGetInstalledApps(getInstalledAppsModule, provideSpinControllerProvider.get());
            // Same cached instance that UsbFragment receives.
            instance.connectedBosch = provideConnectedProvider.get();
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectConnectedActivity((ConnectedActivity) instance);
        }
    }

    public final class LaunchFragmentSubcomponentFactory implements AndroidInjector.Factory {
        public LaunchFragmentSubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            LaunchFragment fragment = (LaunchFragment) instance;
            // A fresh module, and therefore a fresh installed-apps interactor, for each fragment
            // injection, as with the connected activity.
            return new LaunchFragmentSubcomponentImpl(new GetInstalledAppsModule(), fragment);
        }
    }

    public final class LaunchFragmentSubcomponentImpl implements AndroidInjector {
        public final GetInstalledAppsModule getInstalledAppsModule;

        public LaunchFragmentSubcomponentImpl(GetInstalledAppsModule getInstalledAppsModuleParam, LaunchFragment instance) {
            this.getInstalledAppsModule = getInstalledAppsModuleParam;

        }

        /**
         * Sets only the interactor; this injector gives the fragment no dispatcher, preferences or
         * spin controller.
         */
        private LaunchFragment injectLaunchFragment(LaunchFragment instance) {
            instance.getInstalledAppsInteractor = GetInstalledAppsModule_ProvideGetInstalledAppsFactory.provideGetInstalledApps(getInstalledAppsModule, provideSpinControllerProvider.get());
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectLaunchFragment((LaunchFragment) instance);
        }
    }

    public final class AutoFragmentSubcomponentFactory implements AndroidInjector.Factory {
        public AutoFragmentSubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            AutoFragment fragment = (AutoFragment) instance;
            return new AutoFragmentSubcomponentImpl(fragment);
        }
    }

    public final class AutoFragmentSubcomponentImpl implements AndroidInjector {
        public AutoFragmentSubcomponentImpl(AutoFragment instance) {

        }

        /**
         * Only component-wide singletons, so every AutoFragment shares one Auto model, one
         * preferences object and one resources wrapper.
         */
        private AutoFragment injectAutoFragment(AutoFragment instance) {
            instance.auto = provideAutoProvider.get();
            instance.preference = provideAppPreferencesProvider.get();
            instance.resourcesProvider = providesResourcesProvider.get();
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectAutoFragment((AutoFragment) instance);
        }
    }

    public final class InstallFragmentSubcomponentFactory implements AndroidInjector.Factory {
        public InstallFragmentSubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            InstallFragment fragment = (InstallFragment) instance;
            // Two new modules per create; the providers built from them are cached only inside the
            // subcomponent this call returns.
            return new InstallFragmentSubcomponentImpl(new AppModule(), new GetAllAppsModule(), fragment);
        }
    }

    /**
     * Unlike most screens it owns cached providers. A value requested twice during one inject is
     * made once, but each new fragment injection gets new interactors, because the dispatcher
     * creates a new subcomponent every time.
     */
    public final class InstallFragmentSubcomponentImpl implements AndroidInjector {
        public Provider<GetAllAppsInteractor> provideGetAllAppsProvider;

        public Provider<GetAppsInteractor> provideGetAppsListProvider;

        public InstallFragmentSubcomponentImpl(AppModule appModuleParam, GetAllAppsModule getAllAppsModuleParam, InstallFragment instance) {
            initialize(appModuleParam, getAllAppsModuleParam, instance);

        }

        /**
         * Both providers take the outer spin controller, and the apps-list one also takes the
         * outer app-installed check, so those inputs stay component-wide even though the
         * interactors built from them belong to this subcomponent.
         */
        private void initialize(final AppModule appModuleParam, final GetAllAppsModule getAllAppsModuleParam, final InstallFragment instance) {
            this.provideGetAllAppsProvider = DoubleCheck.provider(new GetAllAppsModule_ProvideGetAllAppsFactory(getAllAppsModuleParam, provideSpinControllerProvider));
            this.provideGetAppsListProvider = DoubleCheck.provider(new AppModule_ProvideGetAppsListFactory(appModuleParam, provideSpinControllerProvider, provideIsAppInstalledProvider));
        }

        /**
         * Mixes scopes: two interactors come from this subcomponent's providers and the
         * preferences come from the outer component.
         */
        private InstallFragment injectInstallFragment(InstallFragment instance) {
            instance.getAllAppsInteractor = provideGetAllAppsProvider.get();
            instance.getAppsInteractor = provideGetAppsListProvider.get();
            instance.preferences = provideAppPreferencesProvider.get();
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectInstallFragment((InstallFragment) instance);
        }
    }

    public final class BluetoothFragmentSubcomponentFactory implements AndroidInjector.Factory {
        public BluetoothFragmentSubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            BluetoothFragment fragment = (BluetoothFragment) instance;
            return new BluetoothFragmentSubcomponentImpl(fragment);
        }
    }

    public final class BluetoothFragmentSubcomponentImpl implements AndroidInjector {
        public BluetoothFragmentSubcomponentImpl(BluetoothFragment instance) {

        }

        /**
         * Same four cached objects the Phone fragment gets, so both fragments share one Bluetooth
         * object and one Auto model.
         */
        private BluetoothFragment injectBluetoothFragment(BluetoothFragment instance) {
            instance.bluetooth = provideBluetoothProvider.get();
            instance.auto = provideAutoProvider.get();
            instance.preference = provideAppPreferencesProvider.get();
            instance.resourcesProvider = providesResourcesProvider.get();
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectBluetoothFragment((BluetoothFragment) instance);
        }
    }

    public final class PhoneFragmentSubcomponentFactory implements AndroidInjector.Factory {
        public PhoneFragmentSubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            PhoneFragment fragment = (PhoneFragment) instance;
            return new PhoneFragmentSubcomponentImpl(fragment);
        }
    }

    public final class PhoneFragmentSubcomponentImpl implements AndroidInjector {
        public PhoneFragmentSubcomponentImpl(PhoneFragment instance) {

        }

        /**
         * Each get is independent and returns a cached instance, so the order of these assignments
         * does not change which objects the fragment receives.
         */
        private PhoneFragment injectPhoneFragment(PhoneFragment instance) {
            instance.bluetooth = provideBluetoothProvider.get();
            instance.auto = provideAutoProvider.get();
            instance.preference = provideAppPreferencesProvider.get();
            instance.resourcesProvider = providesResourcesProvider.get();
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectPhoneFragment((PhoneFragment) instance);
        }
    }

    public final class UsbFragmentSubcomponentFactory implements AndroidInjector.Factory {
        public UsbFragmentSubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            UsbFragment fragment = (UsbFragment) instance;
            return new UsbFragmentSubcomponentImpl(fragment);
        }
    }

    public final class UsbFragmentSubcomponentImpl implements AndroidInjector {
        public UsbFragmentSubcomponentImpl(UsbFragment instance) {

        }

        /**
         * Besides ConnectedActivity, this is the only target that receives the object from
         * provideConnectedProvider.
         */
        private UsbFragment injectUsbFragment(UsbFragment instance) {
            instance.auto = provideAutoProvider.get();
            instance.preference = provideAppPreferencesProvider.get();
            instance.resourcesProvider = providesResourcesProvider.get();
            instance.connectedBosch = provideConnectedProvider.get();
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectUsbFragment((UsbFragment) instance);
        }
    }

    public final class HelpWithConnectionFragmentSubcomponentFactory implements AndroidInjector.Factory {
        public HelpWithConnectionFragmentSubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            HelpWithConnectionFragment fragment = (HelpWithConnectionFragment) instance;
            return new HelpWithConnectionFragmentSubcomponentImpl(fragment);
        }
    }

    public final class HelpWithConnectionFragmentSubcomponentImpl implements AndroidInjector {
        public HelpWithConnectionFragmentSubcomponentImpl(HelpWithConnectionFragment instance) {

        }

        /**
         * Needs only the resources wrapper, the same cached instance the other fragments receive.
         */
        private HelpWithConnectionFragment injectHelpWithConnectionFragment(HelpWithConnectionFragment instance) {
            instance.resourcesProvider = providesResourcesProvider.get();
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectHelpWithConnectionFragment((HelpWithConnectionFragment) instance);
        }
    }

    public final class SettingsFragmentSubcomponentFactory implements AndroidInjector.Factory {
        public SettingsFragmentSubcomponentFactory() {
        }

        @Override
        public AndroidInjector create(Object instance) {
            SettingsFragment fragment = (SettingsFragment) instance;
            // Only an AppModule here, since this screen gets the apps-list interactor but not the
            // all-apps one.
            return new SettingsFragmentSubcomponentImpl(new AppModule(), fragment);
        }
    }

    /**
     * Owns one cached provider; as with the Install screen, each injection builds a new
     * subcomponent and so a new interactor.
     */
    public final class SettingsFragmentSubcomponentImpl implements AndroidInjector {
        public Provider<GetAppsInteractor> provideGetAppsListProvider;

        public SettingsFragmentSubcomponentImpl(AppModule appModuleParam, SettingsFragment instance) {
            initialize(appModuleParam, instance);

        }

        private void initialize(final AppModule appModuleParam, final SettingsFragment instance) {
            // Same factory and inputs as the Install subcomponent's apps-list provider, but a
            // separate DoubleCheck, so Settings and Install never share a GetAppsInteractor
            // instance.
            this.provideGetAppsListProvider = DoubleCheck.provider(new AppModule_ProvideGetAppsListFactory(appModuleParam, provideSpinControllerProvider, provideIsAppInstalledProvider));
        }

        /**
         * Three outer singletons plus the apps-list interactor cached in this subcomponent.
         */
        private SettingsFragment injectSettingsFragment(SettingsFragment instance) {
            instance.auto = provideAutoProvider.get();
            instance.preference = provideAppPreferencesProvider.get();
            instance.resourcesProvider = providesResourcesProvider.get();
            instance.getAppsInteractor = provideGetAppsListProvider.get();
            return instance;
        }

        @Override
        public void inject(Object instance) {
            injectSettingsFragment((SettingsFragment) instance);
        }
    }

    /**
     * Static nested class that holds the component explicitly; get uses the qualified
     * component.new form to create an inner factory bound to that component.
     */
    public static class SplashActivitySubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public SplashActivitySubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // No caching: the dispatcher calls get once per injection, and each call returns a new
            // factory.
            return component.new SplashActivitySubcomponentFactory();
        }
    }

    public static class LaunchActivitySubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public LaunchActivitySubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return component.new LaunchActivitySubcomponentFactory();
        }
    }

    public static class ConnectedActivitySubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public ConnectedActivitySubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // Same pattern as the splash provider; the factory it returns creates a fresh module
            // on every create.
            return component.new ConnectedActivitySubcomponentFactory();
        }
    }

    public static class LaunchFragmentSubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public LaunchFragmentSubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return component.new LaunchFragmentSubcomponentFactory();
        }
    }

    public static class AutoFragmentSubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public AutoFragmentSubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return component.new AutoFragmentSubcomponentFactory();
        }
    }

    public static class InstallFragmentSubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public InstallFragmentSubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // The factory returned here builds two new modules on each create, so nothing cached
            // by one Install injection carries over to the next.
            return component.new InstallFragmentSubcomponentFactory();
        }
    }

    public static class BluetoothFragmentSubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public BluetoothFragmentSubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return component.new BluetoothFragmentSubcomponentFactory();
        }
    }

    public static class PhoneFragmentSubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public PhoneFragmentSubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return component.new PhoneFragmentSubcomponentFactory();
        }
    }

    public static class UsbFragmentSubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public UsbFragmentSubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return component.new UsbFragmentSubcomponentFactory();
        }
    }

    public static class HelpWithConnectionFragmentSubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public HelpWithConnectionFragmentSubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            return component.new HelpWithConnectionFragmentSubcomponentFactory();
        }
    }

    /**
     * Last of the eleven providers; a new screen needs a provider class like this one, a field, an
     * assignment in initialize and a map entry to be reachable through the dispatcher.
     */
    public static class SettingsFragmentSubcomponentFactoryProvider implements Provider<Object> {
        public final DaggerApplicationComponent component;

        public SettingsFragmentSubcomponentFactoryProvider(DaggerApplicationComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // Binds the new factory to the component stored in this provider, so the Settings
            // injector reads that component's singletons.
            return component.new SettingsFragmentSubcomponentFactory();
        }
    }
}
