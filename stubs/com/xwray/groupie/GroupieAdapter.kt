package com.xwray.groupie

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** Stand-in for Groupie's adapter (not a served package): shows the rows of its groups in order. */
@Suppress("UNCHECKED_CAST")
open class GroupieAdapter : RecyclerView.Adapter<GroupieViewHolder>() {
    private val groups = ArrayList<Group>()
    var spanCount = 1

    /** Reads each row's span from its item, for a GridLayoutManager. */
    val spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
        override fun getSpanSize(position: Int) = getItem(position).getSpanSize(spanCount, position)
    }

    fun update(newGroups: Collection<Group>) {
        groups.forEach { it.onChanged = null }
        groups.clear()
        newGroups.forEach { add(it) }
        notifyDataSetChanged()
    }

    fun add(group: Group) {
        groups.add(group)
        group.onChanged = { notifyDataSetChanged() }
        notifyDataSetChanged()
    }

    fun getItem(position: Int): Item<*> {
        var p = position
        for (g in groups) {
            if (p < g.itemCount) return g.getItem(p)
            p -= g.itemCount
        }
        throw IndexOutOfBoundsException("position $position")
    }

    override fun getItemCount() = groups.sumOf { it.itemCount }
    override fun getItemViewType(position: Int) = getItem(position).getLayout()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupieViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
        val owner = (0 until itemCount).map { getItem(it) }.first { it.getLayout() == viewType }
        return owner.createViewHolder(view)
    }

    override fun onBindViewHolder(holder: GroupieViewHolder, position: Int) {
        val item = getItem(position) as Item<GroupieViewHolder>
        holder.item = item
        item.bind(holder, position)
    }

    override fun onViewAttachedToWindow(holder: GroupieViewHolder) {
        (holder.item as Item<GroupieViewHolder>?)?.onViewAttachedToWindow(holder)
    }

    override fun onViewDetachedFromWindow(holder: GroupieViewHolder) {
        (holder.item as Item<GroupieViewHolder>?)?.onViewDetachedFromWindow(holder)
    }
}
