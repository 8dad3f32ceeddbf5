package com.zenvitec.buzzbenefit.benefithub

import android.app.Activity
import android.content.Intent
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubActivity

/** Opens the benefit hub, the web offerwall, over the publisher's activity. */
object BuzzBenefitHub {
    fun show(activity: Activity, config: BuzzBenefitHubConfig) {
        activity.startActivity(
            Intent(activity, BuzzBenefitHubActivity::class.java)
                .putExtra(BuzzBenefitHubFragment.EXTRA_BENEFITHUB_CONFIG, config)
                .putExtra(BuzzBenefitHubFragment.EXTRA_ENTRY_POINT, EntryPoint(EntryPoint.Type.SHOW_BENEFITHUB))
        )
    }
}

/** A crashed or killed WebView renderer can't be used again, so the hub closes. */
class RenderProcessGoneHandler(private val fragment: BuzzBenefitHubFragment) : (Int) -> Unit {
    override fun invoke(errorCode: Int) {
        fragment.activity?.finish()
    }
}
