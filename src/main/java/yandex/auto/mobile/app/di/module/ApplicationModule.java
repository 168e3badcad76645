/*
 * Empty final class; the Bluetooth provider factory only requires a non-null instance.
 */
package yandex.auto.mobile.app.di.module;

public final class ApplicationModule {

}
