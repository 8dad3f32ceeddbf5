/*
 * Holds the success, fail and cancel callbacks that WallEventBridge looks up by request ID.
 */
package kr.veltefen.naswallkit.obfuscated

import kr.veltefen.naswallkit.define.NasWallError

class CallbackHolder(
    onSuccess: () -> Unit,
    onFail: (NasWallError) -> Unit,
    val onCancel: (() -> Unit)?
) {
    val onSuccess: (() -> Unit)? = onSuccess
    val onFail: ((NasWallError) -> Unit)? = onFail
}
