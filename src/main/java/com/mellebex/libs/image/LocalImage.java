/*
 * Supplies a bitmap decoded from a file path through S_Util.decodeBitmapFile. Alpha is included
 * only when the second constructor asks for it, and the context argument is ignored.
 */
package com.mellebex.libs.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.mellebex.libs.S_Util;

public class LocalImage implements SmartImage {
	String filePath;
	boolean isIncludeAlpha;

    public LocalImage(String filePath) {
		this.filePath = filePath;
        this.isIncludeAlpha = false;
	}

	public LocalImage(String filePath, boolean isIncludeAlpha) {
		this.filePath = filePath;
		this.isIncludeAlpha = isIncludeAlpha;
	}

	@Override
	public Bitmap getBitmap(Context context) {
		return S_Util.decodeBitmapFile(filePath, isIncludeAlpha);
	}
}
