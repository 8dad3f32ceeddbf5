/*
 * Shows a downloaded image in a MyInfoAdapter row: the file at the reported path when loading
 * succeeded, and the no-image grid placeholder otherwise.
 */
package com.dravedor.sdk.greenp.v2;

import android.net.Uri;

public class BannerImageBinder implements ImageDownloader.ImageLoadCallback {

	public final MyInfoAdapter.MyInfoViewHolder holder;
	
	public BannerImageBinder(MyInfoAdapter adapter, MyInfoAdapter.MyInfoViewHolder viewHolder) {
		this.holder = viewHolder;
	}
	
	@Override
	public void onImageReady(boolean loaded, String imgPath) {
		if (loaded) {
			holder.image.setImageURI(Uri.parse(imgPath));
		} else {
			holder.image.setImageResource(R.drawable.adbc_gr_icon_no_image_grid);
		}
		
	}

}
