package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import androidx.annotation.VisibleForTesting
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.unit.model.BenefitSettings
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.lib.config.ConfigParams
import com.zenvitec.lib.config.RemoteConfig
import io.reactivex.android.schedulers.AndroidSchedulers

/**
 * Process-wide holder of Pop remote config values and unit benefit settings; every getter returns
 * its default until init() has run.
 */
class PopRemoteConfig private constructor() {
    private val tag: String = "PopRemoteConfig"
    private var remoteConfig: RemoteConfig? = null
    private var unitId: String? = null
    private var benefitSettings: BenefitSettings? = null

    fun getBaseReward(baseReward: Int): Int {
        return remoteConfig?.run {
            val multiplier = getDouble("buzzad_pop_base_reward_multiplier", 1.0)
            // Math.rint rounds half to even: a base of 5 with multiplier 1.5 gives 7.5 and then 8,
            // while a base of 3 gives 4.5 and then 4.
            Math.rint(baseReward * multiplier).toInt()
        } ?: baseReward
    }

    fun getBenefitSettings(): BenefitSettings {
        return benefitSettings ?: BenefitSettings()
    }

    fun getCustomPreviewMessageEnabled(): Boolean {
        return remoteConfig?.getBoolean("buzzad_pop_custom_preview_message_enabled", false) ?: false
    }

    /**
     * 걸음수 감지 기능이 정상적으로 동작하지 않을 때 비활성 처리가 가능합니다.
     */
    fun getPedometerAvailable() = remoteConfig?.getBoolean("buzzad_pop_pedometer_available", true) ?: true

    /**
     * Pop의 노출 빈도 제어를 위한 최대 간격(몇분 간격까지) 정보가 포함되어 있습니다.
     * @see [getPopFrequencyMinInterval]
     * @see [getPopFrequencyMinAdsCount]
     */
    fun getPopFrequencyMaxInterval(): Long =
        remoteConfig?.run {
            // The remote value is in minutes, so 5 becomes 300000 ms.
            getLong("buzzad_pop_frequency_max_interval_min", 0L) * 60 * 1000
        } ?: 0L

    /**
     * Pop의 노출 빈도 제어를 위한 최소 광고 개수(총 몇개 이상 노출되었는지) 정보가 포함되어 있습니다.
     * @see [getPopFrequencyMinInterval]
     * @see [getPopFrequencyMaxInterval]
     */
    fun getPopFrequencyMinAdsCount(): Long {
        return remoteConfig?.getLong("buzzad_pop_frequency_min_ads_count", 0L) ?: 0L
    }

    /**
     * Pop의 노출 빈도 제어를 위한 최소 간격(몇분 간격까지) 정보가 포함되어 있습니다.
     * @see [getPopFrequencyMaxInterval]
     * @see [getPopFrequencyMinAdsCount]
     */
    fun getPopFrequencyMinInterval(): Long =
        remoteConfig?.run {
            getLong("buzzad_pop_frequency_min_interval_min", 0L) * 60 * 1000
        } ?: 0L

    fun getPreviewInterval(defaultValueInMillis: Long): Long =
        remoteConfig?.run {
            // The fallback is cut to whole minutes: 90000 ms becomes 1 minute, so 60000 ms comes
            // back when the key is absent.
            getLong("buzzad_pop_preview_interval_min", defaultValueInMillis / 60 / 1000) * 60 * 1000
        } ?: defaultValueInMillis

    /**
     * Pop 튜토리얼 안내 페이지의 URL 정보가 포함되어 있습니다.
     */
    fun getPopTutorialUrl(): String = remoteConfig?.getString("buzzad_pop_tutorial_url", "") ?: ""

    /**
     * Pop 기능이 정상적으로 동작하지 않을 때 비활성 처리가 가능합니다.
     */
    fun getPottoAvailable() = remoteConfig?.getBoolean("buzzad_pop_potto_available", true) ?: true

    fun init(
        context: Context,
        appId: String,
        unitId: String,
        token: String,
    ) {
        val userProfile = BuzzAdBenefitBase.getInstance().core.userProfile
        // unitId.toLong() throws NumberFormatException if the unit id is not numeric.
        val params =
            ConfigParams.Builder(appId, BuzzAdBenefitCore.getBaseUrl())
                .unitId(unitId.toLong())
                .ifa(userProfile?.adId)
                .sdkName("BuzzAdBenefit")
                .sdkVersion("2.25.5")
                .sdkVersionCode(33406)
                .authToken(token)
                .build()

        // This is set before update(), which returns early while unitId is null.
        this.unitId = unitId
        remoteConfig = RemoteConfig(context, params)
        update()
    }

    fun update() {
        // Nothing to update until init() has set both the remote config and the unit id
        val remoteConfig = remoteConfig ?: return
        val unitId = unitId ?: return
        // While the settings are still null, every update() call fetches again, so a failed fetch
        // is retried on the next call.
        if (remoteConfig.isUpdateRequired || benefitSettings == null) {
            remoteConfig.update()
                .onErrorComplete()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { throwable ->
                    BuzzLog.e(tag, throwable)
                })
            val baseComponent = BuzzAdBenefitBase.getInstance().getBenefitBaseComponent()
            baseComponent.unitManager()
                .fetchBenefitSettings(unitId)
                .doOnSuccess { settings: BenefitSettings -> benefitSettings = settings }
                .doOnError { throwable: Throwable ->
                    BuzzLog.e(
                        tag,
                        "Failure to fetch unit Settings",
                        throwable,
                    )
                }
                .subscribe({ }, { BuzzLog.e(tag, it) })
        }
    }

    companion object {
        const val DEFAULT_PROMOTION_POP_SHOW_INTERVAL = 5L
        const val DEFAULT_PROMOTION_POP_FIRST_SHOW_THRESHOLD = 3L

        @Volatile
        private var instance: PopRemoteConfig? = null

        /**
         * Returns the single instance of PopRemoteConfig.
         * @return single instance of PopRemoteConfig.
         */
        @JvmStatic
        fun getInstance(): PopRemoteConfig {
            // Double-checked locking: the volatile field lets later calls skip the lock once the
            // instance is set.
            return instance ?: synchronized(this) {
                instance ?: PopRemoteConfig().also { instance = it }
            }
        }

        @JvmStatic
        @VisibleForTesting
        fun setInstance(popRemoteConfig: PopRemoteConfig) {
            // This replaces the instance without taking the lock used by getInstance.
            instance = popRemoteConfig
        }
    }
}
