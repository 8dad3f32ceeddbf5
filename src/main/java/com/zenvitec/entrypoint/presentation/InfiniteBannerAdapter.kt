package com.zenvitec.entrypoint.presentation

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.entrypoint.domain.model.EntryPointItem

/**
 * Pages the banner's items without end: with more than one item, page p shows item p % realCount.
 * A click opens the item's deep link.
 */
class InfiniteBannerAdapter(private val context: Context) : PagerAdapter() {
    private var items: List<EntryPointItem> = emptyList()
    private var controller: EntryPointController? = null
    private var session: EntryPointSession? = null

    val realCount: Int get() = items.size

    fun setItems(newItems: List<EntryPointItem>) {
        items = newItems
        notifyDataSetChanged()
    }

    fun setEntryPointController(controller: EntryPointController) {
        this.controller = controller
    }

    fun setEntryPointSession(session: EntryPointSession) {
        this.session = session
    }

    override fun getCount(): Int = if (realCount <= 1) realCount else realCount * VIRTUAL_PAGES_PER_ITEM

    override fun isViewFromObject(view: View, obj: Any): Boolean = view === obj

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val item = items[position % realCount]
        val view = TextView(context).apply {
            text = item.title
            gravity = Gravity.CENTER
            setBackgroundColor(ContextCompat.getColor(context, com.zenvitec.buzzlib.R.color.zenvitec_color_base_white))
            setOnClickListener { open(item) }
        }
        container.addView(view)
        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as View)
    }

    private fun open(item: EntryPointItem) {
        session?.trackExternalEntryClick(item)
        try {
            context.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(item.deeplink)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK),
            )
        } catch (e: Exception) {
            BuzzLog.e(TAG, "Cannot open ${item.deeplink}: ${e.message}")
        }
    }

    companion object {
        private const val TAG = "InfiniteBannerAdapter"

        // More than the 100 laps the banner starts in the middle of, so it can roll both ways.
        private const val VIRTUAL_PAGES_PER_ITEM = 200
    }
}
