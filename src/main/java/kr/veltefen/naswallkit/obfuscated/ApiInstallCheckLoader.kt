/*
 * Loads the list of apps to check for installation. fetch first asks ApiInitLoader for init info,
 * then handleResponse builds the install-check URL from that result and the app key and passes it
 * to the inherited AsyncRequest load. The JSON array that comes back is turned into
 * ApiInstallCheckInfo entries by parseData. An init error, or a missing init result, goes straight
 * to the callback through fail.
 */
package kr.veltefen.naswallkit.obfuscated

import android.net.Uri
import kr.veltefen.naswallkit.define.NasWallError
import kr.veltefen.naswallkit.obfuscated.NasWallUtils.buildUrl
import org.json.JSONArray

internal object ApiInstallCheckLoader : AsyncRequest<Any>() {
    override fun parseData(jsonData: Any): Any {
        // The response must be a JSONArray, or this cast throws; getString throws if an entry
        // lacks any of the three keys.
        val jsonArr = jsonData as JSONArray
        val advList = mutableListOf<ApiInstallCheckInfo>()

        // install_check_list 처리
        (0 until jsonArr.length()).forEach { i ->
            val jsonObj = jsonArr.getJSONObject(i)

            advList.add(ApiInstallCheckInfo(
                adKey = jsonObj.getString("ad_key"),
                packageId = jsonObj.getString("package_id"),
                urlScheme = jsonObj.getString("url_scheme")
            ))
        }
        // Returns a read-only copy, so an empty array gives an empty list.
        return advList.toList()
    }

    fun fetch(forceReload: Boolean, function: (error: NasWallError?) -> Unit) {
        val apiLoader = ApiInitLoader

        // The init request always passes false; the caller's forceReload reaches only the
        // install-check load below.
        apiLoader.requestInitInfo(false) { error ->
            handleResponse(function, forceReload, error)
        }
    }

    private fun handleResponse(
        function: (error: NasWallError?) -> Unit,
        forceReload: Boolean,
        error: NasWallError?
    ) {
        // The result is read before the error check, but it is used only when there is no error.
        val apiInitInfo = ApiInitLoader.result as ApiInitInfo?
        if (error != null) {
            fail(function, error)
        } else if (apiInitInfo == null) {
            fail(function, NasWallErrors.noInitData)
        } else {
            // Adds the app key as a "key" query parameter to the path that buildUrl resolves from
            // the init info.
            val url = Uri.parse(
                buildUrl(
                    apiInitInfo,
                    apiInitInfo.path.installCheckList
                )
            ).buildUpon()
                .appendQueryParameter("key", apiInitInfo.key)
                .build().toString()

            load(url, forceReload, false, function)
        }
    }
}
