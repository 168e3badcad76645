// Stand-in for the recyclical library's data sources (see ../Recyclical.kt).
package com.afollestad.recyclical.datasource

import com.afollestad.recyclical.handle.RecyclicalHandle

open class DataSource<IT : Any>(private val items: List<IT>) {
    var handle: RecyclicalHandle? = null
        private set

    fun attach(handle: RecyclicalHandle) {
        this.handle = handle
    }

    fun detach() {
        handle = null
    }

    operator fun get(index: Int): IT = items[index]

    fun size(): Int = items.size

    fun isEmpty(): Boolean = items.isEmpty()
}

abstract class SelectableDataSource<IT : Any>(items: List<IT>) : DataSource<IT>(items)

fun <IT : Any> dataSourceTypedOf(items: List<IT>): DataSource<IT> = DataSource(items)
