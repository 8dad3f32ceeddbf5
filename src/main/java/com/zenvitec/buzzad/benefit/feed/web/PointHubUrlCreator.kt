/*
 * Builds the URL of the point hub web page's first page. The base URL comes from
 * ServerUrlSettings, followed by the app id and an optional route path chosen from the entry
 * point's deeplink. The query carries the user profile as JSON that is URL-encoded and then
 * Base64-encoded, followed by the pop state, an isFirstPage flag and the config's own query
 * parameters. The profile and app id are read from BuzzAdBenefitBase.getInstance() on each call.
 */
package com.zenvitec.buzzad.benefit.feed.web

import android.content.Context
import android.util.Base64
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.core.models.DeviceContext
import com.zenvitec.buzzad.benefit.feed.optinpop.PopState
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubDeeplinkParser
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubDeeplinkParser.DeeplinkType
import com.zenvitec.buzzlib.logger.BuzzLog
import com.zenvitec.lib.endpoint.ServerDomain
import com.zenvitec.lib.endpoint.ServerUrlSettings
import java.net.URLEncoder
import org.json.JSONObject

internal object PointHubUrlCreator {

    fun createFirstPageUrl(
        context: Context,
        benefitHubConfig: BuzzBenefitHubConfig,
        entryPoint: EntryPoint,
        popState: PopState
    ): String {
        val wcBaseUrl = ServerUrlSettings.get(ServerDomain.POINTHUB_API, "").url
        val appId = BuzzAdBenefitBase.getInstance().core.appId

        val routePath = resolveRoutePath(benefitHubConfig, entryPoint)
        val pQuery = buildEncodedUserProfile(context)

        // For example, with app id 7 and route "lucky-box" this yields
        // <base>/7/lucky-box?p=<profile>&popState=<state>&isFirstPage=true. An empty route path
        // leaves out the extra segment.
        var urlString = wcBaseUrl.plus("/$appId")
        if (routePath.isNotEmpty()) {
            urlString = urlString.plus("/$routePath")
        }
        urlString = urlString.plus("?p=$pQuery")

        urlString = urlString.plus("&popState=${popState.serializedName}")
        urlString = urlString.plus("&isFirstPage=true")

        // Config parameters are appended as given, without encoding, after the fixed parameters.
        for (queryParam in benefitHubConfig.queryParams) {
            urlString = urlString.plus("&${queryParam.key}=${queryParam.value}")
        }

        BuzzLog.d(
            "PointHubUrlCreator",
            "createFirstPageUrl: $urlString" +
                "\n\tbaseUrl: $wcBaseUrl" +
                "\n\tappId: $appId" +
                "\n\troutePath: $routePath" +
                "\n\tpQuery: $pQuery" +
                "\n\tpopState: $popState" +
                "\n\tbenefitHubConfig.queryParams: ${benefitHubConfig.queryParams}" +
                "\n",
        )

        return urlString
    }

    /**
     * EntryPoint의 딥링크 타입에 따라 실제 이동할 페이지 경로를 결정한다.
     *
     * - [DeeplinkType.OpenFeed]/[DeeplinkType.OpenFilter]: routePath를 비워둔다.
     */
    private fun resolveRoutePath(
        benefitHubConfig: BuzzBenefitHubConfig,
        entryPoint: EntryPoint
    ): String {
        // An OpenWebBenefitHub deeplink uses the page it carries. A deeplink the parser reports as
        // Unknown falls back to the route path in the config.
        return when (val type = BuzzBenefitHubDeeplinkParser.parseDeeplink(entryPoint.deeplink)) {
            DeeplinkType.OpenFeed,
            is DeeplinkType.OpenFilter -> ""
            DeeplinkType.OpenLuckyBox -> "lucky-box"
            DeeplinkType.OpenMissionPack -> "mission-pack"
            is DeeplinkType.OpenWebBenefitHub -> type.page
            DeeplinkType.Unknown -> benefitHubConfig.routePath
        }
    }

    private fun buildEncodedUserProfile(context: Context): String {
        val userProfile = BuzzAdBenefitBase.getInstance().core.userProfile
        val deviceContext = DeviceContext.build(context)

        val jsonString = buildUserProfileJson(
            puid = userProfile.userId,
            ifa = userProfile.adId,
            yearOfBirth = userProfile.birthYear,
            sex = userProfile.gender,
            carrier = deviceContext.carrier,
            deviceName = deviceContext.deviceName,
            region = userProfile.region,
        )
        // The profile is URL-encoded first and then Base64-encoded, so the receiving side must
        // undo Base64 before URL-decoding.
        val urlEncodedParameter = URLEncoder.encode(jsonString, Charsets.UTF_8.name())

        return encodeBase64(urlEncodedParameter)
    }

    /**
     * A field that fails its check is left out of the JSON rather than sent as null. For example,
     * puid "0" or a yearOfBirth of 0 does not appear.
     */
    private fun buildUserProfileJson(
        puid: String?,
        ifa: String?,
        yearOfBirth: Int?,
        sex: String?,
        carrier: String?,
        deviceName: String?,
        region: String?,
    ): String =
        JSONObject().apply {
            if (puid.isValidValue()) put("puid", puid)
            if (ifa.isValidValue()) put("ifa", ifa)
            if (yearOfBirth.isValidYearOfBirth()) put("year_of_birth", yearOfBirth)
            if (sex.isValidValue()) put("sex", sex)
            if (carrier.isValidValue()) put("carrier", carrier)
            if (deviceName.isValidValue()) put("device_name", deviceName)
            if (region.isValidValue()) put("region", region)
        }.toString()

    /**
     * Treats "0" the same as null or empty, so any string field holding "0" is omitted.
     */
    private fun String?.isValidValue(): Boolean = this != null && this.isNotEmpty() && this != "0"

    private fun Int?.isValidYearOfBirth(): Boolean = this != null && this != 0

    /**
     * Base64.DEFAULT breaks its output into lines and can emit '+', '/' and '=', and this string
     * goes into the query as is.
     */
    private fun encodeBase64(content: String): String {
        val data = content.toByteArray(charset = Charsets.UTF_8)
        return Base64.encodeToString(data, Base64.DEFAULT)
    }
}
