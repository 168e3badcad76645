/*
 * Looks up string resources by id, with an overload that formats arguments.
 */
package yandex.auto.mobile.domain.repository;

public interface ResourcesProvider {
    String getString(int resId);
    String getString(int resId, Object... formatArgs);
}
