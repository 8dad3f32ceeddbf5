package com.xwray.groupie

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Stand-in for Groupie's view holder (not a served package). */
open class GroupieViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val root: View get() = itemView
    var item: Item<*>? = null
}
