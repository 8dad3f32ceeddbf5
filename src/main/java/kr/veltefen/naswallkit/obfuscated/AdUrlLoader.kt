package kr.veltefen.naswallkit.obfuscated

import android.net.Uri
import kr.veltefen.naswallkit.define.NasWallError

// ─────────────────────────────────────────────────────────────────────────────
// AdUrlLoader — loads ad URLs from the NasWall API.

object AdUrlLoader : AsyncRequest<Any>() {

    /**
     * Loads an ad URL, using the given initInfo when it is available.
     *
     * @param adKey               The ad identifier.
     * @param apiInitInfo         Pre-fetched API initialization data. May be null — triggers a fresh init request.
     * @param onResult       One-arg handler of the form `(NasWallError?) -> Unit`; receives the result on
     *                            success and `NasWallError` on failure (passed as the single argument).
     */

    fun loadAd(
        adKey: String,
        apiInitInfo: ApiInitInfo?,
        onResult: (NasWallError?) -> Unit
    ) {
        // Preview mode never reaches the network. It fails at once with previewNoComplete.
        if (NasWallConfig.isTestMode) {
            fail(onResult, NasWallErrors.previewNoComplete)
            return
        }

        // A caller-supplied initInfo skips the init request. The URL built here must stay in step
        // with the one built in loadAdUrlResult.
        if (apiInitInfo != null) {
            val requestUrl = Uri.parse(NasWallUtils.buildUrl(apiInitInfo, apiInitInfo.path.adComplete))
                .buildUpon()
                .appendQueryParameter("key", apiInitInfo.key)
                .appendQueryParameter("a", adKey)
                .build()
            load(requestUrl.toString(), false, true, onResult)
        } else {
            // reload is always false on this path.
            ApiInitLoader.requestInitInfo(false) { initError ->
                loadAdUrlResult(onResult, adKey, false, initError)
            }
        }
    }

    /**
     * @param key              The ad identifier.
     * @param reload      Forwarded to the parent [load].
     * @param onResult    One-arg handler of the form `(NasWallError?) -> Unit`; receives the result on success,
     *                         `NasWallError` on failure (passed as the single argument).
     * @param initError        Error from the API init step. Non-null short-circuits the flow.
     */

    private fun loadAdUrlResult(
        onResult: (NasWallError?) -> Unit,
        key: String,
        reload: Boolean,
        initError: NasWallError?
    ) {
        // The cached init result is read first, but a non-null initError still takes precedence
        // over it.
        val initInfo = ApiInitLoader.result as ApiInitInfo?

        if (initError != null) {
            fail(onResult, initError)
            return
        }
        // When there is no error but also no init data, the failure is noInitData.
        if (initInfo == null) {
            fail(onResult, NasWallErrors.noInitData)
            return
        }

        // The query carries the API key as "key" and the ad identifier as "a". Uri.Builder encodes
        // both values.
        val requestUrl = Uri.parse(
            NasWallUtils.buildUrl(initInfo, initInfo.path.adComplete)
        ).buildUpon()
            .appendQueryParameter("key", initInfo.key)
            .appendQueryParameter("a", key)
            .build().toString()

        load(requestUrl, reload, true, onResult)
    }
}
