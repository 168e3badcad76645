/*
 * Lists every app known to the spin controller as a domain Identifier, wrapping each app's
 * identifier in the same order, without filtering.
 */
package yandex.auto.mobile.app.interactor

import yandex.auto.mobile.app.spin.SpinController
import yandex.auto.mobile.domain.interactor.GetAllAppsInteractor
import yandex.auto.mobile.domain.model.Identifier

class GetAllAppsInteractorImpl(private val spinController: SpinController) : GetAllAppsInteractor {

    override fun invoke(): List<Identifier> {
        return spinController.allApps.map { app -> Identifier(app.identifier) }
    }
}
