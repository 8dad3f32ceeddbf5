/*
 * Exposes the wall's public entry points as static methods for Java callers. Two of them set
 * process-wide flags on NasWallConfig; the rest hand their arguments and the caller's handler
 * straight to NasWallSdk. Results arrive later through the handler, and the untyped value from
 * NasWallSdk is cast to the type the caller expects before it is passed on. The two initializers
 * differ only in the fourth argument they pass.
 */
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
import kr.veltefen.naswallkit.obfuscated.NasWallSdk

/**
 * Java-visible facade. Each method either writes a NasWallConfig flag or forwards its arguments
 * to NasWallSdk, typing the result that it hands back.
 */
@Suppress("UNCHECKED_CAST")
object NasWall {
    @JvmStatic
    fun debugPreviewDataForceFail(forceFail: Boolean) {
        NasWallConfig.forceFail = forceFail
    }

    @JvmStatic
    fun setIsDarkTheme(isDarkTheme: Boolean) {
        NasWallConfig.isDarkTheme = isDarkTheme
    }

    @JvmStatic
    fun initializeDeveloperServer(
        context: Context,
        appKey: String,
        userData: String,
        testMode: Boolean,
        isPreview: Boolean,
        handler: ((NasWallError?) -> Unit)? = null
    ) {
        NasWallSdk.initialize(context, appKey, userData, null, testMode, isPreview, handler)
    }

    /**
     * userId is passed twice, as the third and the fourth argument.
     */
    @JvmStatic
    fun initializeNasServer(
        context: Context,
        appKey: String,
        userId: String,
        testMode: Boolean,
        isPreview: Boolean,
        handler: ((NasWallError?) -> Unit)? = null
    ) {
        NasWallSdk.initialize(context, appKey, userId, userId, testMode, isPreview, handler)
    }

    /**
     * closeHandler is optional and is forwarded as given, null included.
     */
    @JvmStatic
    fun openCs(activity: Activity, handler: (NasWallError?) -> Unit, closeHandler: (() -> Unit)? = null) {
        NasWallSdk.generatePopupUrl(activity, handler, closeHandler)
    }

    @JvmStatic
    fun openPopupOfferWall(activity: Activity, handler: (NasWallError?) -> Unit, closeHandler: (() -> Unit)? = null) {
        NasWallSdk.updatePopupPoint(activity, handler, closeHandler)
    }

    @JvmStatic
    fun embedOfferWall(activity: Activity, parent: ViewGroup, handler: (NasWallError?) -> Unit) {
        NasWallSdk.addAdView(activity, parent, handler)
    }

    @JvmStatic
    fun adList(listType: NasWallAdListType, handler: (List<NasWallAdInfo>?, NasWallError?) -> Unit) {
        // The cast is nullable, so a null result passes through unchanged next to its error. The
        // element type is not checked at this point.
        NasWallSdk.refreshAdListByTypeAsync(listType) { v, e -> handler(v as List<NasWallAdInfo>?, e) }
    }

    @JvmStatic
    fun adDescription(adInfo: NasWallAdInfo, handler: (String?, NasWallError?) -> Unit) {
        // The same pattern applies here: the untyped value is cast to String? and handed on with
        // its error.
        NasWallSdk.refreshPreviewDescriptionAsync(adInfo) { v, e -> handler(v as String?, e) }
    }

    @JvmStatic
    fun joinAd(activity: Activity, adInfo: NasWallAdInfo, handler: (NasWallError?) -> Unit) {
        NasWallSdk.onPressAd(activity, adInfo, handler)
    }

    @JvmStatic
    fun itemList(handler: (List<NasWallItemInfo>?, NasWallError?) -> Unit) {
        NasWallSdk.earnedPoint { v, e -> handler(v as List<NasWallItemInfo>?, e) }
    }

    @JvmStatic
    fun purchaseItem(itemId: Int, qty: Int, handler: (NasWallPointInfo?, NasWallError?) -> Unit) {
        // itemId and qty are forwarded without any range check here.
        NasWallSdk.usePoint(itemId, qty) { v, e -> handler(v as NasWallPointInfo?, e) }
    }

    @JvmStatic
    fun userPoint(handler: (NasWallPointInfo?, NasWallError?) -> Unit) {
        NasWallSdk.popupPoint { v, e -> handler(v as NasWallPointInfo?, e) }
    }

    @JvmStatic
    fun totalPoint(handler: (NasWallPointInfo?, NasWallError?) -> Unit) {
        NasWallSdk.pointHistory { v, e -> handler(v as NasWallPointInfo?, e) }
    }
}
