/*
 * Pages a ViewPager through AdBanner items. With more than one item the first page is a fixed news
 * image, and the other pages render ads with the list-row layout and download their icons
 * asynchronously. Each page is tagged with its position so a click can report it to listener.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewpager.widget.PagerAdapter;

import com.dravedor.sdk.greenp.v2.ui.view.TextBoldView;
import com.dravedor.sdk.greenp.v2.ui.view.TextMediumView;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import java.util.ArrayList;

public class BannerPagerAdapter2 extends PagerAdapter {

    public final Context context;
    /**
     * Null until assigned, and getCount then reports zero pages.
     */
    public ArrayList<AdBanner> items;
    public OnPageClickListener listener;

    public BannerPagerAdapter2(Context context) {
        this.context = context;
    }

    public interface OnPageClickListener {
        void onPageClick(int position);
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view;
        // With several items, page 0 shows the fixed image and items.get(0) is never displayed,
        // e.g. three items give the fixed page plus the ads at indices 1 and 2; a single item
        // shows on page 0 itself.
        if (items.size() > 1 && position == 0) {
            // 최신 공지
            view = inflater.inflate(R.layout.adbc_gr_fixedbanner_pager_item, container, false);
            AppCompatImageView imageView = view.findViewById(R.id.img);
            imageView.setImageResource(R.drawable.adbc_gr_banner_news22);

        } else {

            view = inflater.inflate(R.layout.adbc_gr_item_ad_list, container, false);
            AdBanner item = items.get(position);

            // A failure stops filling midway and is swallowed, e.g. a non-numeric type leaves the
            // action, price and price-type views unset after the image download has already
            // started.
            try {
                TextBoldView titleView = view.findViewById(R.id.title);
                TextRegularView descView = view.findViewById(R.id.desc);
                TextMediumView priceView = view.findViewById(R.id.price);
                TextRegularView priceTypeView = view.findViewById(R.id.price_type);
                TextRegularView adTypeView = view.findViewById(R.id.ad_type);
                AppCompatImageView imageView = view.findViewById(R.id.img);

                imageView.setClipToOutline(true);
                ImageDownloader imageDownloader = new ImageDownloader(context, item.getIconImg());
                imageDownloader.listener = new GridImageBinder(this, imageView);

                imageDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                titleView.setText(item.getName());
                descView.setText(item.getDesc());
                adTypeView.setText(AdbcUtils.actionLabel(false, Integer.parseInt(item.getType())));
                priceView.setText(AdbcUtils.formatPrice(item.getPrice()));
                priceTypeView.setText(item.getPriceType());

            } catch (Exception ignored) {
            }
        }
        // The tag lets the shared click handler read the page position back from the clicked view.
        view.setTag(position);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at click time, so listener can be set after the pages exist.
                if (listener != null) {
                    int position = (int) v.getTag();
                    listener.onPageClick(position);
                }
            }
        });
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Both inflated layouts need a LinearLayout root, or this cast throws.
        container.removeView((LinearLayout) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so comparing by identity is enough.
        return view == (LinearLayout) object;
    }
}
