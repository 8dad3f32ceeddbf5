/*
 * Requests the SDK's init settings and parses them into ApiInitInfo. requestInitInfo builds a
 * query of app, user, device and battery values and hands it to the inherited load. While a load
 * is in progress, new calls are queued in pendingRequests. After a request's callback runs,
 * processPendingRequest re-issues the oldest queued call, so queued callers are served one at a
 * time in arrival order.
 */
package kr.veltefen.naswallkit.obfuscated

import android.net.Uri
import android.os.Build
import kr.veltefen.naswallkit.define.NasWallError
import org.json.JSONObject

internal object ApiInitLoader : AsyncRequest<ApiInitInfo>() {

    /**
     * FIFO queue of calls made while state was LOADING, each stored with its showLoading flag and
     * its callback. Only processPendingRequest drains it.
     */
    private val pendingRequests = ArrayList<ToggleOption>()

    // The init host isn't in the tree: the "naswall.api" setting, else the local stand-in
    // (stubs/kr/veltefen/naswallkit/server). The JSON names below are the ones that stand-in sends.
    private val apiBaseUrl get() = System.getProperty("naswall.api") ?: "http://127.0.0.1:8722"
    private const val apiInitPath = "/init"
    /**
     * parseData reads each of these JSON keys with getString or getInt, so renaming a key on
     * either side makes parsing throw.
     */
    private const val keyJsonKey = "key"
    private const val schemeJsonKey = "scheme"
    private const val hostJsonKey = "host"
    private const val portJsonKey = "port"
    private const val refreshFnJsonKey = "refresh_fn"
    private const val backFnJsonKey = "back_fn"
    private const val showKeyboardFnJsonKey = "show_keyboard_fn"
    private const val hideKeyboardFnJsonKey = "hide_keyboard_fn"
    private const val titleBgColorJsonKey = "title_bg_color"
    private const val titleColorJsonKey = "title_color"
    private const val bgColorJsonKey = "bg_color"
    private const val textColorJsonKey = "text_color"
    /**
     * The eleven path keys are passed positionally to ApiInitPathInfo, so their order in parseData
     * must match that constructor.
     */
    private const val firstPathJsonKey = "offer_wall"
    private const val secondPathJsonKey = "offer_wall_cs"
    private const val adListPathJsonKey = "ad_list"
    private const val fourthPathJsonKey = "ad_list_money"
    private const val fifthPathJsonKey = "ad_description"
    private const val sixthPathJsonKey = "ad_join"
    private const val seventhPathJsonKey = "ad_complete"
    private const val eighthPathJsonKey = "user_point"
    private const val ninthPathJsonKey = "item_list"
    private const val tenthPathJsonKey = "purchase_item"
    private const val eleventhPathJsonKey = "install_check_list"

    /**
     * Expects a JSONObject that contains a nested "path" object; a missing key or a mistyped port
     * throws JSONException.
     */
    override fun parseData(jsonData: Any): ApiInitInfo {
        jsonData as JSONObject
        val pathObj = jsonData.getJSONObject("path")
        val pathInfo = ApiInitPathInfo(
            pathObj.getString(firstPathJsonKey),
            pathObj.getString(secondPathJsonKey),
            pathObj.getString(adListPathJsonKey),
            pathObj.getString(fourthPathJsonKey),
            pathObj.getString(fifthPathJsonKey),
            pathObj.getString(sixthPathJsonKey),
            pathObj.getString(seventhPathJsonKey),
            pathObj.getString(eighthPathJsonKey),
            pathObj.getString(ninthPathJsonKey),
            pathObj.getString(tenthPathJsonKey),
            pathObj.getString(eleventhPathJsonKey),
        )
        // The arguments are positional and follow ApiInitInfo's declared order. Reordering two
        // String fields there would silently swap their values here.
        return ApiInitInfo(
            jsonData.getString(keyJsonKey),
            jsonData.getString(schemeJsonKey),
            jsonData.getString(hostJsonKey),
            jsonData.getInt(portJsonKey),
            pathInfo,
            jsonData.getString(refreshFnJsonKey),
            jsonData.getString(backFnJsonKey),
            jsonData.getString(showKeyboardFnJsonKey),
            jsonData.getString(hideKeyboardFnJsonKey),
            jsonData.getString(titleBgColorJsonKey),
            jsonData.getString(titleColorJsonKey),
            jsonData.getString(bgColorJsonKey),
            jsonData.getString(textColorJsonKey),
        )
    }

    private fun processPendingRequest() {
        if (!pendingRequests.isNotEmpty()) return
        // If a load is still running, the queued entry stays; the next finish callback tries the
        // drain again.
        if (state == LoadState.LOADING) return
        // removeAt(0) takes the oldest entry, which keeps arrival order. The re-issued call drains
        // the next entry when it finishes, so each completed request releases one queued call.
        val pending = pendingRequests.removeAt(0)
        // The unchecked cast gives the stored callback back its function type.
        @Suppress("UNCHECKED_CAST")
        requestInitInfo(pending.flag, pending.callback as ((NasWallError?) -> Unit)?)
    }

    fun requestInitInfo(showLoading: Boolean, callback: ((NasWallError?) -> Unit)?) {
        // The context check comes before the LOADING check, so without a context every call fails
        // at once and is never queued. This failure path still drains the queue.
        val context = NasWallConfig.context
        if (context == null) {
            val error = NasWallErrors.initializeRequired
            fail({ callback.finishErrorCallback(it) }, error)
            return
        }

        // Wi-Fi state is read at call time, even for a call that is then queued; a queued call
        // reads it again when it is re-issued.
        val isWifi = NasWallUtils.isWifiConnected(context)


        // Example: while one load is running, calls A and then B are queued. A is sent when the
        // running load finishes, and B is sent when A finishes.
        if (state == LoadState.LOADING) {
            pendingRequests.add(ToggleOption(showLoading, callback))
            return
        }

        // Every value is appended as a query parameter that Uri.Builder encodes, and boolean
        // settings go through boolToFlag. A null nasKey still adds the u2 parameter.
        val querys = Uri.parse(apiBaseUrl + apiInitPath)
            .buildUpon()
            .appendQueryParameter("sdkver", 18.toString())
            .appendQueryParameter("os", "a")
            .appendQueryParameter("osver", Build.VERSION.RELEASE)
            .appendQueryParameter("av", NasWallConfig.version)
            .appendQueryParameter("ap", NasWallConfig.appKey)
            .appendQueryParameter("u", NasWallConfig.prefsName)
            .appendQueryParameter("u2", NasWallConfig.nasKey ?: "")
            .appendQueryParameter("ua", NasWallConfig.userAgent)
            .appendQueryParameter("ud", NasWallConfig.deviceId)
            .appendQueryParameter("uid", NasWallConfig.adIdBase64)
            .appendQueryParameter("tm", NasWallUtils.boolToFlag(NasWallConfig.idforKey))
            .appendQueryParameter("isr", NasWallUtils.boolToFlag(NasWallConfig.jailbroken))
            .appendQueryParameter("iem", NasWallUtils.boolToFlag(NasWallConfig.isEmulator()))
            .appendQueryParameter("wf", NasWallUtils.boolToFlag(isWifi))
            .appendQueryParameter("lv", "2")
            .appendQueryParameter("dev_model", Build.MODEL)
            .appendQueryParameter("dev_manu", Build.MANUFACTURER)
            .appendQueryParameter("dev_osver", Build.VERSION.RELEASE)
            .appendQueryParameter("app_pkg", NasWallConfig.appName)
            .appendQueryParameter("hn", NasWallUtils.boolToFlag(NasWallConfig.hasNotch))
            .appendQueryParameter("pv", NasWallUtils.boolToFlag(NasWallConfig.isTestMode))
            .appendQueryParameter("bat_tech", NasWallConfig.batteryTech)
            .appendQueryParameter("bat_temp", NasWallConfig.batteryTemp.toString())
            .appendQueryParameter("bat_health", NasWallConfig.batteryHealth.toString())

        // The completion callback runs the caller's callback first and then drains the queue.
        load(querys.build().toString(), showLoading, false) { callback.finishRequestCallback(it) }
    }

    /**
     * A call made with a null callback still drains the queue.
     */
    private fun ((NasWallError?) -> Unit)?.finishRequestCallback(error: NasWallError?) {
        this?.invoke(error)
        processPendingRequest()
    }

    /**
     * Used on the missing-context path. It behaves like finishRequestCallback, invoking the
     * callback and then draining the queue.
     */
    private fun ((NasWallError?) -> Unit)?.finishErrorCallback(error: NasWallError?) {
        this?.invoke(error)
        processPendingRequest()
    }
}
