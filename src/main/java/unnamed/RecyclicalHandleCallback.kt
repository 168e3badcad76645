/*
 * View callback that wires or unwires a RealRecyclicalHandle by the constructor id. Id 0 attaches
 * the handle's data source and gives the adapter both the source and the handle, id 1 reverses
 * both steps, and any other id throws NullPointerException.
 */
package unnamed

import android.view.View
import com.afollestad.recyclical.datasource.DataSource
import com.afollestad.recyclical.handle.RealRecyclicalHandle
import kotlin.jvm.internal.Lambda

class RecyclicalHandleCallback(
    private val id: Int,
    private val capture: Any
) : Lambda<Unit>(1), Function1<View, Unit /* = kotlin.Unit */> {

    override fun invoke(view: View) {
        when(id) {
            0 -> {
                with(capture as RealRecyclicalHandle) {
                    dataSource.attach(this)

                    // The safe cast checks only that the source is a DataSource and leaves its
                    // element type unchecked. Anything else fails through error with an
                    // IllegalStateException.
                    @Suppress("UNCHECKED_CAST")
                    adapter.dataSource = dataSource as? DataSource<Any> ?: error("$dataSource is not a ${DataSource::class.java.name}")
                    adapter.handle = this
                }
            }
            
            1 -> {
                with(capture as RealRecyclicalHandle) {
                    dataSource.detach()

                    adapter.dataSource = null
                    adapter.handle = null
                }
            }
            
            else -> throw NullPointerException()
        }
    }
}
