/*
 * Shows how a host app calls the NasWall entry points. It first calls one of the two initializers
 * with an app key, user data, testMode and the caller's isPreview flag. It then shows theme, offer
 * wall, CS, ad list, ad detail, join, point and item calls, each of which reports through a
 * callback that is left empty here.
 */
package kr.veltefen.naswallkit.sample

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import kr.veltefen.naswallkit.NasWall
import kr.veltefen.naswallkit.define.NasWallAdInfo
import kr.veltefen.naswallkit.define.NasWallAdListType

object Sample {
    fun initializeNasServer(context: Context, isPreview: Boolean) {
        // isPreview is passed by position after the named testMode; this compiles because it stays
        // in its own parameter slot.
        NasWall.initializeNasServer(
            context,
            "32자리 앱 Key",
            "회원 ID",
            testMode = false,
            isPreview,
        ) { error ->

        }
    }

    fun initializeDeveloperServer(context: Context, isPreview: Boolean) {
        // Takes member data instead of a member ID; the other arguments match initializeNasServer.
        NasWall.initializeDeveloperServer(
            context,
            "32자리 앱 Key",
            "회원 데이터",
            testMode = false,
            isPreview,
        ) { error ->

        }
    }

    fun debugPreviewDataForceFail() {
        // 앱이 비정상인 상황을 인위적으로 적용하고 싶을 경우 Preview 데이터를 사용하는 옵션을 설정한 상태에서 이 값을 true로 변경하면 된다.
        NasWall.debugPreviewDataForceFail(true)
    }

    /**
     * Both values are shown; because true is set last, it is the value left after this method
     * runs.
     */
    fun setIsDarkTheme() {
        NasWall.setIsDarkTheme(isDarkTheme = false)
        NasWall.setIsDarkTheme(isDarkTheme = true)
    }

    // 오퍼월을 parent 뷰그룹에 임베드(삽입)한다.
    fun embedOfferWall(activity: Activity, parent: ViewGroup) {
        NasWall.embedOfferWall(activity, parent) { error ->
        }
    }

    fun openPopupOfferWall(activity: Activity) {
        // Errors come to handler, while closeHandler is a separate callback with its own body.
        NasWall.openPopupOfferWall(activity,
            handler = { error ->
            },
            closeHandler = {
                // 내부구현 필요
            }
        )
    }

    fun openCs(activity: Activity) {
        NasWall.openCs(activity,
            handler = { error ->
            },
            closeHandler = {
                // 성공 했을 경우의 처리를 명시해야함. 이 샘플에는 샘플 구현만 해둠.
            }
        )
    }

    // 광고 타입별 리스트 조회
    fun adList() {
        // Requests the BASIC list type; the callback receives the ad set together with an error
        // value.
        NasWall.adList(
            NasWallAdListType.BASIC
        ) { NasWallAdSet, error ->
            // 이 곳에 사용자에게 보여주는 로직을 표현해주면 됨.
        }
    }

    fun adDescription(adInfo: NasWallAdInfo) {
        NasWall.adDescription(adInfo) { nasWallAdDescription, error ->
        }
    }

    fun joinAd(activity: Activity, adInfo: NasWallAdInfo) {
        NasWall.joinAd(activity, adInfo) { error ->
        }
    }

    fun userPoint() {
        NasWall.userPoint { pointInfo,  error ->
        }
    }

    fun totalPoint() {
        NasWall.totalPoint { pointInfo, error ->
        }
    }



    fun itemList() {

        NasWall.itemList { itemAdList, error ->
        }
    }

    fun purchaseItem(itemId: Int) {
        // This sample always buys a single unit of the given item.
        val buyCount = 1

        // The callback receives newPoint together with an error value.
        NasWall.purchaseItem(itemId, buyCount)
        { newPoint, error ->
        }
    }

}
