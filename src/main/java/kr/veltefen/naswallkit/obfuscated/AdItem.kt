/*
 * Holds one ad entry built by AdListLoader.parseData from one element of the JSON list. Its codes
 * are already resolved to lookup types, and its package-name lists are read-only copies.
 */
package kr.veltefen.naswallkit.obfuscated

import kr.veltefen.naswallkit.define.NasWallAdCategory

class AdItem(
    val adCategoryId: NasWallAdCategory,
    val adId: Int,
    val adJoinStatusId: AdJoinStatus,
    val adKey: String,
    val adTypeChargeId: AdTypeCharge,
    val adTypeId: ActionCode,
    val iconUrl: String,
    val installedPackageName: List<String>,
    val notInstalledPackageName: List<String>,
    val missionText: String,
    val closeTrackingFlag: Boolean,
    val marketKey: String,
    offerWallDisplayPrice: String,
    val packageId: String,
    val priceText: String,
    val rewardAmount: Int,
    val rewardUnit: String,
    val timeChargeTypeId: ProductCode,
    val title: String,
    val urlScheme: String,
)
