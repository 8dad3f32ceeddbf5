package com.tnkfactory.ad.rwd.data.view

import com.tnkfactory.ad.off.data.AdListVo

/** Stand-ins for the Tnk SDK's offerwall sections, categories and sort filters (vendor code not in the tree). */
class AdListCuration(val crt_id: Int, val crt_title: String, val ads: List<AdListVo>)

class CategorySet(val id: Int, val name: String)

class Filter(val id: Int, val name: String)
