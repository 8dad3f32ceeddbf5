package com.zenvitec.buzzad.benefit.feed.di

import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubFragment

/** The graph of the hub screen. */
interface BenefitHubComponent {
    fun inject(fragment: BuzzBenefitHubFragment)
}

/** Implemented by BuzzAdBenefitProvider, which the SDK keeps in Injection as "BuzzAdBenefit". */
interface FeedComponentProvider {
    fun getFeedComponent(): BenefitHubComponent
}
