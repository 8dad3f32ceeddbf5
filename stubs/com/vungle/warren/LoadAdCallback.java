/* Stand-in for the older Vungle SDK 6 (see com.vungle.warren.Vungle): told how a load went. */
package com.vungle.warren;

import com.vungle.warren.error.VungleException;

public interface LoadAdCallback {
    void onAdLoad(String placementId);

    void onError(String placementId, VungleException exception);
}
