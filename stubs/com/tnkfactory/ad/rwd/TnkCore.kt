package com.tnkfactory.ad.rwd

import androidx.lifecycle.MutableLiveData
import com.tnkfactory.ad.TnkContext
import com.tnkfactory.ad.TnkError
import com.tnkfactory.ad.basic.TnkAdRequest
import com.tnkfactory.ad.off.data.AdListVo
import com.tnkfactory.ad.rwd.data.MultiCampaignJoinListItem
import com.tnkfactory.ad.rwd.data.view.AdListCuration
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Stand-in for the Tnk SDK's core (vendor code not in the tree; the ad service can't be had here):
 * talks to the offerwall server and keeps what it sent. The tree names no host for it: the system
 * property "tnk.server" gives the base URL, and without it the stand-in server's own default
 * (com.tnkfactory.server.TnkServer on this machine) is used.
 */
object TnkCore {
    var userName: String? = null
    var coppa = false

    private val repository = OffRepository()
    fun getOffRepository() = repository

    private fun baseUrl() = System.getProperty("tnk.server", "http://localhost:18092")

    /** GETs path with the user's name added; a status other than 200 becomes a TnkError. */
    suspend fun get(path: String, vararg query: Pair<String, Any>): JSONObject = withContext(Dispatchers.IO) {
        val q = (query.toList() + ("user" to (userName ?: "")) + ("coppa" to if (coppa) 1 else 0))
            .joinToString("&") { it.first + "=" + URLEncoder.encode(it.second.toString(), "UTF-8") }
        val conn = try {
            URL(baseUrl() + path + "?" + q).openConnection() as HttpURLConnection
        } catch (e: Exception) {
            throw TnkError(message = e.toString(), cause = e)
        }
        try {
            val code = conn.responseCode
            val body = (if (code == 200) conn.inputStream else conn.errorStream).bufferedReader().readText()
            if (code != 200) throw TnkError(code, JSONObject(body).optString("message", "HTTP $code"))
            JSONObject(body)
        } catch (e: java.io.IOException) {
            throw TnkError(message = e.toString(), cause = e)
        } finally {
            conn.disconnect()
        }
    }

    private fun ads(a: JSONArray) = (0 until a.length()).mapTo(ArrayList()) { AdListVo.of(a.getJSONObject(it)) }

    /** Loads a list: type 1 is the news list, any other the offerwall's curations. */
    suspend fun getOffAdItems(tnkContext: TnkContext, request: TnkAdRequest): List<AdListVo> {
        val o = get("/list", "type" to request.type, "size" to request.listSize)
        if (request.type == 1) {
            repository.newsList = ads(o.getJSONArray("ads"))
        } else {
            repository.pntUnit = o.getString("pnt_unit")
            val c = o.getJSONArray("curations")
            repository.curations = (0 until c.length()).map {
                val j = c.getJSONObject(it)
                AdListCuration(j.getInt("crt_id"), j.getString("crt_title"), ads(j.getJSONArray("ads")))
            }
            repository.adList = repository.curations.flatMap { it.ads }
            val joins = o.getJSONArray("joins")
            repository.joins = (0 until joins.length()).mapTo(ArrayList()) {
                MultiCampaignJoinListItem(joins.getJSONObject(it).getString("title"), joins.getJSONObject(it).getInt("point"))
            }
        }
        repository.dataChanged.postValue(true)
        return if (request.type == 1) repository.newsList else repository.adList
    }

    suspend fun search(word: String): List<AdListVo> = ads(get("/search", "q" to word).getJSONArray("ads"))

    suspend fun loadClickHistory(): List<AdListVo> =
        ads(get("/history").getJSONArray("ads")).also { repository.clickHistory = it; repository.dataChanged.postValue(true) }

    /** Records a click and returns the ad's landing page; an ad the server closed is marked removed. */
    suspend fun click(adItem: AdListVo): String {
        val o = get("/click", "app_id" to adItem.getAppId())
        if (!o.getBoolean("available")) {
            repository.removedIds.add(adItem.getAppId())
            repository.dataChanged.postValue(true)
        }
        return o.getString("url")
    }
}

/** Stand-in for the Tnk SDK's ad store (vendor code not in the tree). */
class OffRepository {
    val dataChanged = MutableLiveData(false)
    var adList: List<AdListVo> = emptyList()
    var newsList: ArrayList<AdListVo> = ArrayList()
    var curations: List<AdListCuration> = emptyList()
    var clickHistory: List<AdListVo> = emptyList()
    var joins: ArrayList<MultiCampaignJoinListItem> = ArrayList()
    var pntUnit = ""
    val removedIds: MutableSet<Long> = HashSet()

    /** Removes an ad from this user's click history on the server, then reloads the history. */
    fun removeAdItemClickHistory(appId: Long) {
        CoroutineScope(Dispatchers.Main).launch {
            try {
                TnkCore.get("/history/remove", "app_id" to appId)
                TnkCore.loadClickHistory()
            } catch (e: TnkError) {
                e.printStackTrace()
            }
        }
    }
}
