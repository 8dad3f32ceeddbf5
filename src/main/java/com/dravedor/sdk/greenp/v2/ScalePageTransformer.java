/*
 * Page transformer that shrinks pages vertically as they move away from scaleOffset.
 */
package com.dravedor.sdk.greenp.v2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

public class ScalePageTransformer implements ViewPager.PageTransformer {

    public float scaleOffset = 0.0f;

    /**
     * Only scaleOffset is used; the other arguments are ignored.
     */
    public ScalePageTransformer(int scale, int DefaultPageWidthPx, float margin, float scaleOffset) {
        this.scaleOffset = scaleOffset;
    }

    @Override
    public void transformPage(@NonNull View view, float position) {
        float value = Math.abs(position - scaleOffset); //scaleOffset으로부터 떨어진 거리
        // Scale falls linearly from 1 at distance 0 to 0.7 at distance 1 and stays at 0.7 beyond
        // that; for example, distance 0.5 gives 0.85.
        float scaleFactor = (value >= 1) ? 0.7f : ((1 - value) * 0 + 0) + value * -0.3f + 1; //scaleFactor   0.7 ~ 1
        // Elevation works out to 0 in both branches.
        view.setElevation((value >= 1) ? 0 : ((1 - value) * 0 + 0)); //z값 변경
        view.setScaleY(scaleFactor);
    }
}
