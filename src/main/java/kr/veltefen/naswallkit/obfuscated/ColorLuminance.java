/*
 * Treats a color as dark when its luminance is below 0.5; from API 26 ColorUtils computes the
 * luminance, and on older devices the weighted RGB sum does.
 */
package kr.veltefen.naswallkit.obfuscated;

import android.graphics.Color;
import android.os.Build;

import androidx.core.graphics.ColorUtils;

public abstract class ColorLuminance {
    public static final boolean isDarkColor(int color) {
        boolean b;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            b = ColorUtils.calculateLuminance(color) < 0.5;
        } else {
            // Alpha is ignored. For example, pure green gives 0.7152 and counts as light, while
            // pure red gives 0.2126 and counts as dark.
            b = ((((double) Color.red(color)) / 255.0 * 0.2126) + ((((double) Color.green(color)) / 255.0) * 0.7152) + ((((double) Color.blue(color)) / 255.0) * 0.0722)) < 0.5;
        }

        return b;
    }
}
