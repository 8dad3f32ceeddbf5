/*
 * Requests an ad-point purchase. fetchAdPoint first has ApiInitLoader load init data, then
 * requestAdPoint builds the purchaseItem URL and passes it to load, and parseData reads the JSON
 * reply into a NasWallPointInfo. The caller only ever receives a nullable NasWallError, and test
 * mode fails with previewNoPurchase without sending anything.
 */
package kr.veltefen.naswallkit.obfuscated

import android.net.Uri
import kr.veltefen.naswallkit.define.NasWallError
import kr.veltefen.naswallkit.define.NasWallPointInfo
import org.json.JSONObject

/*
광고 재화 정보 파싱 구조
^ JSONObject: {"money": 숫자, "unit": 재화단위명}
*/
 object AdPointApi : AsyncRequest<NasWallPointInfo>() {
    override fun parseData(jsonData: Any): NasWallPointInfo? {
        val jsonObj = jsonData as JSONObject
        val money = jsonObj.getInt("money")
        val unit = jsonObj.getString("unit")
        return NasWallPointInfo(money, unit)
    }

    fun requestAdPoint(callback: (NasWallError?) -> Unit, adId: Int, count: Int, isRetry: Boolean,
                       error: NasWallError?) {
        val apiInfo = ApiInitLoader.result as ApiInitInfo?
        if (error != null) {
            fail(callback, error)
        } else if (apiInfo == null) {
            fail(callback, NasWallErrors.noInitData)
        } else {
            val urlBuilder = Uri.parse(NasWallUtils.buildUrl(apiInfo, apiInfo.path.purchaseItem)).buildUpon()
            urlBuilder.appendQueryParameter("key", apiInfo.key)
            // For adId 9767 and count 2, this adds aid=9767&aic=2 after key, on top of any query
            // that buildUrl already produced.
            urlBuilder.appendQueryParameter("aid", adId.toString())
            urlBuilder.appendQueryParameter("aic", count.toString())
            load(urlBuilder.build().toString(), isRetry, false, callback)
        }
    }

    fun fetchAdPoint(adId: Int, count: Int, callback: (NasWallError?) -> Unit) {
        if (NasWallConfig.isTestMode) {
            fail(callback, NasWallErrors.previewNoPurchase)
        } else {
            // Unlike the other loaders, this entry always passes isRetry as false.
            ApiInitLoader.requestInitInfo(false) { error ->
                requestAdPoint(callback, adId, count, false, error)}
        }
    }
}
