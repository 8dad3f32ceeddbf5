package com.tnkfactory.ad

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tnkfactory.ad.basic.TnkAdListCpsSearchEdt
import com.tnkfactory.ad.basic.TnkAdListDividerItem
import com.tnkfactory.ad.basic.TnkAdListEmptyItem
import com.tnkfactory.ad.basic.TnkAdListHeader
import com.tnkfactory.ad.basic.TnkAdRequest
import com.tnkfactory.ad.basic.TnkCpsSearchNotExist
import com.tnkfactory.ad.basic.TnkCurationNormal
import com.tnkfactory.ad.basic.TnkEmbedAdList
import com.tnkfactory.ad.basic.TnkEmbedNewList
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.TnkCore
import com.tnkfactory.ad.rwd.data.layout.TnkLayoutType
import com.tnkfactory.ad.rwd.data.view.CategorySet
import com.tnkfactory.ad.style.DpUtil
import com.tnkfactory.ad.style.ITnkOffAdItem
import com.xwray.groupie.Group
import com.xwray.groupie.GroupieAdapter
import com.xwray.groupie.GroupieViewHolder
import com.xwray.groupie.Item
import kotlinx.coroutines.launch

/**
 * Stand-in for the Tnk SDK's offerwall screen (vendor code not in the tree; the ad service can't be
 * had here). It loads the curations and news from the server, then shows a 12-span grid: header,
 * search row, the popular and news strips, and the curations of the chosen category in the chosen
 * order. The search row's buttons switch the grid to search results or to the ads the user
 * opened; back returns to the curations.
 */
class TnkOfferwallActivity : FragmentActivity() {
    companion object {
        const val TITLE = "title"
    }

    private enum class Mode { LIST, SEARCH, MINE }

    private var mode = Mode.LIST
    lateinit var tnkContext: TnkContext
    lateinit var model: TnkAdListModel
    val adapter = GroupieAdapter()
    private val header = TnkAdListHeader()
    private lateinit var searchRow: TnkAdListCpsSearchEdt
    private var curations: List<TnkCurationNormal> = emptyList()
    private var strips: StripsItem? = null

    /** The popular and news strips, as one row under the header. */
    private class StripsItem(val strips: View) : Item<GroupieViewHolder>() {
        override fun getLayout() = R.layout.com_tnk_offerwall_strips

        override fun bind(viewHolder: GroupieViewHolder, position: Int) {
            (strips.parent as ViewGroup?)?.removeView(strips)
            (viewHolder.root as ViewGroup).apply {
                removeAllViews()
                addView(strips)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.com_tnk_offerwall_activity)
        tnkContext = TnkContext(this)
        model = TnkAdListModel(tnkContext, intent.getStringExtra(TITLE) ?: getString(R.string.com_tnk_offerwall_title))
        searchRow = TnkAdListCpsSearchEdt(tnkContext)
        header.onCreateViewHolder(model)
        adapter.spanCount = 12
        findViewById<RecyclerView>(R.id.com_tnk_off_rv_list).let {
            it.layoutManager = GridLayoutManager(this, 12).apply { spanSizeLookup = adapter.spanSizeLookup }
            it.adapter = adapter
        }
        lifecycleScope.launch {
            try {
                TnkCore.getOffAdItems(tnkContext, TnkAdRequest(0, TnkAdConfig.getLayoutInfo(0).viewClass, TnkAdConfig.getListSize(0)!!))
                TnkCore.getOffAdItems(tnkContext, TnkAdRequest(1, TnkAdConfig.getLayoutInfo(TnkLayoutType.AD_LIST_NEWS).viewClass,
                    TnkAdConfig.getListSize(TnkLayoutType.AD_LIST_NEWS)!!))
            } catch (e: TnkError) {
                Toast.makeText(this@TnkOfferwallActivity, e.message, Toast.LENGTH_LONG).show()
                finish()
                return@launch
            }
            onLoaded()
        }
    }

    private fun onLoaded() {
        val repository = TnkCore.getOffRepository()
        model.pubInfo = TnkAdListModel.PubInfo(repository.pntUnit)
        model.earnPoint = repository.adList.sumOf { it.point }
        model.categories = listOf(CategorySet(0, getString(R.string.com_tnk_all))) +
            repository.curations.map { CategorySet(it.crt_id, it.crt_title) }
        model.multiJoinItems.value = repository.joins
        model.showJoinListItem.value = true
        strips = StripsItem(LinearLayout(this).apply {
            id = R.id.com_tnk_off_strips
            orientation = LinearLayout.VERTICAL
            addView(TnkEmbedAdList(tnkContext))
            addView(TnkEmbedNewList(tnkContext))
        })
        model.category.observe(this, Observer { showList() })
        model.filter.observe(this, Observer {
            header.onChangeFilter(it)
            showList()
        })
        repository.dataChanged.observe(this, Observer { if (it) onDataChanged() })
    }

    private fun sorted(ads: List<AdListVo>) = when (model.filter.value?.filterId) {
        1 -> ads.sortedBy { it.price }
        2 -> ads.sortedByDescending { it.point }
        else -> ads
    }

    private fun cards(ads: List<AdListVo>, layoutType: Int) = ads.mapIndexed { i, ad ->
        ITnkOffAdItem.newInstance(tnkContext, TnkAdConfig.getLayoutInfo(layoutType).viewClass, ad).also { it.setPosition(i) }
    }

    private fun show(rows: List<Group>) = adapter.update(listOf<Group>(header, searchRow) + rows + TnkAdListEmptyItem(DpUtil.dpToPx(40f)))

    fun showList() {
        mode = Mode.LIST
        val category = model.category.value ?: 0
        curations = TnkCore.getOffRepository().curations.filter { category == 0 || it.crt_id == category }.map { c ->
            TnkCurationNormal().apply { onCreateCuration(tnkContext, c, sorted(c.ads)) }
        }
        show(listOfNotNull(strips) + curations)
    }

    fun search(word: String) {
        lifecycleScope.launch {
            val found = try {
                TnkCore.search(word)
            } catch (e: TnkError) {
                Toast.makeText(this@TnkOfferwallActivity, e.message, Toast.LENGTH_SHORT).show()
                return@launch
            }
            mode = Mode.SEARCH
            show(if (found.isNotEmpty()) cards(found, TnkLayoutType.CPS_SEARCH)
            else listOf(TnkCpsSearchNotExist(word), TnkAdListDividerItem()) + cards(TnkCore.getOffRepository().adList.take(4), 0))
        }
    }

    fun showMine() {
        mode = Mode.MINE
        lifecycleScope.launch {
            try {
                TnkCore.loadClickHistory()
            } catch (e: TnkError) {
                Toast.makeText(this@TnkOfferwallActivity, e.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun onDataChanged() {
        when (mode) {
            Mode.LIST -> curations.forEach { it.onUpdate() }
            Mode.MINE -> show(cards(TnkCore.getOffRepository().clickHistory, TnkLayoutType.CPS_RECENT))
            Mode.SEARCH -> Unit
        }
    }

    @Deprecated("Back leaves search or my ads before it closes the offerwall.")
    override fun onBackPressed() {
        if (mode != Mode.LIST) showList() else super.onBackPressed()
    }
}
