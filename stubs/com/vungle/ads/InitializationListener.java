/* Stand-in for the Vungle ads SDK (see com.vungle.ads.VungleAds): told how initialisation went. */
package com.vungle.ads;

public interface InitializationListener {
    void onSuccess();

    void onError(VungleError vungleError);
}
