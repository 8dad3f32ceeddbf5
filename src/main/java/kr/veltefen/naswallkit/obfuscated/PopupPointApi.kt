/*
 * Fetches point data for the SDK's built-in popup, following the same flow as PointApi.
 * loadPopupPoint answers directly in test mode, or waits for ApiInitLoader. requestPopupPoint then
 * builds the adListMoney URL with the key and owtid and passes it to load. parseData reads money
 * and unit from the returned JSON object.
 */
package kr.veltefen.naswallkit.obfuscated

import android.net.Uri
import kr.veltefen.naswallkit.define.NasWallError
import kr.veltefen.naswallkit.define.NasWallPointInfo
import org.json.JSONObject

/*
팝업 재화 정보 파싱 구조
^ JSONObject: {"money": 숫자, "unit": 재화단위명}
*/
 object PopupPointApi : AsyncRequest<NasWallPointInfo>() {
    override fun parseData(jsonData: Any): NasWallPointInfo? {
        val jsonObj = jsonData as JSONObject
        val money = jsonObj.getInt("money")
        val unit = jsonObj.getString("unit")
        return NasWallPointInfo(money, unit)
    }
    fun requestPopupPoint(callback: (NasWallError?) -> Unit, isRetry: Boolean, error: NasWallError?) {
        // ApiInitLoader.result is read at call time, so this must run only after requestInitInfo
        // has called back, as loadPopupPoint arranges.
        val apiInfo = ApiInitLoader.result as ApiInitInfo?
        if (error != null) {
            fail(callback, error)
        } else if (apiInfo == null) {
            fail(callback, NasWallErrors.noInitData)
        } else {
            val urlBuilder = Uri.parse(NasWallUtils.buildUrl(apiInfo, apiInfo.path.adListMoney)).buildUpon()
            urlBuilder.appendQueryParameter("key", apiInfo.key)
            // SDK 내장 팝업(SDK_BUILT_IN_POPUP) 유형 값
            urlBuilder.appendQueryParameter("owtid", 3.toString())
            load(urlBuilder.build().toString(), isRetry, false, callback)
        }
    }

    /**
     * isRetry only reaches load on the network path, and both test-mode branches ignore it.
     */
    fun loadPopupPoint(isRetry: Boolean, callback: (NasWallError?) -> Unit) {
        if (NasWallConfig.isTestMode) {
            if (NasWallConfig.forceFail) {
                fail(callback, NasWallErrors.previewForceFailed)
            } else {
                val previewMoney = 32034495;
                succeed(NasWallPointInfo(previewMoney, "원"), callback);
            }
        } else {
            ApiInitLoader.requestInitInfo(false) { error ->
                requestPopupPoint(callback, isRetry, error)}
        }
    }
}
