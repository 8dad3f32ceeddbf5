package com.zenvitec.buzzad.benefit.presentation.feed.filter

import android.content.Context
import android.content.res.ColorStateList
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.feed.BuzzAdFeedTheme
import com.zenvitec.buzzad.benefit.presentation.feed.R

/** A filter of a feed tab: its key and the text on its chip. */
class FeedFilter(val type: String, val displayText: String)

interface OnFilterChangedListener {
    fun onFilterChanged(filter: FeedFilter)
}

/** The feed's row of filter chips; the tapped chip becomes the selected one. */
class FilterAdapter(private val context: Context, private val theme: BuzzAdFeedTheme) {
    private var filters: List<FeedFilter> = emptyList()
    private var selected: String? = null
    private var listener: OnFilterChangedListener? = null
    private var row: LinearLayout? = null

    fun setFilters(filters: List<FeedFilter>) {
        this.filters = filters
        if (selected == null || filters.none { it.type == selected }) selected = filters.firstOrNull()?.type
        row?.let { bindChips(it) }
    }

    fun setOnFilterChangedListener(listener: OnFilterChangedListener) {
        this.listener = listener
    }

    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val chips = LinearLayout(parent.context).apply { orientation = LinearLayout.HORIZONTAL }
        row = chips
        val scroll = HorizontalScrollView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            addView(chips)
        }
        return object : RecyclerView.ViewHolder(scroll) {}
    }

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        row?.let { bindChips(it) }
    }

    private fun bindChips(chips: LinearLayout) {
        chips.removeAllViews()
        filters.forEach { filter ->
            chips.addView(TextView(chips.context).apply {
                text = filter.displayText
                isSelected = filter.type == selected
                setBackgroundResource(R.drawable.bz_feed_filter_chip)
                backgroundTintList = if (isSelected) ColorStateList.valueOf(theme.colorPrimary(context)) else null
                setTextColor(if (isSelected) context.getColor(R.color.bzv_white_100) else context.getColor(R.color.bzv_gray_darker))
                val pad = resources.getDimensionPixelSize(R.dimen.bz_feed_filter_padding)
                setPadding(pad * 2, pad, pad * 2, pad)
                setOnClickListener {
                    selected = filter.type
                    listener?.onFilterChanged(filter)
                    bindChips(chips)
                }
            })
        }
    }

    fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        row = null
    }
}
