package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.presentation.DefaultLauncher
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdEventListener
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

/**
 * Shows native ads as feed rows, each a NativeAdView: title, description, reward and the call to action. A tap opens the
 * ad's landing page; the listener hears the row's impression and click.
 */
open class AdsAdapter<VH : AdsAdapter.NativeAdViewHolder>(private val layoutRes: Int = R.layout.bz_view_feed_native_ad) : RecyclerView.Adapter<VH>() {
    open class NativeAdViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.adTitleText)
        val description: TextView = view.findViewById(R.id.adDescriptionText)
        val reward: TextView = view.findViewById(R.id.adRewardText)
        val cta: TextView = view.findViewById(R.id.adCtaText)
        val price: TextView? = view.findViewById(R.id.adPriceText)
        val comparePrice: TextView? = view.findViewById(R.id.comparePriceButton)
        val media: MediaView? = view.findViewById(R.id.adMediaView)
        var nativeAd: NativeAd? = null
        internal var adViewListener: NativeAdEventListener? = null
    }

    private var listener: NativeAdEventListener? = null
    private var sessionId: String? = null
    private var launcher: Launcher = DefaultLauncher()

    fun setOnNativeAdEventListener(listener: NativeAdEventListener?) {
        this.listener = listener
    }

    fun setSessionId(sessionId: String?) {
        this.sessionId = sessionId
    }

    fun setLauncher(launcher: Launcher) {
        this.launcher = launcher
    }

    // As a RecyclerView adapter of a screen's own ads (setAds): each row is a NativeAdView that tells the view listener of its ad
    private var ads: List<NativeAd> = emptyList()
    private var viewListener: NativeAdView.OnNativeAdEventListener? = null

    fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
        viewListener = listener
    }

    fun setAds(ads: List<NativeAd>) {
        this.ads = ads
        notifyDataSetChanged()
    }

    override fun getItemCount() = ads.size

    override fun onBindViewHolder(holder: VH, position: Int) {
        holder.nativeAd?.let { old -> holder.adViewListener?.let { old.removeNativeAdEventListener(it) } }
        holder.adViewListener = viewListener?.let { (holder.itemView as NativeAdView).eventListenerFor(it) }
        holder.adViewListener?.let { ads[position].addNativeAdEventListener(it) }
        onBindViewHolder(holder, ads[position])
    }

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH = NativeAdViewHolder(NativeAdView(parent.context).apply {
        layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        addView(LayoutInflater.from(parent.context).inflate(layoutRes, this, false))
    }) as VH

    open fun onBindViewHolder(holder: VH, nativeAd: NativeAd) {
        holder.nativeAd?.let { old -> listener?.let { old.removeNativeAdEventListener(it) } }
        holder.nativeAd = nativeAd
        listener?.let { nativeAd.addNativeAdEventListener(it) }
        val creative = nativeAd.ad.creative
        holder.title.text = nativeAd.title
        holder.description.text = creative?.description
        holder.cta.text = creative?.callToAction
        holder.reward.text = holder.itemView.context.getString(R.string.bz_feed_ad_reward, nativeAd.reward)
        holder.reward.visibility = if (nativeAd.reward > 0 && nativeAd.ad.rewardStatus != Ad.RewardStatus.RECEIVED) View.VISIBLE else View.GONE
        holder.price?.let { bindPrice(it, nativeAd) }
        holder.comparePrice?.let { bindComparePrice(it, nativeAd) }
        holder.media?.setNativeAd(nativeAd)
        holder.itemView.setOnClickListener { view ->
            nativeAd.onClicked()
            creative?.clickUrl?.let { launcher.launch(view.context, Uri.parse(it)) }
        }
        nativeAd.onImpressed()
    }

    private fun bindPrice(view: TextView, nativeAd: NativeAd) {
        val product = nativeAd.ad.product ?: return
        val price = product.discountedPrice ?: product.price
        view.text = view.context.getString(R.string.bzv_cps_price_unit, price.toInt())
    }

    /** A CPS row with a price check page offers it in the browser. */
    private fun bindComparePrice(view: TextView, nativeAd: NativeAd) {
        val url = nativeAd.ad.product?.priceCheckUrl
        view.visibility = if (url.isNullOrEmpty()) View.GONE else View.VISIBLE
        view.setOnClickListener { DefaultLauncher().launch(it.context, Uri.parse(url)) }
    }

    override fun onViewRecycled(holder: VH) {
        holder.nativeAd?.let { ad -> listener?.let { ad.removeNativeAdEventListener(it) } }
        holder.nativeAd = null
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {}
}
