package kr.veltefen.naswallkit.obfuscated

/**
 * One install check entry, read from the ad_key, package_id and url_scheme fields.
 */
internal data class ApiInstallCheckInfo(
    val adKey: String, // 광고 키
    val packageId: String, // 패키지 명 (string)
    val urlScheme: String // 스키마 (string)
)
