package kr.co.dorlaro.coviad

import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

/**
 * The setting that points the Covi hosts at this machine (no ad service can be had here): when the
 * system property "covi.server" holds a base URL such as http://127.0.0.1:8093, each request keeps
 * its path and query and goes there. Without it the hosts named in the code stay.
 */
object CoviHosts : Interceptor {
    fun rewrite(url: String): String {
        val base = System.getProperty("covi.server") ?: return url
        val to = base.toHttpUrl()
        return url.toHttpUrl().newBuilder().scheme(to.scheme).host(to.host).port(to.port).build().toString()
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        return chain.proceed(request.newBuilder().url(rewrite(request.url.toString())).build())
    }
}
