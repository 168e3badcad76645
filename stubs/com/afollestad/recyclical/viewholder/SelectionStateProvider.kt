// Stand-in for the recyclical library's selection state type (see ../Recyclical.kt), which the
// first commit's NoSelectionStateProvider and RealSelectionStateProvider implement.
package com.afollestad.recyclical.viewholder

interface SelectionStateProvider<IT> {
    fun close()
}
