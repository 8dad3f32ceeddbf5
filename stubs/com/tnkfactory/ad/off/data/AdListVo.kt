package com.tnkfactory.ad.off.data

import android.content.Context
import android.content.pm.PackageManager
import com.tnkfactory.ad.rwd.TnkCore
import org.json.JSONObject

/**
 * Stand-in for the Tnk SDK's ad record (vendor code not in the tree): one ad as the offerwall
 * server sends it.
 */
class AdListVo(
    private val appId: Long,
    val adType: Int,
    val title: String,
    val price: Int,
    val point: Int,
    val pkg: String,
) {
    fun getAppId(): Long = appId

    companion object {
        fun of(o: JSONObject) = AdListVo(
            o.getLong("app_id"), o.optInt("ad_type"), o.getString("title"),
            o.optInt("price"), o.optInt("point"), o.optString("pkg"),
        )
    }
}

/** The ad can be shown: the server has not closed it. */
fun AdListVo.isCorrectItem(context: Context): Boolean = !isRemoved(this)

/** The app that the ad promotes is installed on this device. */
fun AdListVo.isInstallComplete(context: Context): Boolean =
    pkg.isNotEmpty() && try {
        context.packageManager.getPackageInfo(pkg, 0); true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

/** The server answered a click on this ad with "not available": its campaign is closed. */
fun isRemoved(adItem: AdListVo): Boolean = adItem.getAppId() in TnkCore.getOffRepository().removedIds
