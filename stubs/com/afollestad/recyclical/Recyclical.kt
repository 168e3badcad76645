// Stand-in for the recyclical library (not served by any registry): the members the app calls,
// built around the first commit's recyclical files (viewholder/*SelectionStateProvider, unnamed/RecyclicalHandleCallback).
package com.afollestad.recyclical

import android.view.View
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.datasource.DataSource
import com.afollestad.recyclical.handle.RealRecyclicalHandle
import com.afollestad.recyclical.handle.RecyclicalHandle

class RecyclicalSetup(val recyclerView: RecyclerView) {
    var dataSource: DataSource<*>? = null
    var emptyView: View? = null
    @PublishedApi internal val itemDefinitions = mutableMapOf<Class<*>, ItemDefinition<*, *>>()

    fun withDataSource(dataSource: DataSource<*>) {
        this.dataSource = dataSource
    }

    fun withEmptyView(view: View) {
        emptyView = view
    }
}

class ItemDefinition<IT : Any, VH : RecyclerView.ViewHolder>(val layout: Int) {
    private var creator: ((View) -> VH)? = null
    private var binder: (VH.(index: Int, item: IT) -> Unit)? = null

    fun onBind(creator: (View) -> VH, block: VH.(index: Int, item: IT) -> Unit) {
        this.creator = creator
        binder = block
    }

    fun createViewHolder(view: View): VH = creator!!(view)

    @Suppress("UNCHECKED_CAST")
    fun bind(holder: RecyclerView.ViewHolder, index: Int, item: Any) = binder!!(holder as VH, index, item as IT)
}

fun RecyclerView.setup(block: RecyclicalSetup.() -> Unit): RecyclicalHandle {
    val setup = RecyclicalSetup(this).apply(block)
    if (layoutManager == null) layoutManager = LinearLayoutManager(context)
    return RealRecyclicalHandle(setup, setup.dataSource!!).apply { attach() }
}

inline fun <reified IT : Any, VH : RecyclerView.ViewHolder> RecyclicalSetup.withItem(
    @LayoutRes layout: Int,
    block: ItemDefinition<IT, VH>.() -> Unit
) {
    itemDefinitions[IT::class.java] = ItemDefinition<IT, VH>(layout).apply(block)
}
