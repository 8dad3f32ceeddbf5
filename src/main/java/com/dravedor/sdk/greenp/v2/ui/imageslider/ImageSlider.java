package com.dravedor.sdk.greenp.v2.ui.imageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import com.dravedor.sdk.greenp.v2.BannerItem;
import com.dravedor.sdk.greenp.v2.BannerPagerAdapter;
import com.dravedor.sdk.greenp.v2.ScalePageTransformer;
import com.dravedor.sdk.greenp.v2.SliderTimerTask;

import java.util.ArrayList;
import java.util.Timer;

/**
 * The top banner slider: a ViewPager over BannerPagerAdapter that moves on by itself every few
 * seconds, with the neighbouring pages showing at the sides when side preview is on.
 */
public class ImageSlider extends FrameLayout {

    public interface ImageCallback {
        void onImageSelected(String url);
    }

    public final Handler handler = new Handler(Looper.getMainLooper());
    public final ViewPager pager;
    public final BannerPagerAdapter adapter;
    public Timer timer;
    public final Runnable slideRunnable = new Runnable() {
        @Override
        public void run() {
            int count = adapter.getCount();
            if (count > 0) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % count, true);
            }
        }
    };

    public ImageSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        adapter = new BannerPagerAdapter(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSidePreview(boolean on) {
        int side = on ? (int) (32 * getResources().getDisplayMetrics().density) : 0;
        pager.setClipToPadding(!on);
        pager.setPadding(side, 0, side, 0);
        pager.setPageTransformer(false, on ? new ScalePageTransformer(0, 0, 0f, 0f) : null);
    }

    public void setImages(ArrayList<BannerItem> images) {
        adapter.items = images;
        adapter.notifyDataSetChanged();
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        timer.schedule(new SliderTimerTask(this), 3000, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDetachedFromWindow();
    }
}
