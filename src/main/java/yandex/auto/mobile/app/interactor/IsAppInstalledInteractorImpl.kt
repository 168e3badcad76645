/*
 * Reports whether a package is installed by asking the package manager for its info. A successful
 * lookup means installed, and NameNotFoundException means not installed, which is also logged as a
 * warning.
 */
package yandex.auto.mobile.app.interactor

import android.content.Context
import android.content.pm.PackageManager
import timber.log.Timber
import yandex.auto.mobile.domain.interactor.IsAppInstalledInteractor

class IsAppInstalledInteractorImpl(private val context: Context) : IsAppInstalledInteractor {

    override fun invoke(packageName: String): Boolean {
        // Without a package manager the app is treated as installed
        val packageManager = context.packageManager ?: return true
        return try {
            // The returned info is discarded; only whether this call throws decides the result.
            packageManager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            Timber.w(e)
            false
        }
    }
}
