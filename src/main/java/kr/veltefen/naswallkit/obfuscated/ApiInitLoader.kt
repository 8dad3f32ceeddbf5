package kr.veltefen.naswallkit.obfuscated

import android.net.Uri
import android.os.Build
import kr.veltefen.naswallkit.define.NasWallError
import org.json.JSONObject

internal object ApiInitLoader : AsyncRequest<ApiInitInfo>() {

    /**
     * Holds calls that arrive while a load is in flight, oldest first. This plain ArrayList has no
     * locking.
     */
    private val pendingRequests = ArrayList<ToggleOption>()

    /**
     * All keys are required. A missing key or wrong type throws, so a partial init response never
     * yields an ApiInitInfo.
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
        // Queued calls are replayed one at a time. Each finishing callback starts the next, so
        // they run serially rather than in parallel.
        if (!pendingRequests.isNotEmpty()) return
        if (state == LoadState.LOADING) return
        // removeAt(0) replays the oldest queued call first.
        val pending = pendingRequests.removeAt(0)
        requestInitInfo(pending.flag, pending.callback)
    }

    fun requestInitInfo(showLoading: Boolean, callback: ((NasWallError) -> Unit)?) {
        val context = NasWallConfig.context
        if (context == null) {
            val error = NasWallErrors.initializeRequired
            // Even with no context, the finish path advances the queue, so earlier queued calls
            // are still replayed.
            fail({ callback.finishErrorCallback(it) }, error)
            return
        }

        val isWifi = NasWallUtils.isWifiConnected(context)


        // A second concurrent load is never started. The queued call later issues its own full
        // request instead of sharing the in-flight result.
        if (state == LoadState.LOADING) {
            pendingRequests.add(ToggleOption(showLoading, callback))
            return
        }

        val querys = Uri.parse(apiBaseUrl + apiInitPath)
            .buildUpon()
            .appendQueryParameter("sdkver", 18.toString())
            .appendQueryParameter("os", "a")
            .appendQueryParameter("osver", Build.VERSION.RELEASE)
            .appendQueryParameter("av", NasWallConfig.version)
            .appendQueryParameter("ap", NasWallConfig.appId)
            .appendQueryParameter("u", NasWallConfig.prefsName)
            .appendQueryParameter("u2", NasWallConfig.secondaryUserId)
            .appendQueryParameter("ua", NasWallConfig.userAgent)
            .appendQueryParameter("ud", NasWallConfig.deviceId)
            .appendQueryParameter("uid", NasWallConfig.uniqueId)
            .appendQueryParameter("tm", NasWallUtils.boolToFlag(NasWallConfig.testMode))
            .appendQueryParameter("isr", NasWallUtils.boolToFlag(NasWallConfig.restricted))
            .appendQueryParameter("iem", NasWallUtils.boolToFlag(NasWallConfig.isEmulator()))
            .appendQueryParameter("wf", NasWallUtils.boolToFlag(isWifi))
            .appendQueryParameter("lv", "2")
            .appendQueryParameter("dev_model", Build.MODEL)
            .appendQueryParameter("dev_manu", Build.MANUFACTURER)
            .appendQueryParameter("dev_osver", Build.VERSION.RELEASE)
            .appendQueryParameter("app_pkg", NasWallConfig.appPackage)
            .appendQueryParameter("hn", NasWallUtils.boolToFlag(NasWallConfig.hasCutout))
            .appendQueryParameter("pv", NasWallUtils.boolToFlag(NasWallConfig.previewMode))
            .appendQueryParameter("bat_tech", NasWallConfig.batteryTech)
            .appendQueryParameter("bat_temp", NasWallConfig.batteryTemp.toString())
            .appendQueryParameter("bat_health", NasWallConfig.batteryHealth.toString())

        // The caller's callback runs before the next queued request is started.
        load(querys.build().toString(), showLoading, false) { callback.finishRequestCallback(it) }
    }

    /**
     * A null callback is skipped, but the queue still advances.
     */
    private fun ((NasWallError) -> Unit)?.finishRequestCallback(error: NasWallError) {
        this?.invoke(error)
        processPendingRequest()
    }

    private fun ((NasWallError) -> Unit)?.finishErrorCallback(error: NasWallError) {
        this?.invoke(error)
        processPendingRequest()
    }
}
