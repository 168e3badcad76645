/*
 * Pairs an optional title and a check flag with one domain Auto.
 */
package yandex.auto.mobile.app.presentation.auto.data

import yandex.auto.mobile.domain.model.Auto

data class AutoItem(val title:String?, val auto:Auto, val check:Boolean)
