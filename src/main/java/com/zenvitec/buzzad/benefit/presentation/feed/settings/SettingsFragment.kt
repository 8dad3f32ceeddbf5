package com.zenvitec.buzzad.benefit.presentation.feed.settings

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyEventListener
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzlib.dagger.base.Injection

/** The feed's settings: whether the user agrees to the privacy policy, which the user can change here. */
class SettingsFragment : Fragment() {
    lateinit var privacyPolicyManager: PrivacyPolicyManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val config = arguments?.getSerializable(EXTRA_FEED_CONFIG) as FeedConfig
        (Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider).getFeedComponent(config).inject(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.bz_fragment_feed_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val consent = view.findViewById<TextView>(R.id.settingsPrivacyPolicy)
        consent.setOnClickListener {
            privacyPolicyManager.showConsentUI(requireActivity(), object : PrivacyPolicyEventListener {
                override fun onUpdated(granted: Boolean) {}
            })
        }
        view.findViewById<View>(R.id.settingsBackButton).setOnClickListener { parentFragmentManager.popBackStack() }
    }

    companion object {
        private const val EXTRA_FEED_CONFIG = "com.zenvitec.buzzad.benefit.presentation.feed.settings.EXTRA_FEED_CONFIG"

        @JvmStatic
        fun newInstance(): SettingsFragment = SettingsFragment()
    }
}
