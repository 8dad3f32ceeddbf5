package com.zenvitec.buzzresource

import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.widget.ImageView

/**
 * Stand-in for the vendor UI resource library (com.zenvitec.buzzresource, not served): draws the
 * image view's picture at the given saturation, 0 for grey and 1 for its own colours.
 */
fun setImageViewSaturation(imageView: ImageView, saturation: Float) {
    imageView.colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(saturation) })
}
