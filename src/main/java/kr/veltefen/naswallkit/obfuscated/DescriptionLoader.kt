package kr.veltefen.naswallkit.obfuscated

import android.net.Uri
import kr.veltefen.naswallkit.R
import kr.veltefen.naswallkit.define.NasWallError
import org.json.JSONObject

// ─────────────────────────────────────────────────────────────────────────────
// DescriptionLoader — loads the description of an ad.

object DescriptionLoader : AsyncRequest<Any>() {

    /**
     * getString throws JSONException when description is absent. The preview path parses the same
     * field by hand and must match this.
     */
    override fun parseData(jsonData: Any): Any {
        val description = (jsonData as JSONObject).getString("description")
        return AdDescription(description)
    }

    /**
     * @param adKey    The ad identifier.
     * @param onResult One-arg handler of the form `(NasWallError?) -> Unit`; receives `AdDescription` on
     *                     success and `NasWallError` on failure (passed as the single argument).
     */
    fun loadPreviewDescription(
        adKey: String,
        onResult: (NasWallError?) -> Unit
    ) {
        if (NasWallConfig.isTestMode) {
            // Forces the failure path in preview mode without touching resources.
            if (NasWallConfig.forceFail) {
                fail(onResult, NasWallErrors.previewForceFailed)
                return
            }

            // Without a context the bundled sample cannot be read.
            val ctx = NasWallConfig.context
            if (ctx == null) {
                fail(onResult, NasWallErrors.genericErrorRetry)
                return
            }

            // Preview mode answers from the bundled sample data.
            val json: String
            // use closes the stream even when reading throws.
            try {
                json = ctx.resources.openRawResource(R.raw.api_ad_description_preview_data)
                    .bufferedReader(Charsets.UTF_8)
                    .use { it.readText() }
            } catch (e: Exception) {
                fail(onResult, NasWallErrors.genericErrorRetry)
                return
            }

            // A JSON error drops through to the shared genericErrorRetry failure below.
            try {
                val description = JSONObject(json).getString("description")
                succeed(AdDescription(description), onResult)
                return
            } catch (e: Exception) {
                // fall through
            }
            fail(onResult, NasWallErrors.genericErrorRetry)
            return
        }

        // Real ad flow
        ApiInitLoader.requestInitInfo(false) { initError ->
            loadAdUrlResult(onResult, adKey, false, initError)
        }
    }

    /**
     * @param key              The ad identifier.
     * @param reload      Forwarded to the [load] entry point.
     * @param onResult    One-arg handler of the form `(NasWallError?) -> Unit`; receives `AdDescription` on success,
     *                         `NasWallError` on failure (passed as the single argument).
     * @param initError        Error from the API init step. Non-null short-circuits the flow.
     */

    private fun loadAdUrlResult(
        onResult: (NasWallError?) -> Unit,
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

        val requestUrl = Uri.parse(
            NasWallUtils.buildUrl(initInfo, initInfo.path.adDescription)
        ).buildUpon()
            .appendQueryParameter("key", initInfo.key)
            .appendQueryParameter("a", key)
            .build().toString()

        // Unlike AdUrlLoader and PermissionAdLoader, the third argument here is false.
        load(requestUrl, reload, false, onResult)
    }
}
