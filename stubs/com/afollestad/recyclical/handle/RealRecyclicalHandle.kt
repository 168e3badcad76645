// Stand-in for the recyclical library's handle and adapter (see ../Recyclical.kt). The attach and
// detach on the list's window come from the first commit's unnamed/RecyclicalHandleCallback.
package com.afollestad.recyclical.handle

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.recyclical.RecyclicalSetup
import com.afollestad.recyclical.datasource.DataSource
import unnamed.RecyclicalHandleCallback

interface RecyclicalHandle

class RealRecyclicalHandle(private val setup: RecyclicalSetup, val dataSource: DataSource<*>) : RecyclicalHandle {
    val adapter = DefinitionAdapter(setup)

    fun attach() {
        val onAttach = RecyclicalHandleCallback(0, this)
        val onDetach = RecyclicalHandleCallback(1, this)
        setup.recyclerView.adapter = adapter
        setup.recyclerView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(view: View) = onAttach(view)
            override fun onViewDetachedFromWindow(view: View) = onDetach(view)
        })
        if (setup.recyclerView.isAttachedToWindow) onAttach(setup.recyclerView)
    }

    fun invalidateEmptyView() {
        setup.emptyView?.visibility = if (dataSource.isEmpty()) View.VISIBLE else View.GONE
    }
}

class DefinitionAdapter(private val setup: RecyclicalSetup) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var dataSource: DataSource<Any>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }
    var handle: RealRecyclicalHandle? = null
        set(value) {
            field = value
            value?.invalidateEmptyView()
        }

    private fun definition(viewType: Int) = setup.itemDefinitions.values.first { it.layout == viewType }

    override fun getItemCount(): Int = dataSource?.size() ?: 0

    override fun getItemViewType(position: Int): Int =
        setup.itemDefinitions.getValue(dataSource!![position].javaClass).layout

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        definition(viewType).createViewHolder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        definition(holder.itemViewType).bind(holder, position, dataSource!![position])
    }
}
