/*
 * Loads the ad list for one list type and turns the JSON array into AdItem objects. In test mode,
 * the array comes from a bundled raw resource chosen by list type and is parsed right away.
 * Otherwise, loadAdList first asks ApiInitLoader for init data, and fetchAdList builds the list
 * URL from that result and hands it to the inherited load. Errors at every step reach the caller's
 * callback through fail.
 */
package kr.veltefen.naswallkit.obfuscated

import android.net.Uri
import kr.veltefen.naswallkit.R
import kr.veltefen.naswallkit.define.NasWallAdCategory
import kr.veltefen.naswallkit.define.NasWallAdListType
import kr.veltefen.naswallkit.define.NasWallError
import org.json.JSONArray

object AdListLoader : AsyncRequest<List<AdItem>>() {
    /**
     * The callback receives only a NasWallError or null. The list itself goes to succeed or to
     * load, never to the callback.
     */
    fun loadAdList(listType: NasWallAdListType, function: (NasWallError?) -> Unit) {
        if (NasWallConfig.isTestMode) {
            // forceFail is checked before the context, so a forced preview failure is reported
            // even when no context is set.
            if (NasWallConfig.forceFail) {
                fail(function, NasWallErrors.previewForceFailed)
                return
            }
            val context = NasWallConfig.context
            if (context == null) {
                fail(function, NasWallErrors.genericErrorRetry)
                return
            }
            try {
                // The when is an expression over all three list types, so adding a
                // NasWallAdListType value won't compile until it gets a preview resource here.
                val resId = when (listType) {
                    NasWallAdListType.BASIC -> R.raw.api_ad_list_basic_preview_data
                    NasWallAdListType.CPS -> R.raw.api_ad_list_cps_preview_data
                    NasWallAdListType.CPQ -> R.raw.api_ad_list_cpq_preview_data
                }
                val stream = context.resources.openRawResource(resId)
                // use closes the reader, and with it the raw stream, even when readText throws.
                val json = stream.bufferedReader().use { it.readText() }
                succeed(parseData(JSONArray(json)), function)
            } catch (_: Exception) {
                fail(function, NasWallErrors.genericErrorRetry)
            }
            return
        }
        // Init data is requested before every live list fetch, with showLoading false. The error
        // from that request is handed to fetchAdList, which then reads ApiInitLoader.result.
        ApiInitLoader.requestInitInfo(false) { fetchAdList(function, listType, false, it) }
    }

    /**
     * Expects a JSONArray; the cast throws ClassCastException for anything else. Items keep the
     * array's order.
     */
    override fun parseData(jsonData: Any): List<AdItem> {
        jsonData as JSONArray
        val adItems = mutableListOf<AdItem>()

        // Every key read in this loop except mid is required. getInt, getString, getBoolean and
        // getJSONArray throw JSONException on a missing or mistyped key, which aborts the whole
        // list, not just this item.
        for (i in 0 until jsonData.length()) {
            val jObject = jsonData.getJSONObject(i)

            val jsonInstalledPackageNames = jObject.getJSONArray("ipn")
            val installedPackageNames = mutableListOf<String>()
            // For example, "ipn": ["a", "b"] gives installedPackageName [a, b], and an empty array
            // gives an empty list.
            for (j in 0 until jsonInstalledPackageNames.length()) {
                installedPackageNames.add(jsonInstalledPackageNames.getString(j))
            }

            val jsonNotInstalledPackageNames = jObject.getJSONArray("nipn")
            val notInstalledPackageNames = mutableListOf<String>()
            for (j in 0 until jsonNotInstalledPackageNames.length()) {
                notInstalledPackageNames.add(jsonNotInstalledPackageNames.getString(j))
            }

            // The "mid" code is only looked up; its result is not kept
            if(jObject.has("mid") && !jObject.isNull("mid")) {
                val mid = jObject.getInt("mid")
                MidRegistryHolder.lookup.findByCode(mid)
            }

            val adCategory = NasWallAdCategory.fromId(jObject.getInt("acid"))
            val adId = jObject.getInt("aid")
            val adJoinStatus = AdJoinStatus.lookup.findByCode(jObject.getInt("ajsid"))
            val adKey = jObject.getString("ak")
            val adTypeCharge = AdTypeCharge.lookup.findByCode(jObject.getInt("atcid"))
            val adType = ActionCode.lookup.findByCode(jObject.getInt("atid"))
            val iconUrl = jObject.getString("i")
            val missionText = jObject.getString("mt")
            val isInstallRun = jObject.getBoolean("iar")
            val isOverlap = jObject.getBoolean("io")
            val isCloseTracking = jObject.getBoolean("ioclt")
            val marketKey = jObject.getString("mk")
            val offerWallDisplayPrice = jObject.getString("owdp")
            val isTestFlightVerifiable = jObject.getBoolean("owtf")
            val offerWallTestFlightVerifySecond = jObject.getInt("owtfvs")
            val offerWallDescription = jObject.getInt("od")
            val packageId = jObject.getString("pid")
            val popupId = jObject.getInt("p")
            val priceText = jObject.getString("pt")
            val rewardMaxTimeOffset = jObject.getInt("rmto")
            val rewardAmount = jObject.getInt("r")
            val rewardUnit = jObject.getString("ru")
            val timeChargeCompletedCount = jObject.getInt("tcc")
            val timeChargeMaxCompletedCount = jObject.getInt("tcmc")
            val ProductCode = ProductCode.lookup.findByCode(jObject.getInt("tctid"))
            val title = jObject.getString("t")
            val testFlightVerifySecond = jObject.getInt("tfvs")
            val urlScheme = jObject.getString("us")

            adItems.add(
                AdItem(
                    adCategoryId = adCategory,
                    adId = adId,
                    adJoinStatusId = adJoinStatus,
                    adKey = adKey,
                    adTypeChargeId = adTypeCharge,
                    adTypeId = adType,
                    iconUrl = iconUrl,
                    installedPackageName = installedPackageNames.toList(),
                    notInstalledPackageName = notInstalledPackageNames.toList(),
                    missionText = missionText,
                    closeTrackingFlag = isCloseTracking,
                    marketKey = marketKey,
                    offerWallDisplayPrice = offerWallDisplayPrice,
                    packageId = packageId,
                    priceText = priceText,
                    rewardAmount = rewardAmount,
                    rewardUnit = rewardUnit,
                    timeChargeTypeId = ProductCode,
                    title = title,
                    urlScheme = urlScheme,
                )
            )
        }

        // toList returns a read-only copy, so callers can't add to or remove from the parsed list.
        return adItems.toList()
    }

    /**
     * e1 is the error from the init request and is checked first. If there is no error but also no
     * stored init result, the call still fails, with noInitData.
     */
    private fun fetchAdList(function: (NasWallError?) -> Unit, type: NasWallAdListType, z: Boolean, e1: NasWallError?) {
        val info = ApiInitLoader.result
        when {
            e1 != null -> fail(function, e1)
            info == null -> fail(function, NasWallErrors.noInitData)
            else -> {
                // owtid 3: SDK built-in popup
                val append = Uri.parse(NasWallUtils.buildUrl(info, info.path.adList))
                    .buildUpon()
                    .appendQueryParameter("key", info.key)
                    .appendQueryParameter("lt", type.id.toString())
                    .appendQueryParameter("owtid", 3.toString())

                // z goes into the same argument slot that ApiInitLoader fills with showLoading;
                // loadAdList always passes false.
                this.load(append.build().toString(), z, false) {
                    function(it)
                }
            }
        }
    }
}
