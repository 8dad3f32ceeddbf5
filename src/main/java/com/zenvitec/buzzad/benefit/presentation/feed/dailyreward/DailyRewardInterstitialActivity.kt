/*
 * Shows a full-screen interstitial for the native ad held in
 * DailyRewardForFeedViewModel.interstitialAd, with an optional banner under it. onCreate inflates
 * the layout, creates the extauth provider manager, binds the ad and then configures the banner
 * from the intent extra. The manager is created before the ad is bound, so the click and
 * participation callbacks can reach it. CPS ads get a product price layout; other ads get a title,
 * description and icon. The banner's pause, resume and destroy calls are forwarded only once the
 * binding exists.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.dailyreward

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.config.ConfigurableFeature
import com.zenvitec.buzzad.benefit.core.extauth.ExtauthProviderConfig
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.Product
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManager
import com.zenvitec.buzzad.benefit.presentation.extauth.ExtauthProviderManagerFactory
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.databinding.BzvActivityFeedDailyRewardInterstitialBinding
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzbanner.BuzzBanner
import com.zenvitec.buzzbanner.BuzzBannerConfig
import com.zenvitec.buzzlib.logger.BuzzLog
import java.util.Locale
import kotlin.math.roundToInt

class DailyRewardInterstitialActivity : AppCompatActivity() {
    companion object {
        private const val TAG = "DailyRewardInterstitialActivity"
        private const val KEY_BANNER_PLACEMENT_ID =
            "com.zenvitec.buzzad.benefit.presentation.feed.dailyreward.KEY_BANNER_PLACEMENT_ID"

        /**
         * An empty placement id leaves the extra out, so initBannerView returns early and the
         * banner view is never given a config.
         */
        fun getIntent(context: Context, bannerPlacementId: String): Intent {
            val intent = Intent(context, DailyRewardInterstitialActivity::class.java)
            if (bannerPlacementId.isNotEmpty()) {
                intent.putExtra(KEY_BANNER_PLACEMENT_ID, bannerPlacementId)
            }
            return intent
        }
    }

    private lateinit var binding: BzvActivityFeedDailyRewardInterstitialBinding
    /**
     * Stays null when no provider factory is configured; the ad callbacks use safe calls, so
     * clicks then trigger no point history message.
     */
    private var extauthProviderManager: ExtauthProviderManager? = null

    private fun initViews() {
        binding = BzvActivityFeedDailyRewardInterstitialBinding.inflate(layoutInflater)
        setContentView(binding.root)

        overridePendingTransition(R.anim.zenvitec_fade_in_short, R.anim.zenvitec_fade_out_short)

        // A tap on the dimmed background or on the close button closes the interstitial.
        binding.background.setOnClickListener { finish() }
        binding.closeButton.setOnClickListener { finish() }
    }

    private fun initBannerView() {
        // With no placement id in the intent, the banner view keeps no config.
        val bannerPlacementId: String = intent.getStringExtra(KEY_BANNER_PLACEMENT_ID) ?: return

        val buzzBannerConfig = BuzzBannerConfig.Builder()
            .bannerSize(BuzzBanner.BannerSize.W320XH100)
            .placementId(bannerPlacementId)
            .build()
        binding.buzzBannerView.setBuzzBannerConfig(buzzBannerConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A recreated activity finishes instead of rebuilding. The ad comes from
        // DailyRewardForFeedViewModel rather than from saved state, so it cannot be restored here.
        if (savedInstanceState != null) {
            finish()
            return
        }

        // Finishing here happens before initViews, so binding is still uninitialized; this is why
        // the lifecycle overrides check isInitialized.
        val nativeAd = DailyRewardForFeedViewModel.interstitialAd ?: run {
            BuzzLog.d(TAG, "Interstitial Ad is not loaded. Finishing activity.")
            finish()
            return
        }

        initViews()
        initExtauthProviderManager()
        bindNativeAd(nativeAd)
        initBannerView()
    }

    override fun onDestroy() {
        // Guards the case where onCreate finished before the layout was inflated.
        if (::binding.isInitialized) {
            binding.buzzBannerView.onDestroy()
        }
        super.onDestroy()
    }

    override fun onPause() {
        if (::binding.isInitialized) {
            binding.buzzBannerView.onPause()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        if (::binding.isInitialized) {
            binding.buzzBannerView.onResume()
        }
    }

    private fun bindNativeAd(nativeAd: NativeAd) {
        val adTickerView = binding.adTickerView
        val nativeAdView = binding.nativeAdView
        val adMediaView = binding.adMediaView
        val adIconImage = binding.adIconImage
        val adTitleText = binding.adTitleText
        val adDescriptionText = binding.adDescriptionText
        val cpsLayout = binding.cpsLayout
        val originalPriceText = binding.originalPriceText
        val discountedPriceText = binding.discountedPriceText
        val discountPercentageText = binding.discountPercentageText
        val comparePriceButton = binding.comparePriceButton
        val adCtaView = binding.adCtaView
        // The ticker is bound to the ad container separately from NativeAdViewBinder.
        adTickerView.bind(nativeAdView, nativeAd)

        val ad: Ad = nativeAd.ad
        val builder = NativeAdViewBinder.Builder(nativeAdView, adMediaView)

        // CPS ads hide the icon, title and description and show the product price block instead.
        if (ad.isCps) {
            adIconImage.visibility = View.GONE
            adTitleText.visibility = View.GONE
            adDescriptionText.visibility = View.GONE
            cpsLayout.visibility = View.VISIBLE
            val product: Product? = ad.product
            if (product != null) {
                if (product.getDiscountedPrice() != null) {
                    originalPriceText.setPaintFlags(originalPriceText.getPaintFlags() or Paint.STRIKE_THRU_TEXT_FLAG)
                    // The rate is a rounded percentage, for example a price of 10000 with a
                    // discounted price of 7500 gives 2500 / 10000 * 100 = 25. A discounted price
                    // equal to or above the price gives 0.
                    val discountRate: Int = if (product.getPrice() > product.getDiscountedPrice()!!) {
                        ((product.getPrice() - product.getDiscountedPrice()!!) / product.getPrice() * 100).roundToInt()
                    } else {
                        0
                    }
                    // Rounding can also give 0, for example 10000 against 9960 gives 0.4, which
                    // rounds to 0. That case takes the else branch and shows only the full price.
                    if (discountRate > 0) {
                        discountedPriceText.setText(
                            formatPrice(product.getDiscountedPrice()!!.toLong()),
                        )
                        originalPriceText.setText(formatPrice(product.getPrice().toLong()))
                        discountPercentageText.setText(String.format(Locale.ROOT, "%d%%", discountRate))
                        discountPercentageText.setVisibility(View.VISIBLE)
                    } else {
                        discountedPriceText.setText(formatPrice(product.getPrice().toLong()))
                        originalPriceText.setText("")
                        discountPercentageText.setVisibility(View.GONE)
                    }
                } else {
                    discountedPriceText.setText(formatPrice(product.getPrice().toLong()))
                    originalPriceText.setText("")
                    discountPercentageText.setVisibility(View.GONE)
                }

                // The compare-price link appears only when the product has a non-empty price check
                // URL.
                if (!TextUtils.isEmpty(product.getPriceCheckUrl())) {
                    comparePriceButton.setVisibility(View.VISIBLE)
                    comparePriceButton.setPaintFlags(
                        comparePriceButton.getPaintFlags() or Paint.UNDERLINE_TEXT_FLAG,
                    )
                    comparePriceButton.setOnClickListener { openPriceCheckPage(product) }
                } else {
                    comparePriceButton.setVisibility(View.GONE)
                }
            }
            // The price texts are registered as clickable views, so tapping them counts as an ad
            // click, just like the CTA.
            builder
                .ctaView(adCtaView)
                .addClickableView(originalPriceText)
                .addClickableView(discountedPriceText)
                .addClickableView(discountPercentageText)
        } else {
            builder
                .titleTextView(adTitleText)
                .descriptionTextView(adDescriptionText)
                .iconImageView(adIconImage)
                .ctaView(adCtaView)
        }

        nativeAd.addNativeAdEventListener(
            object : NativeAdEventListener {
                override fun onImpressed(nativeAd: NativeAd) {
                    // Do nothing.
                }

                override fun onClicked(nativeAd: NativeAd) {
                    // Only client-side action ads ask for the point history message on click.
                    // Participation always asks for it.
                    if (nativeAd.ad.isActionTypeForClient) {
                        extauthProviderManager?.requestPointHistoryMessage(nativeAdView, nativeAd.ad)
                    }
                }

                override fun onParticipated(nativeAd: NativeAd) {
                    extauthProviderManager?.requestPointHistoryMessage(nativeAdView, nativeAd.ad)
                }

                override fun onRewardRequested(nativeAd: NativeAd) {
                    // Do nothing.
                }

                override fun onRewarded(
                    nativeAd: NativeAd,
                    rewardResult: RewardResult,
                ) {
                    // Do nothing.
                }
            },
        )
        // The binder is built and bound last, after the listener is attached and the CPS or
        // regular views are chosen.
        builder.build().bind(nativeAd)
    }

    private fun formatPrice(price: Long): String {
        // The price is formatted with the default locale through the price-unit string resource,
        // which takes the long value.
        return String.format(Locale.getDefault(), getString(R.string.bzv_cps_price_unit), price)
    }

    private fun openPriceCheckPage(product: Product) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(product.getPriceCheckUrl()))
        // NEW_TASK starts the browser outside this interstitial's task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            BuzzLog.e(TAG, "comparePriceButton.setOnClickListener", e)
            Toast.makeText(this, getString(R.string.bz_launcher_error_browser), Toast.LENGTH_SHORT).show()
        }
    }

    private fun initExtauthProviderManager() {
        // The manager is created only when the SDK's extauth feature config supplies a factory. It
        // gets the application context and this activity's lifecycle.
        val providerConfig: ExtauthProviderConfig? =
            BuzzAdBenefitBase.getInstance().config.getFeatureConfig(
                ConfigurableFeature.EXTAUTH_PROVIDER,
                ExtauthProviderConfig::class.java,
            )
        if (providerConfig?.extauthProviderManagerFactory != null) {
            val factory: ExtauthProviderManagerFactory = providerConfig.extauthProviderManagerFactory!!
            extauthProviderManager =
                factory.getProviderManager(
                    applicationContext,
                    lifecycle,
                )
        }
    }
}
