package com.zenvitec.config

import android.content.Context
import com.google.gson.JsonObject
import io.reactivex.Single
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Query

internal interface RemoteConfigsApi {
    @GET("configs")
    fun getConfigs(@Query("app_id") appId: String): Single<JsonObject>
}

/**
 * The app-wide remote configs: fetched from the server, kept in SharedPreferences until their
 * time to live runs out.
 */
class RemoteConfigs(context: Context, private val appId: String, retrofit: Retrofit) {
    private val prefs = context.getSharedPreferences("zenvitec_remote_configs_$appId", Context.MODE_PRIVATE)
    private val api = retrofit.create(RemoteConfigsApi::class.java)

    suspend fun fetchConfigsIfOutdated(forceRefresh: Boolean) {
        if (!forceRefresh && System.currentTimeMillis() < prefs.getLong(KEY_EXPIRES_AT, 0L)) return
        val response = withContext(Dispatchers.IO) { api.getConfigs(appId).blockingGet() }
        val configs = response.getAsJsonObject("configs") ?: JsonObject()
        val ttl = response.get("ttl")?.asLong ?: 0L
        val editor = prefs.edit().clear()
        configs.entrySet().forEach { (k, v) -> editor.putString(k, if (v.isJsonPrimitive) v.asString else v.toString()) }
        editor.putLong(KEY_EXPIRES_AT, System.currentTimeMillis() + ttl * 1000).apply()
    }

    private fun get(key: String): String? = prefs.getString(key, null)

    fun getBuzzBenefitWebThemeJsonString(): String? = get("buzzbenefit_web_theme")

    fun getBuzzBenefitWebThemeMode(): String? = get("buzzbenefit_web_theme_mode")

    fun getBuzzBannerAppKey(): String = get("buzzbanner_app_key") ?: ""

    fun getBuzzBannerSecret(): String = get("buzzbanner_secret") ?: ""

    fun getFeedBottomBannerPlacementId(): String = get("buzzad_feed_bottom_banner_placement_id") ?: ""

    fun getPopBottomBannerPlacementId(): String = get("buzzad_pop_bottom_banner_placement_id") ?: ""

    fun isOptInPopEnabled(): Boolean = get("opt_in_pop_enabled")?.toBoolean() ?: false

    companion object {
        private const val KEY_EXPIRES_AT = "__expires_at"
    }
}
