package kr.co.dorlaro.coviad

import java.io.IOException
import java.util.concurrent.TimeUnit
import kr.co.dorlaro.coviad.vast.VastDocument
import kr.co.dorlaro.coviad.vast.model.VastAd
import kr.co.dorlaro.coviad.vast.model.VastAdError
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Loads a VAST ad in two steps. It first fetches a config JSON for coviConfig.type, then requests
 * the VAST URL that config names, with one passback attempt if parsing fails.
 */
class CoviNativeAd (private val coviConfig: CoviConfig) {

    /**
     * Connect may take up to 5 s and reads and writes up to 3 s each, so a stalled config request
     * ends quickly.
     */
    private val httpClient: OkHttpClient = OkHttpClient.Builder().addInterceptor(CoviHosts)
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(3, TimeUnit.SECONDS)
        .writeTimeout(3, TimeUnit.SECONDS)
        .build()

    private fun buildConfigUrl() : String {
        // Only "dev" and "prod" are accepted. Any other type throws CoviException before a request
        // is made, so loadAd throws to its caller on the calling thread.
        var baseUrl = when (coviConfig.type) {
            "dev" -> "https://vast.beta.adplatform.example/vast-cfg/config.ad"
            "prod" -> "https://vast-cfg.adplatform.example/vast/config.ad"
            else -> throw CoviException("type에 정의되지 않은 값을 설정했습니다.")
        }

        // Values are appended as they are. For example, type "prod", pcode "p1" and dty "d" give
        // "?type=prod&pcode=p1&version=2&dty=d".
        baseUrl += "?type=${coviConfig.type}"
        baseUrl += "&pcode=${coviConfig.pcode}"
        baseUrl += "&version=2"
        baseUrl += "&dty=${coviConfig.dty}"

        return baseUrl
    }

    private fun getDefaultVastUrl() : String {
        // Unlike buildConfigUrl, any type other than "dev" maps to the production VAST endpoint
        // here.
        return when (coviConfig.type) {
            "dev" -> "https://vast.beta.adplatform.example/vast/vast.ad"
            else -> "https://cnp-vast.adplatform.example/vast/vast.ad"
        }
    }

    /**
     * vast 가져오기
     */
    fun loadAd(loadListener: LoadListener) {
        val configUrl = buildConfigUrl()
        val request = Request.Builder().url(configUrl).build()

        httpClient.newCall(request).enqueue(object : Callback{
            override fun onResponse(call: Call, response: Response) {
                response.use {
                    // A non-2xx config response skips the config and requests the default VAST URL
                    // directly, with no passback.
                    if (!response.isSuccessful) {
                        requestVast(loadListener, VastDocument(coviConfig, getDefaultVastUrl()))
                        return
                    }

                    // response.use closes the body even if reading or parsing throws here. A config
                    // that can't be read (not JSON, or a URL key missing) falls back to the default
                    // VAST URL.
                    try {
                        loadVast(loadListener, JSONObject(response.body!!.string()))
                    } catch (e: JSONException) {
                        requestVast(loadListener, VastDocument(coviConfig, getDefaultVastUrl()))
                    }
                }
            }

            // A network failure is logged, then the default VAST URL is requested directly, as for
            // a non-2xx response.
            override fun onFailure(call: Call, e: IOException) {
               e.printStackTrace()
               requestVast(loadListener, VastDocument(coviConfig, getDefaultVastUrl()))
            }
        })
    }

    private fun loadVast(loadListener: LoadListener, configObject: JSONObject) {
        // A value without a scheme falls back to the default. A missing key makes getString throw
        // JSONException instead.
        val vastUrl = getUrl(configObject, "vastUrl", getDefaultVastUrl())
        val vastSource = getJSONArray(configObject, "vastSource")
        val vastPassbackSource = getJSONArray(configObject, "vastPassbackSource")
        // An empty passback URL turns off the passback step in onParsingFailure.
        val vastPassbackUrl = getUrl(configObject, "vastPassbackUrl", "")
        val vastDocument = VastDocument(coviConfig, vastUrl, )
        vastDocument.requestVast(object : VastDocument.ParsingListener {
            override fun onParsingSuccess(vastAd: VastAd) {
                loadListener.onLoadSuccess(vastAd)
            }

            override fun onParsingFailure(adError: VastAdError) {
                // 패스백 URL이 없으면 실패를 그대로 전달합니다.
                if (vastPassbackUrl.isEmpty()) {
                    loadListener.onLoadFailure(adError)
                    return
                }
                // The passback is tried once. Its outcome goes to loadListener unchanged, with no
                // further passback.
                requestVast(loadListener, VastDocument(coviConfig, vastPassbackUrl))
            }
        })
    }

        //response를 받아올 listener를 set 합니다.

    internal fun requestVast(loadListener: LoadListener, vastDocument: VastDocument) {
        // Forwards both outcomes unchanged. This is used for the default URL and for the passback
        // URL.
        vastDocument.requestVast(object : VastDocument.ParsingListener {
            override fun onParsingSuccess(vastAd: VastAd) {
                loadListener.onLoadSuccess(vastAd)
            }

            override fun onParsingFailure(adError: VastAdError) {
                loadListener.onLoadFailure(adError)
            }
        })
    }

    /**
     * 설정으로부터 url을 가져옵니다.
     * @param configObject 설정 오브젝트
     * @param keyName 키
     * @param defaultUrl http, https가 없는 설정값이 왔을 때 재설정 할 기본 URL 값
     * @return 결과 URL
     */
    private fun getUrl(configObject: JSONObject, keyName: String, defaultUrl: String) : String {
        val url = configObject.getString(keyName)
        // The scheme may appear anywhere in the value. For example, "cdn/vast.ad" returns
        // defaultUrl.
        return if (url.contains("http://") || url.contains("https://")) url else defaultUrl
    }

    /**
     * 루트 설정에서 키 이름에 해당되는 json array를 가져옵니다.
     * 루트 설정에 없을 경우 빈 Json Array를 반환합니다. (예외 발생 안함.)
     * @param configObject 루트 설정
     * @param keyName 찾을 키 이름
     * @return 찾은 json array
     */
    private fun getJSONArray(configObject: JSONObject, keyName: String) : JSONArray {
        var arrayLists = JSONArray()
        // A missing key returns an empty array and never throws.
        val getSp = runCatching { configObject.get(keyName) }

        if (getSp.isFailure) {
            return arrayLists
        }

        val tmp = runCatching { configObject.getJSONArray(keyName) }

        if (tmp.isSuccess) {
            arrayLists = tmp.getOrThrow()
        }

        // A non-array value such as "src1" becomes the one-element array ["src1"].
        if (tmp.exceptionOrNull() != null) {
            arrayLists.put(configObject.getString(keyName))
        }

        return arrayLists
    }

    private fun jsonObjectToStringMap(jsonObject: JSONObject) : Map<String, String> {
        // LinkedHashMap keeps the order returned by keys().
        val stringMap = LinkedHashMap<String, String>()
        val iter: Iterator<String> = jsonObject.keys()

        while (iter.hasNext()) {
            val sKey = iter.next()
            val sValue = jsonObject.getString(sKey)
            stringMap[sKey] = sValue
        }

        return stringMap
    }

    interface LoadListener {
        fun onLoadSuccess(vastAd: VastAd)
        fun onLoadFailure(adError: VastAdError)
    }
}
