package kr.co.dorlaro.coviad.vast.model

/** Stand-in for the Covi VAST SDK's error (vendor code not in the tree), with VAST error codes: 100 XML, 303 no ad, 900 other. */
data class VastAdError(val code: Int, val message: String)
