/*
 * Immutable init settings built by ApiInitLoader.parseData. It holds the key, scheme, host, port,
 * the ApiInitPathInfo paths and eight string settings.
 */
package kr.veltefen.naswallkit.obfuscated

data class ApiInitInfo(
    val key: String,
    val scheme: String,
    val host: String,
    val port: Int,
    val path: ApiInitPathInfo,
    val refreshFn: String,
    val backFn: String,
    val showKeyboardFn: String,
    val hideKeyboardFn: String,
    val titleBgColor: String,
    val titleColor: String,
    val bgColor: String,
    val textColor: String,
)
