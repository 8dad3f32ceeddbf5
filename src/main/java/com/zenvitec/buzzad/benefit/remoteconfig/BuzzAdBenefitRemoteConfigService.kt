/*
 * Reads values from the remote config object held by BuzzAdBenefitBase and applies them. The theme
 * mode and colours go into BuzzBenefitColorTheme, the primary colour into BuzzThemeInternal, and
 * the banner app key and secret into the banner's init. initAllRemoteConfigs runs these steps in a
 * fixed order on an IO coroutine, with the fetch first and the reads after it. It then invokes the
 * caller's callback on the main thread. The class keeps no state of its own.
 */
package com.zenvitec.buzzad.benefit.remoteconfig

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.BuzzThemeInternal
import com.zenvitec.buzzlib.buzzresource.BuzzBenefitColorTheme
import com.zenvitec.buzzlib.buzzresource.BuzzBenefitThemeMode
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.config.RemoteConfigs
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BuzzAdBenefitRemoteConfigService @Inject constructor() {

    private fun getRemoteConfigs(): RemoteConfigs {
        return BuzzAdBenefitBase.getInstance().getRemoteConfigs()
    }

    suspend fun fetchBuzzBenefitWebThemeColor() {
        val remoteConfigs = getRemoteConfigs()
        val benefitWebThemeJsonString = remoteConfigs.getBuzzBenefitWebThemeJsonString()
        // The colours from the JSON are applied before the primary colour is read back below, so
        // these two steps should stay in this order.
        BuzzBenefitColorTheme.setThemeColors(benefitWebThemeJsonString)

        // application context 사용
        val applicationContext = BuzzAdBenefitBase.getInstance().getCore().getApplicationContext()
        val primaryColor =
            BuzzBenefitColorTheme.getPrimaryColor(applicationContext)
        BuzzThemeInternal.setPrimaryColor(primaryColor)

    }

    suspend fun fetchBuzzBenefitWebThemeMode() {
        val remoteConfigs = getRemoteConfigs()
        val benefitWebTheme = remoteConfigs.getBuzzBenefitWebThemeMode()
        // The match is exact and case-sensitive, so "dark" gives DARK but "Dark", "DARK" or an
        // empty string all fall through to SYSTEM.
        val buzzBenefitThemeMode: BuzzBenefitThemeMode = when (benefitWebTheme) {
            "light" -> BuzzBenefitThemeMode.LIGHT
            "dark" -> BuzzBenefitThemeMode.DARK
            else -> BuzzBenefitThemeMode.SYSTEM
        }

        BuzzBenefitColorTheme.setThemeMode(buzzBenefitThemeMode)
    }

    suspend fun fetchRemoteConfigs() {
        val remoteConfigs = getRemoteConfigs()
        remoteConfigs.fetchConfigsIfOutdated(true)
    }

    //  Pair<String, String> = Pair<appKey, secret>
    suspend fun getBannerAppKeyToSecret(): Pair<String, String> {
        // Each call looks up the remote config object again; the pair is ordered app key first,
        // secret second.
        val appKey = getRemoteConfigs().getBuzzBannerAppKey()
        val secret = getRemoteConfigs().getBuzzBannerSecret()
        return Pair(appKey, secret)
    }

    fun initAllRemoteConfigs(context: Context, callback: Runnable?) {
        // A new scope is built for each call, and Dispatchers.IO moves all the steps below off the
        // caller's thread.
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

        scope.launch {
            // Each step has its own try, so a failure is only logged and the following steps still
            // run.
            try {
                fetchRemoteConfigs()
                BuzzLog.d(TAG, "fetchRemoteConfigs onSuccess")
            } catch (e: Exception) {
                BuzzLog.e(TAG, "fetchRemoteConfigs onError: ${e.message}")
            }

            try {
                fetchBuzzBenefitWebThemeMode()
                BuzzLog.d(TAG, "fetchBuzzBenefitWebThemeMode onSuccess")
            } catch (e: Exception) {
                BuzzLog.e(TAG, "fetchBuzzBenefitWebThemeMode onError: ${e.message}")
            }

            try {
                fetchBuzzBenefitWebThemeColor()
                BuzzLog.d(TAG, "fetchBuzzBenefitWebThemeColor onSuccess")
            } catch (e: Exception) {
                BuzzLog.e(TAG, "fetchBuzzBenefitWebThemeColor onError: ${e.message}")
            }

            try {
                val appKeyToSecret = getBannerAppKeyToSecret()
                val appKey = appKeyToSecret.component1()
                val secret = appKeyToSecret.component2()
                // Both values must be non-empty; if either is empty, the banner is not initialised
                // and only a warning is logged.
                if (appKey.isNotEmpty() && secret.isNotEmpty()) {
                    BuzzAdBenefitBase.getInstance().getBuzzBanner().init(appKey, secret, context)
                    BuzzLog.d(TAG, "initBuzzBanner success")
                } else {
                    BuzzLog.w(TAG, "initBuzzBanner skipped due to empty appKey or secret")
                }
            } catch (e: Exception) {
                BuzzLog.e(TAG, "getBannerAppKeyToSecret onError: ${e.message}")
            }

            // UI 스레드에서 콜백 실행
            withContext(Dispatchers.Main) {
                callback?.run()
            }

            // 모든 원격 구성 호출 완료
            // 이 로깅은 콜백 실행과는 별개로, 모든 비동기 작업의 *완료* 시점에 대한 로그
            BuzzLog.d(TAG, "All remote config calls completed")
        }
    }

    /**
     * Reads the flag from the current config without fetching first.
     */
    suspend fun isOptInPopEnabled(): Boolean {
        val remoteConfigs = getRemoteConfigs()
        return remoteConfigs.isOptInPopEnabled()
    }

    companion object {
        private const val TAG = "BuzzAdBenefitRemoteConfigService"
    }
}
