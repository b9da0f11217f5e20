// Stand-in for the auto image slider library's SliderViewAdapter, which no registry here serves:
// an adapter that makes one view holder per page.
package com.smarteist.autoimageslider

import android.view.View
import android.view.ViewGroup

abstract class SliderViewAdapter<VH : SliderViewAdapter.ViewHolder> {

    internal var onChanged: (() -> Unit)? = null

    abstract fun onCreateViewHolder(parent: ViewGroup): VH

    abstract fun onBindViewHolder(viewHolder: VH, position: Int)

    abstract fun getCount(): Int

    fun notifyDataSetChanged() {
        onChanged?.invoke()
    }

    open class ViewHolder(val itemView: View)
}
