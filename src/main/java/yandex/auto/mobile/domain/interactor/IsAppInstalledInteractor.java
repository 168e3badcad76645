/*
 * Single-method use case telling whether a package name is installed.
 */
package yandex.auto.mobile.domain.interactor;

public interface IsAppInstalledInteractor {
    boolean invoke(String packageName);
}
