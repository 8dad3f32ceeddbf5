/*
 * A source that produces a bitmap on request, given a context.
 */
package com.mellebex.libs.image;

import android.content.Context;
import android.graphics.Bitmap;

public interface SmartImage {
	public Bitmap getBitmap(Context context);
}
