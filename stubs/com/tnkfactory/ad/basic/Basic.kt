package com.tnkfactory.ad.basic

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkAdListModel
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.TnkRwdFilter
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.MultiCampaignJoinListItem
import com.tnkfactory.ad.rwd.data.layout.TnkLayoutType
import com.tnkfactory.ad.rwd.data.view.CategorySet
import com.tnkfactory.ad.rwd.data.view.Filter
import com.tnkfactory.ad.style.ITnkOffAdItem
import com.tnkfactory.ad.style.TnkViewHolder
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import java.text.NumberFormat
import kotlin.jvm.functions.Function1

/*
 * Stand-ins for the Tnk SDK's basic list parts that the tree's cards and header use (vendor code
 * not in the tree).
 */

/** A list request: ad type (1 news), the card class and how many ads to ask for. */
data class TnkAdRequest(val type: Int, val viewclass: Class<*>, val listSize: Int)

/** A CPS product card: title, price and points; a tap opens the ad. */
open class TnkAdListCpsBasic : ITnkOffAdItem() {
    override fun getLayout(): Int = R.layout.com_tnk_offerwall_adlist_cps_normal

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        root = viewHolder.root
        root.findViewById<TextView>(R.id.com_tnk_off_cps_title).text = adItem.title
        root.findViewById<TextView>(R.id.com_tnk_off_cps_price).text =
            NumberFormat.getIntegerInstance().format(adItem.price) + "원"
        root.findViewById<TextView>(R.id.com_tnk_off_cps_point).text =
            "+" + adItem.point + TnkCore.getOffRepository().pntUnit
        root.setOnClickListener { tnkContext.eventHandler.onAdItemClick(adItem) }
    }
}

class TnkCurationHeader(val title: String) : Item<GroupieViewHolder>() {
    override fun getLayout(): Int = R.layout.com_tnk_offerwall_curation_header

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        viewHolder.root.findViewById<TextView>(R.id.com_tnk_curation_title).text = title
    }
}

class TnkAdCurationSecondaryDividerItem : Item<GroupieViewHolder>() {
    override fun getLayout(): Int = R.layout.com_tnk_offerwall_list_divider
    override fun bind(viewHolder: GroupieViewHolder, position: Int) {}
}

/** Shows news ads in the RecyclerView's GroupieAdapter, as AD_LIST_NEWS cards. */
suspend fun addItemsCoroutine(arrListVo: ArrayList<AdListVo>, recyclerView: RecyclerView) {
    val tnkContext = TnkContext(recyclerView.context as FragmentActivity)
    val viewClass = TnkAdConfig.getLayoutInfo(TnkLayoutType.AD_LIST_NEWS).viewClass
    (recyclerView.adapter as GroupieAdapter).update(arrListVo.map { ITnkOffAdItem.newInstance(tnkContext, viewClass, it) })
}

/** The offerwall header's views and behaviour. */
interface ITnkHeader {
    val ivMy: View?
    val rvCategory: RecyclerView
    val rvFilter: RecyclerView
    val tvClose: View
    val tvEarnPoint: TextView
    val tvEarnPointUnit: TextView
    val tvTitle: TextView
    val viewRoot: View

    fun initCategory(categorySet: CategorySet, selected: Boolean, onItemClick: Function1<Int, Unit>): TnkViewHolder
    fun initFilter(filter: Filter, selected: Boolean, onItemClick: Function1<Int, Unit>): TnkViewHolder
    fun initHeaderMenu(viewRoot: View, adListModel: TnkAdListModel)
    fun setJoinItem(multiJoinItem: ArrayList<MultiCampaignJoinListItem>?, pointUnit: String)
    fun updateFilter(filterList: TnkRwdFilter)
}

/**
 * The header: title, close, the points the listed ads give, "my" ads, category and sort chips (a
 * tap sets the model's category or filter), and the joined campaigns that still owe points.
 */
class ITnkHeaderImpl : ITnkHeader {
    override var ivMy: View? = null
    override lateinit var rvCategory: RecyclerView
    override lateinit var rvFilter: RecyclerView
    override lateinit var tvClose: View
    override lateinit var tvEarnPoint: TextView
    override lateinit var tvEarnPointUnit: TextView
    override lateinit var tvTitle: TextView
    override lateinit var viewRoot: View
    private lateinit var model: TnkAdListModel

    private fun chip(text: String, selected: Boolean, onClick: () -> Unit) = TnkViewHolder(TextView(viewRoot.context).apply {
        this.text = text
        isSelected = selected
        setPadding(24, 12, 24, 12)
        setTextColor(if (selected) Color.WHITE else Color.DKGRAY)
        setBackgroundColor(if (selected) Color.rgb(0x3F, 0x51, 0xB5) else Color.rgb(0xEE, 0xEE, 0xEE))
        setOnClickListener { onClick() }
    })

    override fun initCategory(categorySet: CategorySet, selected: Boolean, onItemClick: Function1<Int, Unit>) =
        chip(categorySet.name, selected) { onItemClick.invoke(categorySet.id) }

    override fun initFilter(filter: Filter, selected: Boolean, onItemClick: Function1<Int, Unit>) =
        chip(filter.name, selected) { onItemClick.invoke(filter.id) }

    private fun chips(rv: RecyclerView, count: () -> Int, make: (Int) -> TnkViewHolder) {
        rv.layoutManager = LinearLayoutManager(rv.context, LinearLayoutManager.HORIZONTAL, false)
        rv.adapter = object : RecyclerView.Adapter<TnkViewHolder>() {
            override fun getItemCount() = count()
            override fun getItemViewType(position: Int) = position
            override fun onCreateViewHolder(parent: android.view.ViewGroup, viewType: Int) = make(viewType)
            override fun onBindViewHolder(holder: TnkViewHolder, position: Int) {}
        }
    }

    override fun initHeaderMenu(viewRoot: View, adListModel: TnkAdListModel) {
        this.viewRoot = viewRoot
        model = adListModel
        ivMy = viewRoot.findViewById(R.id.com_tnk_header_my)
        rvCategory = viewRoot.findViewById(R.id.com_tnk_header_rv_category)
        rvFilter = viewRoot.findViewById(R.id.com_tnk_header_rv_filter)
        tvClose = viewRoot.findViewById(R.id.com_tnk_header_close)
        tvEarnPoint = viewRoot.findViewById(R.id.com_tnk_header_point)
        tvEarnPointUnit = viewRoot.findViewById(R.id.com_tnk_header_point_unit)
        tvTitle = viewRoot.findViewById(R.id.com_tnk_header_title)
        tvTitle.text = adListModel.title
        tvEarnPoint.text = NumberFormat.getIntegerInstance().format(adListModel.earnPoint)
        tvEarnPointUnit.text = adListModel.pubInfo.pnt_unit
        tvClose.setOnClickListener { (viewRoot.context as Activity).finish() }
        ivMy?.setOnClickListener { adListModel.tnkContext.eventHandler.onCpsMyClick() }
        chips(rvCategory, { adListModel.categories.size }) {
            val c = adListModel.categories[it]
            initCategory(c, c.id == adListModel.category.value, { id: Int -> adListModel.category.value = id } as Function1<Int, Unit>)
        }
        chips(rvFilter, { adListModel.filters.size }) {
            val f = adListModel.filters[it]
            initFilter(f, f.id == adListModel.filter.value?.filterId, { id: Int -> adListModel.filter.value = TnkRwdFilter(id) } as Function1<Int, Unit>)
        }
    }

    override fun setJoinItem(multiJoinItem: ArrayList<MultiCampaignJoinListItem>?, pointUnit: String) {
        val tv = viewRoot.findViewById<TextView>(R.id.com_tnk_header_join)
        tv.text = multiJoinItem.orEmpty().joinToString("\n") { it.title + " +" + it.point + pointUnit }
        tv.visibility = if (multiJoinItem.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    override fun updateFilter(filterList: TnkRwdFilter) {
        // View types are chip positions, so drop the pooled chips to redraw their selected state.
        if (::rvFilter.isInitialized) rvFilter.adapter = rvFilter.adapter
    }
}
