package com.zenvitec.lib.endpoint

enum class ServerDomain { API, POINTHUB_API, BOOSTER_API }

/**
 * Where the SDK's servers are. The tree names no host, so one base URL serves every domain; it is
 * read from the system property "zenvitec.server.url" and defaults to a server on this machine.
 */
object ServerUrlSettings {
    const val PROPERTY = "zenvitec.server.url"
    private const val DEFAULT = "http://localhost:8412/"

    class ServerUrl(val url: String)

    @JvmStatic
    fun baseUrl(): String = System.getProperty(PROPERTY, DEFAULT).let { if (it.endsWith("/")) it else "$it/" }

    @JvmStatic
    fun get(domain: ServerDomain, path: String): ServerUrl {
        val prefix = when (domain) {
            ServerDomain.API -> ""
            ServerDomain.POINTHUB_API -> "pointhub"
            ServerDomain.BOOSTER_API -> "booster"
        }
        // A path that ends with "/" names a directory, as a Retrofit base URL must.
        val url = baseUrl() + listOf(prefix, path.trim('/')).filter { it.isNotEmpty() }.joinToString("/")
        return ServerUrl(if (path.endsWith("/") && !url.endsWith("/")) "$url/" else url)
    }
}
