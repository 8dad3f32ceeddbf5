/* Stand-in for the Vungle ads SDK (see com.vungle.ads.VungleAds): how an ad is shown. */
package com.vungle.ads;

public class AdConfig {
}
