/*
 * Keyboard setup contract; SplashPresenter calls setFavorites on every enable.
 */
package yandex.auto.mobile.domain.repository;

public interface Keyboard {
    void setFavorites();
}
