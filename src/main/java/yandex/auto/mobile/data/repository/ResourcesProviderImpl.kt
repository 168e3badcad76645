/*
 * Reads strings by resource id, plain or with format arguments substituted into the pattern.
 */
package yandex.auto.mobile.data.repository

import android.content.res.Resources
import androidx.annotation.StringRes
import yandex.auto.mobile.domain.repository.ResourcesProvider

class ResourcesProviderImpl(val resources : Resources) : ResourcesProvider {
    override fun getString(@StringRes resId: Int): String {
        return resources.getString(resId)
    }

    override fun getString(@StringRes resId: Int, vararg args: Any): String {
        val pattern = resources.getString(resId)
        // Uses the default locale, and arguments that do not fit the pattern throw.
        return String.format(pattern, *args)
    }
}
