package kr.veltefen.naswallkit.define

/**
 * 아이템 정보
 */
class NasWallItemInfo(
    val id: Int,
    val name: String,
    val price: Int,
    val unit: String
) {
}
