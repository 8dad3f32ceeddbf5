package com.zenvitec.buzzad.benefit.core.ad.data.source

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.core.ad.AdRequestConfig
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.Single

/** One page of ads and the cursor of the next one. */
class AdsPage(
    @SerializedName("ads") val ads: List<Ad>?,
    @SerializedName("cursor") val cursor: String?,
)

interface AdDataSource {
    fun fetchAds(unitId: String, sessionKey: String, config: AdRequestConfig, cursor: String?): Single<AdsPage>
}
