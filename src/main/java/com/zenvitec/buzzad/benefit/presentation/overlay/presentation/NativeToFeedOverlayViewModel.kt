package com.zenvitec.buzzad.benefit.presentation.overlay.presentation

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.io.DataStore
import com.zenvitec.buzzad.benefit.nativead.domain.NativeType
import com.zenvitec.buzzad.benefit.nativead.infrastructure.NativeRemoteConfig
import com.zenvitec.buzzad.benefit.presentation.bi.NativeEventTracker
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzlib.logger.BuzzLog
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

internal class BaseRewardResponse(@SerializedName("amount") val amount: Int)

internal interface BaseRewardApi {
    @GET("native/base-reward")
    fun getBaseReward(
        @Query("app_id") appId: String,
        @Query("unit_id") unitId: String,
        @Query("session_key") sessionKey: String,
    ): Single<BaseRewardResponse>
}

/**
 * The native-to-feed overlay of a native unit: it may show on an ad the user has opened, once the
 * unit's display interval has passed since it last showed, with the base reward the feed offers.
 */
internal class NativeToFeedOverlayViewModel(
    private val nativeUnitId: String,
    private val appId: String,
    retrofit: Retrofit,
    private val authManager: AuthManager,
    private val dataStore: DataStore,
) {
    private val api = retrofit.create(BaseRewardApi::class.java)
    private val baseRewardAmount = PublishSubject.create<Int>()
    private var request: Disposable? = null
    private val lastShownKey = "com.zenvitec.buzzad.benefit.overlay.NATIVE_TO_FEED_LAST_SHOWN_$nativeUnitId"

    fun canUseNativeToFeedOverlay(nativeAd: NativeAd?): Boolean {
        if (nativeAd == null || !nativeAd.isClicked) return false
        val lastShown = dataStore.get(lastShownKey, Long::class.javaObjectType) ?: 0L
        return System.currentTimeMillis() - lastShown >= NativeRemoteConfig(nativeUnitId).displayIntervalSec() * 1000L
    }

    fun updateBaseRewardAmount() {
        request?.dispose()
        val sessionKey = authManager.userProfileInternal?.sessionKey ?: return
        request = api.getBaseReward(appId, nativeUnitId, sessionKey)
            .subscribeOn(Schedulers.io())
            .subscribe({ baseRewardAmount.onNext(it.amount) }, { BuzzLog.d(TAG, it) })
    }

    fun getBaseRewardAmount(): Observable<Int> = baseRewardAmount

    fun clear() {
        request?.dispose()
    }

    fun updateLastShownTimestamp() {
        dataStore.set(lastShownKey, System.currentTimeMillis())
    }

    fun trackShowEvent(isBadgeVisible: Boolean, nativeType: NativeType) =
        track(NativeEventTracker.EventType.NATIVE_TO_FEED_OVERLAY_SHOW, isBadgeVisible, nativeType)

    fun trackClickEvent(isBadgeVisible: Boolean, nativeType: NativeType) =
        track(NativeEventTracker.EventType.NATIVE_TO_FEED_OVERLAY_CLICK, isBadgeVisible, nativeType)

    private fun track(type: NativeEventTracker.EventType, isBadgeVisible: Boolean, nativeType: NativeType) {
        NativeEventTracker.trackEvent(
            nativeUnitId,
            type,
            NativeEventTracker.EventName.FEED_ENTRY,
            mapOf(
                NativeEventTracker.EventAttributeKey.IS_BADGE_VISIBLE.toString() to isBadgeVisible,
                NativeEventTracker.EventAttributeKey.NATIVE_TYPE.toString() to nativeType.key,
            ),
        )
    }

    private companion object {
        const val TAG = "NativeToFeedOverlayVM"
    }
}
