package com.tnkfactory.ad.style

import android.content.res.Resources
import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.TnkAdConfig
import com.tnkfactory.ad.TnkAdListModel
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.TnkRwdFilter
import com.tnkfactory.ad.off.TnkOffNavi
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.data.view.AdListCuration
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item

/*
 * Stand-ins for the Tnk SDK's list styles (vendor code not in the tree): the bases that the
 * offerwall's cards, sections and header extend.
 */

object DpUtil {
    fun dpToPx(dp: Float): Int = Math.round(dp * Resources.getSystem().displayMetrics.density)
}

class TnkViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** The offerwall header: a list row that is its own LifecycleOwner, RESUMED while its view is attached. */
abstract class ITnkRwdHeader : Item<GroupieViewHolder>(), LifecycleOwner {
    private val registry = LifecycleRegistry(this).apply { currentState = Lifecycle.State.CREATED }
    override val lifecycle: Lifecycle get() = registry

    abstract fun onReceiveMessage()
    abstract fun onChangeFilter(filter: TnkRwdFilter)
    abstract fun onCreateViewHolder(adListModel: TnkAdListModel)

    override fun onViewAttachedToWindow(viewHolder: GroupieViewHolder) {
        registry.currentState = Lifecycle.State.RESUMED
    }

    override fun onViewDetachedFromWindow(viewHolder: GroupieViewHolder) {
        registry.currentState = Lifecycle.State.CREATED
    }
}

/** One ad card. `direction` holds TnkDirection bits; setDirection adds one. */
abstract class ITnkOffAdItem : Item<GroupieViewHolder>() {
    lateinit var tnkContext: TnkContext
    lateinit var tnkOffNavi: TnkOffNavi
    lateinit var adItem: AdListVo
    lateinit var root: View
    @set:JvmName("putDirection")
    var direction = 0
    fun setDirection(bit: Int) {
        direction = direction or bit
    }

    /** The list builder tells each card its place; the base keeps nothing. */
    open fun setPosition(position: Int) {}

    companion object {
        fun newInstance(tnkContext: TnkContext, viewClass: Class<*>, adItem: AdListVo): ITnkOffAdItem =
            (viewClass.newInstance() as ITnkOffAdItem).also {
                it.tnkContext = tnkContext
                it.tnkOffNavi = tnkContext.navi
                it.adItem = adItem
            }
    }
}

/** A section of the offerwall: its rows change through update and clear. */
abstract class ITnkOffAdCuration : Group {
    private var rows: List<Group> = emptyList()
    private var made = 0
    lateinit var curation: AdListCuration

    open fun onCreateCuration(tnkContext: TnkContext, curation: AdListCuration, arrAdItem: List<AdListVo>) {
        this.curation = curation
    }

    abstract fun onUpdate(): Boolean

    /** A card in the curation's layout, placed in the next grid column. */
    fun makeViewItem(tnkContext: TnkContext, adItem: AdListVo): ITnkOffAdItem =
        ITnkOffAdItem.newInstance(tnkContext, TnkAdConfig.getLayoutInfo(0).viewClass, adItem).also { it.setPosition(made++) }

    fun clear() = update(emptyList())

    fun update(groups: List<Any>) {
        rows = groups.map { it as Group }
        onChanged?.invoke()
    }

    override val itemCount get() = rows.sumOf { it.itemCount }

    override fun getItem(position: Int): Item<*> {
        var p = position
        for (g in rows) {
            if (p < g.itemCount) return g.getItem(p)
            p -= g.itemCount
        }
        throw IndexOutOfBoundsException("position $position")
    }

    override var onChanged: (() -> Unit)? = null
}
