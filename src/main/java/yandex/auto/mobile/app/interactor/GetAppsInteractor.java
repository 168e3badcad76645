/*
 * Single-method contract that returns a list of settings-layer App entries.
 */
package yandex.auto.mobile.app.interactor;

import java.util.List;

import yandex.auto.mobile.app.presentation.settings.data.App;

public interface GetAppsInteractor {
    List<App> invoke();
}
