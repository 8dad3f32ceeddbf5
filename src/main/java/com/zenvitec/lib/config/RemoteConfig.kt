package com.zenvitec.lib.config

import android.content.Context
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET
import retrofit2.http.Query

/** Which configs to fetch: those of an app, or of one of its units. */
class ConfigParams private constructor(builder: Builder) {
    val appId: String = builder.appId
    val baseUrl: String = builder.baseUrl
    val unitId: String? = builder.unitId

    class Builder(internal val appId: String, internal val baseUrl: String) {
        internal var unitId: String? = null

        fun unitId(unitId: Long) = apply { this.unitId = unitId.toString() }
        fun build() = ConfigParams(this)
    }
}

internal interface UnitConfigsApi {
    @GET("configs")
    fun getConfigs(@Query("app_id") appId: String, @Query("unit_id") unitId: String?): Single<JsonObject>
}

/**
 * The remote configs of an app or unit: update() fetches them from the server, and they are kept in
 * SharedPreferences until their time to live runs out. Reads give the kept value or the default.
 */
class RemoteConfig(context: Context, private val params: ConfigParams) {
    private val prefs = context.getSharedPreferences("zenvitec_config_${params.appId}_${params.unitId}", Context.MODE_PRIVATE)
    private val api = Retrofit.Builder()
        .baseUrl(params.baseUrl)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
        .build()
        .create(UnitConfigsApi::class.java)

    val isUpdateRequired: Boolean
        get() = System.currentTimeMillis() >= prefs.getLong(KEY_EXPIRES_AT, 0L)

    fun update(): Completable = api.getConfigs(params.appId, params.unitId)
        .subscribeOn(Schedulers.io())
        .doOnSuccess { response ->
            val editor = prefs.edit().clear()
            response.getAsJsonObject("configs")?.entrySet()?.forEach { (k, v) ->
                editor.putString(k, if (v.isJsonPrimitive) v.asString else v.toString())
            }
            editor.putLong(KEY_EXPIRES_AT, System.currentTimeMillis() + (response.get("ttl")?.asLong ?: 0L) * 1000).apply()
        }
        .ignoreElement()

    fun getString(key: String, defaultValue: String): String = prefs.getString(key, null) ?: defaultValue

    fun getBoolean(key: String, defaultValue: Boolean): Boolean = prefs.getString(key, null)?.toBooleanStrictOrNull() ?: defaultValue

    fun getLong(key: String, defaultValue: Long): Long = prefs.getString(key, null)?.toLongOrNull() ?: defaultValue

    companion object {
        private const val KEY_EXPIRES_AT = "__expires_at"
    }
}
