/*
 * Fills an image view for BannerPagerAdapter2 from ImageDownloader's result: the local file when
 * the download or cache lookup succeeded, and the no-image grid placeholder otherwise.
 */
package com.dravedor.sdk.greenp.v2;

import android.net.Uri;

import androidx.appcompat.widget.AppCompatImageView;

public class GridImageBinder implements ImageDownloader.ImageLoadCallback {

	public final AppCompatImageView imageView;
	
	public GridImageBinder(BannerPagerAdapter2 adapter, AppCompatImageView imgView) {
		this.imageView = imgView;
	}
	
	@Override
	public void onImageReady(boolean loaded, String imgPath) {
		if (loaded) {
			imageView.setImageURI(Uri.parse(imgPath));
		} else {
			imageView.setImageResource(R.drawable.adbc_gr_icon_no_image_grid);
		}
		
	}

}
