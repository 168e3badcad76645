/*
 * Holds one car model choice: it stores and reads the model through Preferences and turns it into
 * a display name through ResourcesProvider.
 */
package yandex.auto.mobile.app.auto

import yandex.auto.mobile.R
import yandex.auto.mobile.domain.model.Auto
import yandex.auto.mobile.domain.repository.Preferences
import yandex.auto.mobile.domain.repository.ResourcesProvider

class AutoImpl(
    val preference: Preferences,
    val resourcesProvider: ResourcesProvider
) : Auto {

    constructor(
        preference: Preferences,
        resourcesProvider: ResourcesProvider,
        model: Auto.Model
    ) : this(preference, resourcesProvider) {

        this.model = model
    }

    /**
     * Only the secondary constructor sets this. After the primary one, name and save throw
     * UninitializedPropertyAccessException until it is assigned.
     */
    lateinit var model: Auto.Model

    val name: String
        get() = resourcesProvider.getString(
            when (model) {
                Auto.Model.NONE -> R.string.none
                Auto.Model.RENAULT -> R.string.auto_renault
                Auto.Model.NISSAN -> R.string.auto_nissan
            }
        )

    /**
     * Returns the stored model but does not assign it to model.
     */
    override fun load(): Auto.Model = preference.getModel()

    override fun save() {
        preference.setModel(model)
    }
}
