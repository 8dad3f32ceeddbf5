package kr.co.dorlaro.coviad.vast

import java.io.IOException
import java.util.concurrent.TimeUnit
import javax.xml.parsers.DocumentBuilderFactory
import kr.co.dorlaro.coviad.CoviConfig
import kr.co.dorlaro.coviad.CoviHosts
import kr.co.dorlaro.coviad.vast.model.VastAd
import kr.co.dorlaro.coviad.vast.model.VastAdError
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.w3c.dom.Element

/**
 * Stand-in for the Covi VAST SDK's document loader (vendor code not in the tree): fetches the VAST
 * XML at url and parses its first InLine ad.
 */
class VastDocument(private val coviConfig: CoviConfig, private val url: String) {
    interface ParsingListener {
        fun onParsingSuccess(vastAd: VastAd)
        fun onParsingFailure(adError: VastAdError)
    }

    private val httpClient = OkHttpClient.Builder().addInterceptor(CoviHosts)
        .connectTimeout(5, TimeUnit.SECONDS).readTimeout(3, TimeUnit.SECONDS).build()

    fun requestVast(listener: ParsingListener) {
        httpClient.newCall(Request.Builder().url(url).build()).enqueue(object : Callback {
            override fun onResponse(call: Call, response: Response) {
                val result = response.use {
                    if (!it.isSuccessful) VastAdError(900, "HTTP ${it.code}") else parse(it.body!!.string())
                }
                if (result is VastAd) listener.onParsingSuccess(result) else listener.onParsingFailure(result as VastAdError)
            }

            override fun onFailure(call: Call, e: IOException) {
                listener.onParsingFailure(VastAdError(900, e.toString()))
            }
        })
    }

    private fun parse(xml: String): Any {
        val root = try {
            DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(xml.byteInputStream()).documentElement
        } catch (e: Exception) {
            return VastAdError(100, "XML parsing error")
        }
        val ad = root.getElementsByTagName("Ad").item(0) as Element? ?: return VastAdError(303, "No ad")
        val inline = ad.getElementsByTagName("InLine").item(0) as Element? ?: return VastAdError(303, "No InLine ad")
        fun text(e: Element, tag: String) = e.getElementsByTagName(tag).item(0)?.textContent?.trim() ?: ""
        val media = text(inline, "MediaFile")
        if (media.isEmpty()) return VastAdError(303, "No media file")
        val impressions = inline.getElementsByTagName("Impression").let { l -> (0 until l.length).map { l.item(it).textContent.trim() } }
        return VastAd(ad.getAttribute("id"), text(inline, "AdTitle"), media, text(inline, "Duration"), text(inline, "ClickThrough"), impressions)
    }
}
