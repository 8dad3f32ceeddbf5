package kr.co.dorlaro.coviad.vast.model

/** Stand-in for the Covi VAST SDK's parsed ad (vendor code not in the tree): the first InLine linear ad of a VAST document. */
data class VastAd(
    val adId: String,
    val title: String,
    val mediaUrl: String,
    val duration: String,
    val clickThrough: String,
    val impressions: List<String>,
)
