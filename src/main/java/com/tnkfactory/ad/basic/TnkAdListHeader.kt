/*
 * Supplies the offerwall header row and forwards its header views and setup calls to one
 * ITnkHeaderImpl instance. onCreateViewHolder must run before bind, because it sets the lateinit
 * adListModel that bind passes to initHeaderMenu. It also observes showJoinListItem and redraws
 * the joined-campaign items with the current point unit. Filter changes arrive through
 * onChangeFilter and go straight to updateFilter.
 */
package com.tnkfactory.ad.basic

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.R
import com.tnkfactory.ad.TnkAdListModel
import com.tnkfactory.ad.TnkRwdFilter
import com.tnkfactory.ad.rwd.data.MultiCampaignJoinListItem
import com.tnkfactory.ad.rwd.data.view.CategorySet
import com.tnkfactory.ad.rwd.data.view.Filter
import com.tnkfactory.ad.style.ITnkRwdHeader
import com.tnkfactory.ad.style.TnkViewHolder
import com.xwray.groupie.GroupieViewHolder
import java.util.ArrayList
import kotlin.jvm.functions.Function1

class TnkAdListHeader : ITnkRwdHeader(), ITnkHeader {
    var root: View? = null

    /**
     * Reading this before onCreateViewHolder assigns it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var adListModel: TnkAdListModel

    override fun getLayout(): Int {
        return R.layout.com_tnk_offerwall_header
    }

    /**
     * Incoming messages are ignored by this header.
     */
    override fun onReceiveMessage() {
    }

    override fun onChangeFilter(filter: TnkRwdFilter) {
        updateFilter(filter)
    }

    override fun bind(viewHolder: GroupieViewHolder, position: Int) {
        initHeaderMenu(viewHolder.itemView, adListModel)
    }

    override fun onCreateViewHolder(adListModel: TnkAdListModel) {
        this.adListModel = adListModel
        // Observed with this header as lifecycle owner; the emitted value is ignored and
        // multiJoinItems is read instead, and the !! throws if multiJoinItems holds no value when
        // showJoinListItem emits.
        adListModel.showJoinListItem.observe(this, Observer {
            setJoinItem(adListModel.multiJoinItems.value!!, adListModel.pubInfo.pnt_unit)
        })
    }

    /**
     * Created once with the header, so all the view getters and init calls below reach the same
     * instance.
     */
    val headerImpl = ITnkHeaderImpl()
    override val ivMy: View? get() = headerImpl.ivMy
    override val rvCategory: RecyclerView get() = headerImpl.rvCategory
    override val rvFilter: RecyclerView get() = headerImpl.rvFilter
    override val tvClose: View get() = headerImpl.tvClose
    override val tvEarnPoint: TextView get() = headerImpl.tvEarnPoint
    override val tvEarnPointUnit: TextView get() = headerImpl.tvEarnPointUnit
    override val tvTitle: TextView get() = headerImpl.tvTitle
    override val viewRoot: View get() = headerImpl.viewRoot

    override fun initCategory(
        categorySet: CategorySet,
        selected: Boolean,
        onItemClick: Function1<Int, Unit>
    ): TnkViewHolder {
        return headerImpl.initCategory(categorySet, selected, onItemClick)
    }

    override fun initFilter(
        filter: Filter,
        selected: Boolean,
        onItemClick: Function1<Int, Unit>
    ): TnkViewHolder {
        return headerImpl.initFilter(filter, selected, onItemClick)
    }

    override fun initHeaderMenu(viewRoot: View, adListModel: TnkAdListModel) {
        // Returning a Unit call just passes Unit back; these overrides add no behaviour beyond the
        // forwarding.
        return headerImpl.initHeaderMenu(viewRoot, adListModel)
    }

    override fun setJoinItem(multiJoinItem: ArrayList<MultiCampaignJoinListItem>?, pointUnit: String) {
        return headerImpl.setJoinItem(multiJoinItem, pointUnit)
    }

    override fun updateFilter(filterList: TnkRwdFilter) {
        return headerImpl.updateFilter(filterList)
    }
}
