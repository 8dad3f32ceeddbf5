package com.zenvitec.buzzad.benefit.core.ad

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchAdUseCase
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.models.Ad
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Loads the ads of one unit, page after page; its fields are filled by
 * BuzzAdBenefitBaseComponent.inject. A refreshing load starts again from the first page.
 */
class AdsLoader(val unitId: String) {
    lateinit var context: Context
    lateinit var appId: String
    lateinit var authManager: AuthManager
    lateinit var fetchAdUseCase: FetchAdUseCase

    private var cursor: String? = null

    interface OnAdsLoadedListener {
        fun onAdsLoaded(ads: Collection<Ad>)

        fun onError(error: AdError)
    }

    fun load(listener: OnAdsLoadedListener, config: AdRequestConfig) {
        if (!::fetchAdUseCase.isInitialized) {
            val base = BuzzAdBenefitBase.getInstance()
            if (base == null) {
                listener.onError(AdError(AdError.AdErrorType.NOT_INITIALIZED))
                return
            }
            base.benefitBaseComponent.inject(this)
        }
        if (config.refresh) {
            cursor = null
        }
        fetchAdUseCase(unitId, config, cursor)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ page ->
                cursor = page.cursor
                listener.onAdsLoaded(page.ads.orEmpty())
            }, { error ->
                listener.onError(error as? AdError ?: AdError(error))
            })
    }
}
