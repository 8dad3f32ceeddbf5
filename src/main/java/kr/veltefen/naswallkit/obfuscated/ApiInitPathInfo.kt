package kr.veltefen.naswallkit.obfuscated

/**
 * Endpoint paths returned by initialization. The install check loader passes installCheckList to
 * buildUrl.
 */
data class ApiInitPathInfo(
    val offerWall: String, // 오퍼월 링크
    val offerWallCs: String, // 오퍼월 CS 링크
    val adList: String, // 광고 목록 조회
    val adListMoney: String, // 금액형 광고 목록 조회
    val adDescription: String, // 광고 상세 조회
    val adJoin: String, // 광고 참여
    val adComplete: String, // 참여 광고 완료 조회
    val userPoint: String, // 사용자 포인트 조회
    val itemList: String, // 사용자 아이템 목록 조회
    val purchaseItem: String, // 사용자 아이템 구매
    val installCheckList: String // 설치 체크 목록 리스트 조회
)
