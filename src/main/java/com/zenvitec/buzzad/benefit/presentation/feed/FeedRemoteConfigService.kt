/*
 * Reads feed flags, banner placement ids and reward unit ids from the RemoteConfig that
 * BuzzAdBenefitBase holds for the injected unitId. Nearly every public getter first runs
 * update2(), which fetches the remote config on the io scheduler and, once it succeeds, merges the
 * JSON UI-config string into configMap on the main thread. Only after that does the getter read
 * its key. Some getters fall back to the value already stored in RemoteConfig when the update
 * fails, while the others pass the error to their subscriber. getFeedRemoteConfig instead hands
 * back the Single built from FeedRemoteConfigUseCase at construction.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedRemoteConfigUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.valueobject.FeedRemoteConfig
import com.zenvitec.dagger.base.qualifier.UnitId
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.lib.config.RemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken

import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import javax.inject.Inject

class FeedRemoteConfigService @Inject constructor(
    private val context: Context,
    @UnitId private val unitId: String,
    remoteConfigUseCase: FeedRemoteConfigUseCase,
) {
    private val gson = Gson()
    /**
     * Holds the parsed UI config; parseUiConfig only adds or overwrites entries, so a key dropped
     * from the remote JSON stays here from an earlier update.
     */
    private val configMap = HashMap<String, JsonElement>()

    /**
     * load() is called once, when the service is constructed, and getFeedRemoteConfig returns this
     * same Single instance on every call.
     */
    private val remoteConfigSingle = remoteConfigUseCase.load()

    /**
     * Each subscription starts a new update() call. Success runs parseUiConfig and then completes,
     * and failure is passed on through tryOnError. Because of observeOn, both outcomes, and any
     * andThen step chained after it, run on the main thread.
     */
    private fun update2(): Completable = Completable.create { emitter ->
        getRemoteConfig2()
            .update()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // Parsing happens before onComplete, so configMap is already merged by the
                    // time a chained read runs.
                    parseUiConfig()
                    emitter.onComplete()
                },
                { e -> emitter.tryOnError(e) }
            )
    }

    /**
     * A blank or missing string leaves configMap unchanged. Malformed JSON is logged and
     * swallowed, so a bad payload never fails update2.
     */
    private fun parseUiConfig() {
        val configData = getRemoteConfig2().getString(KEY_FEED_UI_CONFIG_STRING, "")
        if (configData.isNotBlank()) {
            try {
                val type = object : TypeToken<Map<String, JsonElement>>() {}.type
                // putAll merges the result: with {"a":1} already stored and {"b":2} parsed, the
                // map holds both keys.
                configMap.putAll(gson.fromJson<Map<String, JsonElement>>(configData, type))
            } catch (e: Exception) {
                BuzzLog.e("FeedRemoteConfigService", "Failed to parse remote config data", e)
            }
        }
    }

    /**
     * The value is read only after an update attempt. If update2 fails, the fallback reads
     * whatever RemoteConfig already holds, so this Single does not emit an error when the update
     * fails.
     */
    fun getFeedDynamicBannerPlacementId(): Single<String> {
        return update2()
            .andThen(Single.create<String> { emitter ->
                emitter.onSuccess(getRemoteConfig2().getString(KEY_FEED_DYNAMIC_BANNER_PLACEMENT_ID, ""))
            })
            .onErrorResumeNext { // on update failure, read the current value
                Single.create<String> { emitter ->
                    emitter.onSuccess(
                        getRemoteConfig2().getString(
                            KEY_FEED_DYNAMIC_BANNER_PLACEMENT_ID,
                            ""
                        )
                    )
                }
            }
    }

    /**
     * Has no onErrorResumeNext, so a failed update reaches the subscriber as an error rather than
     * as a stored value.
     */
    fun getFeedBottomBannerPlacementId(): Single<String> {
        return update2()
            .andThen(Single.create<String> { emitter ->
                emitter.onSuccess(getRemoteConfig2().getString(KEY_FEED_BOTTOM_BANNER_PLACEMENT_ID, ""))
            })
    }

    /**
     * Like the feed bottom banner id, an update failure here propagates as an error.
     */
    fun getPopBottomBannerPlacementId(): Single<String> {
        return update2()
            .andThen(Single.create<String> { emitter ->
                emitter.onSuccess(getRemoteConfig2().getString(KEY_POP_BOTTOM_BANNER_PLACEMENT_ID, ""))
            })
    }

    /**
     * Reads FEED_DAILY_REWARD_ENABLED with false as the default, the same value as
     * FEED_DAILY_REWARD_ENABLED_LOCAL_DEFAULT. A failed update falls back to the stored flag
     * instead of erroring.
     */
    fun isDailyRewardEnabled(): Single<Boolean> = update2()
        .andThen(Single.create<Boolean> { emitter ->
            emitter.onSuccess(getRemoteConfig2().getBoolean(KEY_FEED_DAILY_REWARD_ENABLED, false))
        })
        .onErrorResumeNext { // on update failure, read the current value
            Single.create<Boolean> { emitter ->
                emitter.onSuccess(getRemoteConfig2().getBoolean(KEY_FEED_DAILY_REWARD_ENABLED, false))
            }
        }

    /**
     * Does not go through update2, so calling it triggers no remote-config fetch.
     */
    fun getFeedRemoteConfig(): Single<FeedRemoteConfig> = remoteConfigSingle

    /**
     * Along with the next three flag getters, this has no error fallback, so a failed update
     * surfaces as onError.
     */
    fun isFeedBridgeBannerEnabled(): Single<Boolean> = update2()
        .andThen(Single.create<Boolean> { emitter ->
            emitter.onSuccess(getRemoteConfig2().getBoolean(KEY_FEED_BRIDGE_BANNER_ENABLED, false))
        })

    fun isPopBridgeBannerEnabled(): Single<Boolean> = update2()
        .andThen(Single.create<Boolean> { emitter ->
            emitter.onSuccess(getRemoteConfig2().getBoolean(KEY_POP_BRIDGE_BANNER_ENABLED, false))
        })

    fun isFeedBottomBannerEnabled(): Single<Boolean> = update2()
        .andThen(Single.create<Boolean> { emitter ->
            emitter.onSuccess(getRemoteConfig2().getBoolean(KEY_FEED_BOTTOM_BANNER_ENABLED, false))
        })

    fun isPopBottomBannerEnabled(): Single<Boolean> = update2()
        .andThen(Single.create<Boolean> { emitter ->
            emitter.onSuccess(getRemoteConfig2().getBoolean(KEY_POP_BOTTOM_BANNER_ENABLED, false))
        })

    /**
     * A failed update falls back to the stored flag, with false as the default when the key is
     * absent.
     */
    fun isFeedRouletteEnabled(): Single<Boolean> = update2()
        .andThen(Single.create<Boolean> { emitter ->
            emitter.onSuccess(
                getRemoteConfig2().getBoolean(
                    KEY_FEED_ROULETTE_ENABLED,
                    false
                )
            )
        })
        .onErrorResumeNext { // on update failure, read the current value
            Single.create<Boolean> { emitter ->
                emitter.onSuccess(
                    getRemoteConfig2().getBoolean(
                        KEY_FEED_ROULETTE_ENABLED,
                        false
                    )
                )
            }
        }

    /**
     * This and the two daily-reward getters below all fall back to the stored string when the
     * update fails.
     */
    fun getDailyRewardInterstitialUnitId(): Single<String> {
        return update2()
            .andThen(
                Single.create<String> { emitter ->
                    emitter.onSuccess(getRemoteConfig2().getString(KEY_DAILY_REWARD_INTERSTITIAL_UNIT_ID, ""))
                }
            )
            .onErrorResumeNext { // on update failure, read the current value
                Single.create<String> { emitter ->
                    emitter.onSuccess(getRemoteConfig2().getString(KEY_DAILY_REWARD_INTERSTITIAL_UNIT_ID, ""))
                }
            }
    }

    fun getDailyRewardDetailBannerPlacementId(): Single<String> {
        return update2()
            .andThen(
                Single.create<String> { emitter ->
                    emitter.onSuccess(getRemoteConfig2().getString(KEY_DAILY_REWARD_DETAIL_BANNER_PLACEMENT_ID, ""))
                }
            )
            .onErrorResumeNext { // on update failure, read the current value
                Single.create<String> { emitter ->
                    emitter.onSuccess(getRemoteConfig2().getString(KEY_DAILY_REWARD_DETAIL_BANNER_PLACEMENT_ID, ""))
                }
            }
    }

    fun getDailyRewardInterstitialBannerPlacementId(): Single<String> {
        return update2()
            .andThen(
                Single.create<String> { emitter ->
                    emitter.onSuccess(getRemoteConfig2().getString(KEY_DAILY_REWARD_INTERSTITIAL_BANNER_PLACEMENT_ID, ""))
                }
            )
            .onErrorResumeNext { // on update failure, read the current value
                Single.create<String> { emitter ->
                    emitter.onSuccess(getRemoteConfig2().getString(KEY_DAILY_REWARD_INTERSTITIAL_BANNER_PLACEMENT_ID, ""))
                }
            }
    }

    /**
     * The instance is looked up on every call rather than cached, so each read uses whatever
     * RemoteConfig BuzzAdBenefitBase holds for unitId at that moment.
     */
    private fun getRemoteConfig2(): RemoteConfig {
        return BuzzAdBenefitBase.getInstance().getRemoteConfig(unitId)
    }

    companion object {
        private const val KEY_FEED_UI_CONFIG_STRING = "buzzad_feed_ui_config"

        /**
         * Public so other code can refer to the same key that isDailyRewardEnabled reads through
         * its private alias.
         */
        const val FEED_DAILY_REWARD_ENABLED = "buzzad_feed_daily_reward_enabled"
        const val FEED_DAILY_REWARD_ENABLED_LOCAL_DEFAULT = false

        private const val KEY_FEED_BRIDGE_BANNER_ENABLED = "buzzad_feed_bridge_banner_enabled"
        private const val KEY_POP_BRIDGE_BANNER_ENABLED = "buzzad_pop_bridge_banner_enabled"
        private const val KEY_FEED_DYNAMIC_BANNER_PLACEMENT_ID = "buzzad_feed_dynamic_banner_placement_id"
        private const val KEY_FEED_BOTTOM_BANNER_PLACEMENT_ID = "buzzad_feed_bottom_banner_placement_id"
        private const val KEY_POP_BOTTOM_BANNER_PLACEMENT_ID = "buzzad_pop_banner_placement_id"
        /**
         * Aliases the public constant so the key string is defined once.
         */
        private const val KEY_FEED_DAILY_REWARD_ENABLED = FEED_DAILY_REWARD_ENABLED
        const val FEED_ROULETTE_ENABLED = "buzzad_feed_roulette_enabled"
        /**
         * Aliases the public roulette key, so isFeedRouletteEnabled and outside users read the
         * same entry.
         */
        private const val KEY_FEED_ROULETTE_ENABLED = FEED_ROULETTE_ENABLED
        private const val KEY_FEED_BOTTOM_BANNER_ENABLED = "buzzad_feed_bottom_banner_enabled"
        private const val KEY_POP_BOTTOM_BANNER_ENABLED = "buzzad_pop_bottom_banner_enabled"
        private const val KEY_DAILY_REWARD_INTERSTITIAL_UNIT_ID = "daily_reward_interstitial_unit_id"
        private const val KEY_DAILY_REWARD_DETAIL_BANNER_PLACEMENT_ID = "daily_reward_detail_banner_placement_id"
        private const val KEY_DAILY_REWARD_INTERSTITIAL_BANNER_PLACEMENT_ID = "daily_reward_interstitial_banner_placement_id"
    }
}
