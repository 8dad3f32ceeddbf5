/* Stand-in for the older Vungle SDK 6 (see com.vungle.warren.Vungle): how an ad is shown. */
package com.vungle.warren;

public class AdConfig {
}
