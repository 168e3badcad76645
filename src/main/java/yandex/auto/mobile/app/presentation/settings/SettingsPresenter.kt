package yandex.auto.mobile.app.presentation.settings

import android.content.Intent
import android.net.Uri
import moxy.InjectViewState
import yandex.auto.mobile.app.interactor.GetAppsInteractor
import yandex.auto.mobile.app.presentation.base.BasePresenter
import yandex.auto.mobile.app.presentation.base.BaseView
import yandex.auto.mobile.domain.repository.ResourcesProvider

@InjectViewState
class SettingsPresenter(
    val resourcesProvider: ResourcesProvider,
    val getAppsInteractor: GetAppsInteractor
) : BasePresenter<BaseView>() {

    fun openLink(link: String) {
        viewState.open(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
    }
}
