package com.zenvitec.buzzad.benefit.core.network

/** The headers that name the publisher app on every SDK request. */
class HeaderBuilder(private val appId: String) {
    fun build(): Map<String, String> = mapOf("Buzz-App-ID" to appId)
}
