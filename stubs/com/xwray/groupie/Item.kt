package com.xwray.groupie

import android.view.View

/** Stand-in for Groupie's Item (not a served package): one row, its layout and its binding. */
abstract class Item<VH : GroupieViewHolder> : Group {
    abstract fun getLayout(): Int
    abstract fun bind(viewHolder: VH, position: Int)
    open fun getSpanSize(spanCount: Int, position: Int): Int = spanCount
    @Suppress("UNCHECKED_CAST")
    open fun createViewHolder(itemView: View): VH = GroupieViewHolder(itemView) as VH
    open fun onViewAttachedToWindow(viewHolder: VH) {}
    open fun onViewDetachedFromWindow(viewHolder: VH) {}

    override val itemCount: Int get() = 1
    override fun getItem(position: Int): Item<*> = this
    override var onChanged: (() -> Unit)? = null
}
