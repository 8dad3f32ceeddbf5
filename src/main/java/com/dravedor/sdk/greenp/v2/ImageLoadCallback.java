/*
 * Download callback for a list row: it shows the downloaded file in the holder's image view, or
 * the no-image grid icon when the download failed.
 */
package com.dravedor.sdk.greenp.v2;

import android.net.Uri;

public class ImageLoadCallback implements ImageDownloader.ImageLoadCallback {

    public final AdListAdapter.AdViewHolder holder;

    /**
     * The adapter argument is not kept.
     */
    public ImageLoadCallback(AdListAdapter adapter, AdListAdapter.AdViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onImageReady(boolean success, String filePath) {
        if (success) {
            holder.imageView.setImageURI(Uri.parse(filePath));
        } else {
            holder.imageView.setImageResource(R.drawable.adbc_gr_icon_no_image_grid);
        }
    }
}
