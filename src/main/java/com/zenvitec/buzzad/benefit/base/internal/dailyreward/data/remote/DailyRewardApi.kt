package com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.remote

import com.google.gson.annotations.SerializedName
import com.zenvitec.buzzad.benefit.base.internal.dailyreward.data.DailyRewardRemoteDataSource
import io.reactivex.Single
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.Url

class DailyRewardResponseDto(
    @SerializedName("page_type") val pageType: String?,
    @SerializedName("page_id") val pageId: String?,
    @SerializedName("page_detail") val pageDetail: PageDetail,
) {
    class PageDetail(
        @SerializedName("attended_days") val attendedDays: Int,
        @SerializedName("entry_description") val entryDescription: String?,
        @SerializedName("is_attended_today") val isAttendedToday: Boolean,
        @SerializedName("max_attendable_days") val maxAttendableDays: Int,
        @SerializedName("notice") val notice: List<String>?,
        @SerializedName("reward_callback") val rewardCallback: String?,
        @SerializedName("reward_point_amount") val rewardPointAmount: Int,
        @SerializedName("toast_message") val toastMessage: String?,
        @SerializedName("tooltip_message") val tooltipMessage: String?,
    )
}

/** The daily check-in of the booster API; the auth token is the user's session key. */
interface DailyRewardApi {
    @GET("daily-reward")
    fun fetchDailyReward(
        @Header("Authorization") authToken: String,
        @Query("unit_id") unitId: String,
        @Query("user_id") userId: String,
        @Query("app_id") appId: String,
    ): Single<DailyRewardResponseDto>

    /** rewardPath is the page's reward_callback, relative to the booster API. */
    @POST
    fun requestRewardAttendance(
        @Header("Authorization") authToken: String,
        @Header("Buzz-Unit-ID") unitId: String,
        @Url rewardPath: String,
    ): Single<DailyRewardResponseDto>
}

/** The check-in of the signed-in user, asked of the server. */
class RemoteDailyRewardDataSourceRetrofit(private val unitId: String, private val api: DailyRewardApi) : DailyRewardRemoteDataSource {
    private fun <T> withUser(call: (authToken: String, userId: String, appId: String) -> Single<T>): Single<T> = Single.defer {
        val core = com.zenvitec.buzzad.benefit.BuzzAdBenefitBase.getInstance()?.core
        val profile = core?.userProfile
        val sessionKey = profile?.sessionKey
        val userId = profile?.userId
        if (core == null || sessionKey == null || userId == null) {
            Single.error(com.zenvitec.buzzad.benefit.core.ad.AdError(com.zenvitec.buzzad.benefit.core.ad.AdError.AdErrorType.NOT_INITIALIZED))
        } else {
            call(sessionKey, userId, core.appId)
        }
    }

    override fun fetch(): Single<DailyRewardResponseDto> = withUser { token, userId, appId -> api.fetchDailyReward(token, unitId, userId, appId) }

    override fun attend(rewardCallback: String): Single<DailyRewardResponseDto> =
        withUser { token, _, _ -> api.requestRewardAttendance(token, unitId, rewardCallback) }
}
