/*
 * Holds one nullable identifier string, compared by value as a data class.
 */
package yandex.auto.mobile.domain.model

data class Identifier(val identifier: String?)
