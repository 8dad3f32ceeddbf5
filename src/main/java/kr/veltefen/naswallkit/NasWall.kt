package kr.veltefen.naswallkit

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import kr.veltefen.naswallkit.define.NasWallAdInfo
import kr.veltefen.naswallkit.define.NasWallAdListType
import kr.veltefen.naswallkit.define.NasWallError
import kr.veltefen.naswallkit.define.NasWallItemInfo
import kr.veltefen.naswallkit.define.NasWallPointInfo
import kr.veltefen.naswallkit.obfuscated.NasWallConfig
import kr.veltefen.naswallkit.obfuscated.NasWallRouter

/**
 * Java-visible facade. Each method either writes a NasWallConfig flag or forwards its arguments
 * unchanged to NasWallRouter.
 */
object NasWall {
    @JvmStatic
    fun debugPreviewDataForceFail(forceFail: Boolean) {
        // Process-wide flag that stays set until it is changed again.
        NasWallConfig.forceFail = forceFail
    }

    @JvmStatic
    fun setIsDarkTheme(isDarkTheme: Boolean) {
        // NasWallActivity reads this at creation to pick a black or white window colour when no
        // status bar colour is retained, so set it before opening a wall.
        NasWallConfig.isDarkTheme = isDarkTheme
    }

    @JvmStatic
    fun initializeDeveloperServer(
        context: Context,
        appKey: String,
        userData: String,
        testMode: Boolean,
        isPreview: Boolean,
        handler: ((NasWallError) -> Unit)? = null
    ) {
        // Developer-server mode passes null as the fourth argument.
        NasWallRouter.initialize(context, appKey, userData, null, testMode, isPreview, handler)
    }

    @JvmStatic
    fun initializeNasServer(
        context: Context,
        appKey: String,
        userId: String,
        testMode: Boolean,
        isPreview: Boolean,
        handler: ((NasWallError) -> Unit)? = null
    ) {
        // NAS-server mode passes userId in both the third and fourth positions.
        NasWallRouter.initialize(context, appKey, userId, userId, testMode, isPreview, handler)
    }

    @JvmStatic
    fun openCs(activity: Activity, handler: (NasWallError) -> Unit, closeHandler: (() -> Unit)? = null) {
        NasWallRouter.openCs(activity, handler, closeHandler)
    }

    @JvmStatic
    fun openPopupOfferWall(activity: Activity, handler: (NasWallError) -> Unit, closeHandler: (() -> Unit)? = null) {
        NasWallRouter.openPopupOfferWall(activity, handler, closeHandler)
    }

    @JvmStatic
    fun embedOfferWall(activity: Activity, parent: ViewGroup, handler: (NasWallError) -> Unit) {
        NasWallRouter.embedOfferWall(activity, parent, handler)
    }

    @JvmStatic
    fun adList(listType: NasWallAdListType, handler: (List<NasWallAdInfo>, NasWallError) -> Unit) {
        NasWallRouter.adList(listType, handler)
    }

    @JvmStatic
    fun adDescription(adInfo: NasWallAdInfo, handler: (String, NasWallError) -> Unit) {
        NasWallRouter.adDescription(adInfo, handler)
    }

    @JvmStatic
    fun joinAd(activity: Activity, adInfo: NasWallAdInfo, handler: (NasWallError) -> Unit) {
        NasWallRouter.joinAd(activity, adInfo, handler)
    }

    @JvmStatic
    fun itemList(handler: (List<NasWallItemInfo>, NasWallError) -> Unit) {
        NasWallRouter.itemList(handler)
    }

    @JvmStatic
    fun purchaseItem(itemId: Int, qty: Int, handler: (NasWallPointInfo, NasWallError) -> Unit) {
        NasWallRouter.purchaseItem(itemId, qty, handler)
    }

    @JvmStatic
    fun userPoint(handler: (NasWallPointInfo, NasWallError) -> Unit) {
        NasWallRouter.userPoint(handler)
    }

    @JvmStatic
    fun totalPoint(handler: (NasWallPointInfo, NasWallError) -> Unit) {
        NasWallRouter.totalPoint(handler)
    }
}
