package com.zenvitec.lib.config

/**
 * Stand-in for the vendor remote-config client (com.zenvitec.lib.config, not served): who asks for
 * the configs, sent as query parameters to the config server at baseUrl.
 */
class ConfigParams private constructor(b: Builder) {
    val appId: String = b.appId
    val baseUrl: String = b.baseUrl
    val query: Map<String, String> = b.query.toMap()
    val authToken: String? = b.authToken

    class Builder(internal val appId: String, internal val baseUrl: String) {
        internal val query = linkedMapOf("app_id" to appId)
        internal var authToken: String? = null

        fun unitId(unitId: Long) = apply { query["unit_id"] = unitId.toString() }
        fun ifa(ifa: String?) = apply { ifa?.let { query["ifa"] = it } }
        fun sdkName(name: String) = apply { query["sdk_name"] = name }
        fun sdkVersion(version: String) = apply { query["sdk_version"] = version }
        fun sdkVersionCode(code: Int) = apply { query["sdk_version_code"] = code.toString() }
        fun authToken(token: String) = apply { authToken = token }
        fun build() = ConfigParams(this)
    }
}
