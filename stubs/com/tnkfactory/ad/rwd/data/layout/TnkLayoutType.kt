package com.tnkfactory.ad.rwd.data.layout

/** Stand-in for the Tnk SDK's layout types (vendor code not in the tree): keys of TnkAdConfig.layoutInfoList. */
object TnkLayoutType {
    const val AD_LIST = 0
    const val AD_LIST_NEW = 10
    const val AD_LIST_PH = 20
    const val AD_LIST_NEWS = 30
    const val CPS_SEARCH = 40
    const val CPS_RECENT = 50
}
