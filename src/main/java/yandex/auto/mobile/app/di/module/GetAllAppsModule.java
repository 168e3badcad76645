/*
 * Empty final class with no members, state or behavior.
 */
package yandex.auto.mobile.app.di.module;

public final class GetAllAppsModule {

}
