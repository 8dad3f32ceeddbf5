/*
 * Holds one ad's display data together with an internal NasWallAdInfoInternal record. It formats
 * the reward for display and provides a fixed sample ad for previews.
 */
package kr.veltefen.naswallkit.define

import java.text.NumberFormat
import java.util.Locale

class NasWallAdInfo(
    val id: Int,
    val title: String,
    val missionText: String,
    val iconUrl: String,
    val adPrice: String,
    val rewardPrice: Int,
    val rewardUnit: String,
    val category: NasWallAdCategory,
    val __internal: NasWallAdInfoInternal,
) {

    fun rewardText(): String {
        // Digits are grouped US-style and the unit follows with no space, so rewardPrice 3500 with
        // rewardUnit "원" gives "3,500원".
        val num = NumberFormat.getNumberInstance(Locale.US).format(rewardPrice)
        return "$num$rewardUnit"
    }

    companion object {
        /**
         * 프리뷰용 샘플 광고 정보
         */
        @JvmStatic
        fun sampleForPreview(): NasWallAdInfo {
            return NasWallAdInfo(9767,
                "판타지타운(레벨27달성)",
                "다운로드 후 실행하세요.",
                "https://cdn.example/icon/20210827164652912083398_1630050415.png",
                "무료",
                3500,
                "원",
                NasWallAdCategory.APP,
                NasWallAdInfoInternal("", 12, 0, 0, false, "", "", ""))
        }
    }

}
