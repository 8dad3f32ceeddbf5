package kr.veltefen.naswallkit.common

/**
 * Stand-in for the native library libnaswallkit.so, which isn't in the tree; it takes the place of
 * src/main/java/kr/veltefen/naswallkit/common/NativeLib.kt, which only loads that library. It is no
 * decoder of the kit's hidden strings: its key is empty, so it decodes nothing (ConfigKeys' encoded
 * values are empty in the tree, and stay so).
 */
internal object NativeLib {
    fun getSecretKey(): String = ""
}
