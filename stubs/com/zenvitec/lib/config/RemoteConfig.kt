package com.zenvitec.lib.config

import android.content.Context
import com.google.gson.JsonParser
import io.reactivex.Completable
import io.reactivex.schedulers.Schedulers
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.IOException

/**
 * Stand-in for the vendor remote-config client (com.zenvitec.lib.config, not served): fetches the
 * flat key/value map `{"configs":{...},"ttl":seconds}` from `<baseUrl>configs`, keeps it in
 * SharedPreferences and reads it typed. An update is required once the ttl has passed.
 */
class RemoteConfig(context: Context, private val params: ConfigParams) {
    private val prefs = context.getSharedPreferences("zenvitec_remote_config_" + params.query.values.joinToString("_"), Context.MODE_PRIVATE)
    private val client = OkHttpClient()

    val isUpdateRequired: Boolean
        get() = System.currentTimeMillis() >= prefs.getLong(KEY_EXPIRES_AT, 0L)

    fun update(): Completable = Completable.fromAction {
        val url = (params.baseUrl.trimEnd('/') + "/configs").toHttpUrl().newBuilder()
        params.query.forEach { (k, v) -> url.addQueryParameter(k, v) }
        val request = Request.Builder().url(url.build())
        params.authToken?.let { request.header("Authorization", "Bearer $it") }
        client.newCall(request.build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP " + response.code)
            val body = JsonParser.parseString(response.body!!.string()).asJsonObject
            val editor = prefs.edit().clear()
            body.getAsJsonObject("configs")?.entrySet()?.forEach { (k, v) -> editor.putString(k, v.asString) }
            val ttl = if (body.has("ttl")) body.get("ttl").asLong else 0L
            editor.putLong(KEY_EXPIRES_AT, System.currentTimeMillis() + ttl * 1000).commit()
        }
    }.subscribeOn(Schedulers.io())

    private fun value(key: String): String? = prefs.getString(key, null)

    fun getString(key: String, default: String): String = value(key) ?: default

    fun getBoolean(key: String, default: Boolean): Boolean = value(key)?.toBooleanStrictOrNull() ?: default

    fun getLong(key: String, default: Long): Long = value(key)?.toLongOrNull() ?: default

    fun getDouble(key: String, default: Double): Double = value(key)?.toDoubleOrNull() ?: default

    private companion object {
        const val KEY_EXPIRES_AT = "zenvitec.remote_config.expires_at"
    }
}
