package com.zenvitec.buzzad.benefit.presentation.navigation

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubFragment
import com.zenvitec.buzzbenefit.benefithub.internal.BuzzBenefitHubActivity

/** Opens the SDK's screens from an entry point; unitId is the feed unit of a publisher's link to the feed. */
class BuzzAdNavigator @JvmOverloads constructor(val unitId: String? = null) {
    var entryPoint: EntryPoint? = null

    /** Opens the benefit hub's feed. */
    fun open(context: Context) = open(context, BuzzBenefitHubConfig.Builder().build())

    /** Opens the benefit hub, telling it the entry point it was opened from. */
    fun open(context: Context, config: BuzzBenefitHubConfig) {
        val intent = Intent(context, BuzzBenefitHubActivity::class.java)
            .putExtra(BuzzBenefitHubFragment.EXTRA_BENEFITHUB_CONFIG, config)
            .putExtra(BuzzBenefitHubFragment.EXTRA_ENTRY_POINT, entryPoint ?: EntryPoint(EntryPoint.Type.SHOW_BENEFITHUB))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
