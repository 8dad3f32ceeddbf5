/*
 * Feeds a RecyclerView with one row layout in two modes: reward history from m_rewardItems when
 * m_viewMode is 0, and inquiries from m_inquiries when it is 1. getItemCount, getItemId and
 * onBindViewHolder all pick their list by that flag, so the caller must fill the list that matches
 * the mode. Each bind copies one item into a MyInfoViewHolder and starts an icon download whose
 * result BannerImageBinder applies. In inquiry mode a bind also wires ToggleClickListener to open
 * and close the content area. Binding the last row calls LoadMoreListener so the owner can fetch
 * more.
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
import androidx.recyclerview.widget.RecyclerView;

import com.dravedor.sdk.greenp.v2.ui.view.TextBoldView;
import com.dravedor.sdk.greenp.v2.ui.view.TextMediumView;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import java.util.ArrayList;

public class MyInfoAdapter extends RecyclerView.Adapter {
    public Context m_context;
    /**
     * 0 selects reward rows and 1 selects inquiry rows. Change it together with the list being
     * filled, or counts and binds read the wrong list.
     */
    public int m_viewMode;
    public ArrayList<RewardAd> m_rewardItems;
    public ArrayList<Inquiry2> m_inquiries;

    /**
     * Optional; when it is null, reaching the last row does nothing.
     */
    public MyInfoAdapter.LoadMoreListener m_loadMoreListener;

    public MyInfoAdapter(Context context) {
        this.m_viewMode = 0;
        this.m_context = context;
        this.m_rewardItems = new ArrayList<>();
        this.m_inquiries = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup marent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) marent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.adbc_gr_item_myinfo_expandable_list, marent, false);

        final MyInfoAdapter.MyInfoViewHolder holder = new MyInfoAdapter.MyInfoViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final MyInfoAdapter.MyInfoViewHolder myHolder = (MyInfoAdapter.MyInfoViewHolder) holder;
        // Clears the image a recycled holder still shows, because the new icon only arrives after
        // its download.
        myHolder.image.setImageURI(null);

        String imgUrl = "";
        String adTitle = "";
        String adDesc = "";
        String adPrice = "";
        String adPriceType = "";
        String adContent = "";
        String adStatus = "";

        if (m_viewMode == 0) {
            final RewardAd item = m_rewardItems.get(position);
            imgUrl = item.getIconImg();
            adTitle = item.getName();
            adDesc = item.getRwdDay();
            adPrice = String.valueOf(item.getPrice());
            adPriceType = item.getPriceType();
            adStatus = item.getStatus();
        } else {
            final Inquiry2 item = m_inquiries.get(position);
            imgUrl = item.getIconImg();
            adTitle = item.getAdName();
            // Inquiry rows show the ad name as both title and description.
            adDesc = item.getAdName();
            adPrice = item.getPrice();
            adPriceType = item.getPriceType();
            adContent = item.getContent();
            // Status R maps to the before label, C to the hold label, and every other code to the
            // complete label.
            adStatus = item.getStatus().equals("R") ? m_context.getString(R.string.adbc_gr_cs_before) : item.getStatus().equals("C") ? m_context.getString(R.string.adbc_gr_cs_hold) : m_context.getString(R.string.adbc_gr_cs_complete);
        }

        // Clips the icon to the view's outline, such as a rounded background shape.
        myHolder.image.setClipToOutline(true);
        ImageDownloader downloader = new ImageDownloader(m_context, imgUrl);
        downloader.listener = new BannerImageBinder(this, myHolder);
        // Each bind starts its own download on the shared thread pool, so icons load in parallel
        // instead of queueing on AsyncTask's serial executor.
        downloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        myHolder.title.setText(adTitle);
        myHolder.desc.setText(adDesc);
        // In reward mode this text comes from a double, so 1500.0 shows as 1,500.
        myHolder.price.setText(AdbcUtils.formatPriceString(adPrice));
        myHolder.priceType.setText(adPriceType);
        myHolder.adType.setText(adStatus);

        if (m_viewMode == 0) {
            myHolder.csWrap.setVisibility(View.GONE);
            myHolder.contentWrap.setVisibility(View.GONE);
        } else {
            myHolder.csWrap.setVisibility(View.VISIBLE);
            // An inquiry with no ad name, including the literal text null, is shown as a general
            // inquiry with description, price and status hidden. The else branch shows them again
            // because holders are reused.
            if (TextUtils.isEmpty(adTitle) || "null".equals(adTitle)) {
                myHolder.title.setText(m_context.getString(R.string.adbc_gr_cs_etc));
                myHolder.desc.setVisibility(View.INVISIBLE);
                myHolder.price.setVisibility(View.INVISIBLE);
                myHolder.adType.setVisibility(View.INVISIBLE);
            } else {
                myHolder.desc.setVisibility(View.VISIBLE);
                myHolder.price.setVisibility(View.VISIBLE);
                myHolder.adType.setVisibility(View.VISIBLE);
            }

            // A recycled holder may still be open from its previous row. Running the toggle once
            // reverses that, and the tag is then reset to false before the new content goes in.
            if (Boolean.TRUE.equals(myHolder.expandState.getTag())) {
                new ToggleClickListener(this, myHolder).onClick(myHolder.itemView);
            }
            myHolder.expandState.setTag(false);
            myHolder.content.setText(adContent);
            myHolder.itemView.setOnClickListener(new ToggleClickListener(this, myHolder));
        }

        int total = m_viewMode == 1 ? this.m_inquiries.size() : this.m_rewardItems.size();
        // Binding the last row asks the listener for the next page.
        if (position == total - 1) {
            final MyInfoAdapter.LoadMoreListener listener = this.m_loadMoreListener;
            if (listener != null) {
                listener.onLoadMore(position);
            }
        }
    }

    @Override
    public int getItemCount() {
        int count = this.m_viewMode == 0 ? this.m_rewardItems.size() : this.m_inquiries.size();
        return count;
    }

    @Override
    public long getItemId(int i) {
        // Both ids go through Integer.parseInt, the reward ad id and the inquiry's getMobile text
        // alike. Each must hold a number within int range, or NumberFormatException is thrown.
        long id = m_viewMode == 0 ? Integer.parseInt(this.m_rewardItems.get(i).getAdId()) : Integer.parseInt(this.m_inquiries.get(i).getMobile());
        return id;
    }

    /**
     * Applies one expand state to a row. The tag records whether the row is open, which
     * onBindViewHolder reads back. The label, right-hand drawable and content visibility take the
     * passed values.
     */
    public static void bindRow(MyInfoAdapter adapter, MyInfoAdapter.MyInfoViewHolder holder, boolean open, String title, int icon, int visibility) {
        holder.expandState.setTag(open);
        holder.expandState.setText(title);
        holder.expandState.setCompoundDrawablesWithIntrinsicBounds(0, 0, icon, 0);
        holder.contentWrap.setVisibility(visibility);
    }

    public interface LoadMoreListener {
        /**
         * Receives the position of the last row, which is the item count minus one.
         */
        void onLoadMore(int position);
    }

    public static class MyInfoViewHolder extends RecyclerView.ViewHolder {
        public TextBoldView title;
        public TextRegularView desc;
        public TextMediumView price;
        public TextRegularView priceType;
        public TextRegularView adType;
        public TextRegularView content;
        public AppCompatImageView image;
        public LinearLayout csWrap;
        public LinearLayout contentWrap;
        public TextRegularView expandState;
        /**
         * Looks each view up once so that every bind reuses the references.
         */
        public MyInfoViewHolder(View itemView) {
            super(itemView);
            this.title = itemView.findViewById(R.id.title);
            this.desc = itemView.findViewById(R.id.desc);
            this.price = itemView.findViewById(R.id.price);
            this.priceType = itemView.findViewById(R.id.price_type);
            this.adType = itemView.findViewById(R.id.ad_type);
            this.content = itemView.findViewById(R.id.content);
            this.expandState = itemView.findViewById(R.id.expand_state);
            this.image = itemView.findViewById(R.id.img);
            this.csWrap = itemView.findViewById(R.id.cs_wrap);
            this.contentWrap = itemView.findViewById(R.id.content_wrap);
        }
    }
}
