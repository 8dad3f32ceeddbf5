package kr.veltefen.naswallkit.define

/**
 * 광고 목록 유형. id is sent to the ad list API as "lt".
 */
enum class NasWallAdListType(val id: Int) {
    BASIC(1),
    CPS(2),
    CPQ(3),
}
