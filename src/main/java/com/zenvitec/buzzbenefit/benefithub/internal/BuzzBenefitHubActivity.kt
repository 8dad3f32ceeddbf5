package com.zenvitec.buzzbenefit.benefithub.internal

import android.os.Bundle
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubFragment

/** Hosts the hub fragment, handing it the config and entry point of the intent. */
class BuzzBenefitHubActivity : FragmentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val container = FrameLayout(this).apply { id = CONTAINER_ID }
        setContentView(container)
        if (savedInstanceState == null) {
            val fragment = BuzzBenefitHubFragment().apply { arguments = intent.extras }
            supportFragmentManager.beginTransaction().add(CONTAINER_ID, fragment).commitNow()
        }
    }

    companion object {
        private const val CONTAINER_ID = 0x7e0b0001
    }
}

/** The hub's deep links: zenvitec://benefithub/{feed|filter/<name>|lucky-box|mission-pack|web/<page>}. */
object BuzzBenefitHubDeeplinkParser {
    sealed class DeeplinkType {
        object OpenFeed : DeeplinkType()
        data class OpenFilter(val filter: String) : DeeplinkType()
        object OpenLuckyBox : DeeplinkType()
        object OpenMissionPack : DeeplinkType()
        data class OpenWebBenefitHub(val page: String) : DeeplinkType()
        object Unknown : DeeplinkType()
    }

    fun parseDeeplink(deeplink: String?): DeeplinkType {
        val uri = deeplink?.let { android.net.Uri.parse(it) } ?: return DeeplinkType.Unknown
        if (uri.host != "benefithub") return DeeplinkType.Unknown
        val segments = uri.pathSegments
        return when (segments.firstOrNull()) {
            "feed" -> DeeplinkType.OpenFeed
            "filter" -> segments.getOrNull(1)?.let { DeeplinkType.OpenFilter(it) } ?: DeeplinkType.OpenFeed
            "lucky-box" -> DeeplinkType.OpenLuckyBox
            "mission-pack" -> DeeplinkType.OpenMissionPack
            "web" -> DeeplinkType.OpenWebBenefitHub(segments.drop(1).joinToString("/"))
            else -> DeeplinkType.Unknown
        }
    }
}
