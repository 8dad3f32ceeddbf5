package com.tnkfactory.ad

import android.util.SparseArray
import androidx.lifecycle.MutableLiveData
import com.tnkfactory.ad.basic.TnkAdListCpsNew
import com.tnkfactory.ad.basic.TnkAdListCpsNormal
import com.tnkfactory.ad.basic.TnkAdListCpsSearch
import com.tnkfactory.ad.basic.TnkAdListCpsSearchRecent
import com.tnkfactory.ad.rwd.data.MultiCampaignJoinListItem
import com.tnkfactory.ad.rwd.data.layout.TnkLayoutType
import com.tnkfactory.ad.rwd.data.view.CategorySet
import com.tnkfactory.ad.rwd.data.view.Filter
import com.tnkfactory.ad.style.ITnkOffAdItem

/** Stand-in for the Tnk SDK's sort filter (vendor code not in the tree): 0 as sent, 1 lowest price first, 2 most points first. */
class TnkRwdFilter(val filterId: Int)

/** Stand-in for the Tnk SDK's offerwall state (vendor code not in the tree), shared by the screen and its header. */
class TnkAdListModel(val tnkContext: TnkContext, val title: String) {
    class PubInfo(val pnt_unit: String)

    var pubInfo = PubInfo("")
    var categories: List<CategorySet> = emptyList()
    val filters = listOf(Filter(0, "추천순"), Filter(1, "낮은가격순"), Filter(2, "높은포인트순"))
    val category = MutableLiveData(0)
    val filter = MutableLiveData(TnkRwdFilter(0))
    var earnPoint = 0
    val showJoinListItem = MutableLiveData<Boolean>()
    val multiJoinItems = MutableLiveData<ArrayList<MultiCampaignJoinListItem>>()
}

/** Stand-in for the Tnk SDK's layout table (vendor code not in the tree): the card class and list size of each layout type. */
object TnkAdConfig {
    class LayoutInfo(val viewClass: Class<out ITnkOffAdItem>, val listSize: Int)

    val layoutInfoList = SparseArray<LayoutInfo>().apply {
        put(TnkLayoutType.AD_LIST, LayoutInfo(TnkAdListCpsNormal::class.java, 50))
        put(TnkLayoutType.AD_LIST_NEW, LayoutInfo(TnkAdListCpsNew::class.java, 50))
        put(TnkLayoutType.AD_LIST_PH, LayoutInfo(TnkAdListCpsNormal::class.java, 20))
        put(TnkLayoutType.AD_LIST_NEWS, LayoutInfo(TnkAdListCpsNew::class.java, 20))
        put(TnkLayoutType.CPS_SEARCH, LayoutInfo(TnkAdListCpsSearch::class.java, 50))
        put(TnkLayoutType.CPS_RECENT, LayoutInfo(TnkAdListCpsSearchRecent::class.java, 50))
    }

    fun getLayoutInfo(type: Int): LayoutInfo = layoutInfoList.get(type, layoutInfoList[TnkLayoutType.AD_LIST])

    fun getListSize(type: Int): Int? = layoutInfoList.get(type)?.listSize
}
