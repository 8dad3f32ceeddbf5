package com.elbelor.sdk.offerwall.innoclick.util;

import android.graphics.Color;

/** Colours written as "#AARRGGBB" (or "#RRGGBB"). */
public final class ColorParser {
    private ColorParser() {
    }

    public static int parse(String color) {
        return Color.parseColor(color);
    }
}
