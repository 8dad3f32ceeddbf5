package kr.veltefen.naswallkit.define

/**
 * 내부 용도로 쓰이게 될 변수
 */
class NasWallAdInfoInternal(
    val ak: String,
    val atcid: Int,
    val ajsid: Int,
    val tctid: Int,
    val ioclt: Boolean,
    val us: String,
    val pid: String,
    val mk: String
) {
}
