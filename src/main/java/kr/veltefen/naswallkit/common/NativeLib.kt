/*
 * Loads the naswallkit native library on first use of NativeLib and declares getSecretKey, which
 * is implemented natively.
 */
package kr.veltefen.naswallkit.common

internal object NativeLib {
    init { System.loadLibrary("naswallkit") }
    external fun getSecretKey(): String
}
