/*
 * Pager adapter that builds one banner page per BannerItem. Each page inflates the slide layout
 * and wires a tap that hands the item's link to its callback. It also downloads the image on the
 * shared thread pool and shows a placeholder when the download reports failure. Items come from
 * the public items field, which callers set after construction, and getCount reports zero pages
 * while it is null.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class BannerPagerAdapter extends PagerAdapter {

    public final Context context;
    public ArrayList<BannerItem> items;

    public BannerPagerAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup view, int position) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View item_view = layoutInflater.inflate(R.layout.adbc_gr_slider_pager_item, view, false);
        item_view.setBackgroundResource(R.drawable.adbc_gr_slider_background);

        AppCompatImageView imageView = item_view.findViewById(R.id.image);
        // A failure while binding, such as a position past the list, is swallowed, so the page is
        // still added but has no image or click handler.
        try {
            BannerItem item = items.get(position);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    item.clickListener.onImageSelected(item.linkUrl);
                }
            });

            ImageDownloader imageDownloader = new ImageDownloader(context, item.imageUrl);
            imageDownloader.listener = new ImageDownloader.ImageLoadCallback() {
                @Override
                public void onImageReady(boolean success, String filePath) {
                    if (success) {
                        imageView.setImageURI(Uri.parse(filePath));
                    } else {
                        imageView.setImageResource(R.drawable.adbc_gr_img_banner_placeholder);
                    }
                }
            };

            // The thread pool executor lets several banner downloads run in parallel instead of
            // queueing on AsyncTask's serial default executor.
            imageDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception ignore) {

        }

        view.addView(item_view);
        return item_view;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The cast assumes each page root is a LinearLayout; any other root type would throw
        // ClassCastException here and in isViewFromObject.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        return view == (LinearLayout) object;
    }
}
