/*
 * Common Moxy presenter base bound to BaseView subtypes; it adds no members.
 */
package yandex.auto.mobile.app.presentation.base;

import moxy.MvpPresenter;

public abstract class BasePresenter<V extends BaseView> extends MvpPresenter<V> {

}
