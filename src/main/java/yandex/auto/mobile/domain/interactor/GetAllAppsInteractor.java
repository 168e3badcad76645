/*
 * Single-method use case returning all apps as Identifier values.
 */
package yandex.auto.mobile.domain.interactor;

import java.util.List;

import yandex.auto.mobile.domain.model.Identifier;

public interface GetAllAppsInteractor {
    List<Identifier> invoke();
}
