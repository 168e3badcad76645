/*
 * Builds settings rows from the spin controller's apps, keeping only those the installed check
 * accepts. Each kept app becomes an App carrying its icon, default name and description.
 */
package yandex.auto.mobile.app.interactor

import yandex.auto.mobile.app.presentation.settings.data.App
import yandex.auto.mobile.app.spin.SpinController
import yandex.auto.mobile.domain.interactor.IsAppInstalledInteractor

class GetAppsInteractorImpl(
        private val spinController: SpinController,
        private val isAppInstalledInteractor: IsAppInstalledInteractor
) : GetAppsInteractor {

    override fun invoke(): List<App> {
        return spinController.allApps
            .filter { isAppInstalledInteractor(it.identifier) }
            .map {
            App(
                    icon = it.appRepresentation.icon,
                    title = it.defaultName,
                    subtitle = it.defaultDescription,
                    info = "",
                    installed = isAppInstalledInteractor(it.identifier),
                    identifier = it.identifier
            )
        }.toList()
    }
}
