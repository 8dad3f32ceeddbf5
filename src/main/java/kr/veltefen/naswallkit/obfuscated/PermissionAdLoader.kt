package kr.veltefen.naswallkit.obfuscated

import android.app.Activity
import android.net.Uri
import kr.veltefen.naswallkit.define.NasWallError
import org.json.JSONObject

// ─────────────────────────────────────────────────────────────────────────────
// PermissionAdLoader — loads the permission label of an ad.

object PermissionAdLoader : AsyncRequest<Any>() {

    /**
     * A missing or JSON-null url becomes Label(null) rather than an error.
     */
    override fun parseData(jsonData: Any): Any {
        val json = jsonData as JSONObject
        val url = if (json.has("url") && !json.isNull("url")) json.getString("url") else null
        return Label(url)
    }

    /**
     * @param activity       Used for anchoring UI during the permission flow.
     * @param adKey          The ad identifier.
     * @param onResult   One-arg handler of the form `(NasWallError?) -> Unit`; receives `Label` on
     *                       success and `NasWallError` on failure (passed as the single argument).
     */
    fun loadAd(activity: Activity, adKey: String, onResult: (NasWallError?) -> Unit) {
        // Preview mode never participates. It fails at once with previewNoParticipate.
        if (NasWallConfig.isTestMode) {
            fail(onResult, NasWallErrors.previewNoParticipate)
            return
        }

        ApiInitLoader.requestInitInfo(false) { initError ->
            checkPermissionsThenLoad(onResult, activity, adKey, false, initError)
        }
    }

    /**
     * @param onResult         One-arg handler of the form `(NasWallError?) -> Unit`. Propagates to
     *                            [loadAdWithDeviceInfo] for the final `Label` / `NasWallError` outcome.
     * @param activity        Used for anchoring UI during the permission flow.
     * @param key              The ad identifier.
     * @param reload      Forwarded to [loadAdWithDeviceInfo] and ultimately to [load].
     * @param initError        Error from the API init step. Non-null short-circuits the flow.
     */

    private fun checkPermissionsThenLoad(
        onResult: (NasWallError?) -> Unit,
        activity: Activity,
        key: String,
        reload: Boolean,
        initError: NasWallError?
    ) {
        // An init error takes precedence over any cached result. No error but no result fails with
        // noInitData.
        val initInfo = ApiInitLoader.result as ApiInitInfo?

        if (initError != null) {
            fail(onResult, initError)
            return
        }
        if (initInfo == null) {
            fail(onResult, NasWallErrors.noInitData)
            return
        }

        // Check permissions first
        PermissionHelper.checkPermissions(activity) { granted ->
            loadAdWithDeviceInfo(initInfo, key, activity, reload, onResult, granted)
        }
    }

    /**
     * @param initInfo         API init data resolved by [checkPermissionsThenLoad].
     * @param key              The ad identifier.
     * @param activity        Used to read account and Wi-Fi state.
     * @param reload      Forwarded to the final [load] call.
     * @param onResult    One-arg handler of the form `(NasWallError?) -> Unit`; receives `Label` on success,
     *                         `NasWallError` (including `cancelled`) on failure (passed as the single
     *                         argument).
     * @param granted          `true` when all required permissions are granted; `false` when a
     *                         permission dialog was shown instead.
     */

    private fun loadAdWithDeviceInfo(
        initInfo: ApiInitInfo,
        key: String,
        activity: Activity,
        reload: Boolean,
        onResult: (NasWallError?) -> Unit,
        granted: Boolean
    ) {
        // granted is false whenever a dialog was shown, even if the user then allows. The load is
        // not retried, so the caller sees cancelled and must start again.
        if (granted) {
            // Accounts are read only once every required permission is held, including
            // GET_ACCOUNTS.
            val googleAccounts = NasWallUtils.getGoogleAccounts(activity)
            // The query sends the API key, the ad identifier as "a", ajlid as the fixed value 3,
            // the accounts as "acc" and the Wi-Fi state as the "wf" flag.
            val requestUrl = Uri.parse(
                NasWallUtils.buildUrl(initInfo, initInfo.path.adJoin)
            ).buildUpon()
                .appendQueryParameter("key", initInfo.key)
                .appendQueryParameter("a", key)
                .appendQueryParameter("ajlid", 3.toString())
                .appendQueryParameter("acc", googleAccounts)
                .appendQueryParameter("wf", NasWallUtils.boolToFlag(NasWallUtils.isWifiConnected(activity)))
                .build().toString()

            load(requestUrl, reload, true, onResult)
        } else {
            // Permissions not granted
            fail(onResult, NasWallErrors.cancelled)
        }
    }
}
