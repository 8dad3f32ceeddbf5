/*
 * Pairs a point amount with its unit, and toString groups digits Korean-style, so 1234567 and "원"
 * print as "1,234,567원".
 */
package kr.veltefen.naswallkit.define

import java.text.NumberFormat
import java.util.Locale

/**
 * 재화 구조를 정의한 클래스
 */
class NasWallPointInfo(
    val point: Int,
    val unit: String
) {
    override fun toString(): String {
        val num = NumberFormat.getNumberInstance(Locale.KOREA).format(point)
        return "$num$unit";
    }
}
