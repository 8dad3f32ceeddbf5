/*
 * Backs a RecyclerView of ad rows. setItems and removeAd change the adapter's own list, and
 * onCreateViewHolder inflates one of three layouts chosen by the adapter-wide viewType.
 * onBindViewHolder fills each row, starts an image download and attaches an AdClickListener that
 * reports clicks through itemClickListener. Binding the last row calls loadMoreListener, so a
 * caller can fetch and supply the next page.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.dravedor.sdk.greenp.v2.ui.view.TextBoldView;
import com.dravedor.sdk.greenp.v2.ui.view.TextMediumView;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import java.util.ArrayList;
import java.util.Iterator;

public class AdListAdapter extends RecyclerView.Adapter {

    public final Context context;
    public ArrayList<AdItem> items;
    public OnItemClickListener itemClickListener;
    public OnLoadMoreListener loadMoreListener;
    /**
     * 0 selects the grid layout and grid image, 2 the feed layout and feed image, and any other
     * value the list layout with the icon image.
     */
    public int viewType = 0;

    public AdListAdapter(Context context) {
        this.context = context;
        items = new ArrayList<>();
    }

    public void setItems(ArrayList<AdItem> items) {
        int count = this.items.size();
        // Clearing and refilling keeps the same list object; the old count is read first because
        // the removal notice needs it.
        this.items.clear();
        this.items.addAll(items);

        // 새로운 아이템을 표시하는 애니메이션
        notifyItemRangeRemoved(0, count);
        notifyItemRangeInserted(0, items.size());

        // RecyclerView 새로고침
        notifyDataSetChanged();
    }

    /**
     * Removes every ad whose id matches, not just the first; TextUtils.equals treats two nulls as
     * equal, and any exception is swallowed.
     */
    public void removeAd(String adId) {
        try {
            Iterator<AdItem> iterator = items.iterator();
            while (iterator.hasNext()) {
                AdItem ad = iterator.next();
                if (TextUtils.equals(ad.getAdId(), adId)) {
                    // Removal goes through the iterator because removing from the list while
                    // iterating it would throw ConcurrentModificationException.
                    iterator.remove();
                }
            }
            notifyDataSetChanged();
        } catch (Exception e) {
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdItem item);
    }

    public interface OnLoadMoreListener {
        void onLoadMore(int index);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(
                this.viewType == 0 ? R.layout.adbc_gr_item_ad_grid : this.viewType == 2 ? R.layout.adbc_gr_item_ad_feed : R.layout.adbc_gr_item_ad_list,
                parent, false);
        return new AdViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        AdViewHolder viewHolder = (AdViewHolder) holder;
        int index = viewHolder.getAdapterPosition();

        // Recycler View의 특징 중 하나가 View 재활용
        // 이미지 로더로 추가된 이미지를 초기화 하기 위해 이미지 뷰 초기화
        viewHolder.imageView.setImageURI(null);

        AdItem item = items.get(index);

        String imgUrl = item.getIconImg();   // 아이콘 이미지 우선 지정
        if (this.viewType == 0) {
            imgUrl = item.getGridImg();
        } else if (this.viewType == 2) {
            imgUrl = item.getFeedImg();
        }
        // A null or empty grid or feed URL falls back to the icon, e.g. viewType 2 with an empty
        // feed image loads the icon image.
        if (TextUtils.isEmpty(imgUrl)) {
            imgUrl = item.getIconImg();
        }

        viewHolder.imageView.setClipToOutline(true);
        // A new downloader per bind runs on the shared thread pool so rows load in parallel; its
        // callback receives this holder.
        ImageDownloader imageDownloader = new ImageDownloader(context, imgUrl);
        imageDownloader.listener = new ImageLoadCallback(this, viewHolder);

        imageDownloader.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        viewHolder.titleView.setText(item.getName());

        if (this.viewType != 2) {
            viewHolder.descView.setText(item.getDesc());

            // getType must hold a decimal integer string, or parseInt throws out of the bind.
            String actionText = AdbcUtils.actionLabel(false, Integer.parseInt(item.getType()));
            if (this.viewType == 2) {
                actionText = "적립하기\n" + "+" + item.getPrice();
            }

            viewHolder.adTypeView.setText(actionText);
            viewHolder.priceView.setText(AdbcUtils.formatPrice(item.getPrice()));
            viewHolder.priceTypeView.setText(item.getPriceType());
        } else {
            viewHolder.descView.setText(item.getSummary());

            // 최소 금액 1
            double price = Math.max(item.getPrice(), 1.0);
            // Flooring after the clamp gives a whole number of at least 1, e.g. 0.4 becomes 1 and
            // 12.7 becomes 12.
            price = Math.floor(price);

            // In the feed layout the formatted price and its type share priceTypeView; priceView
            // and adTypeView are not set.
            viewHolder.priceTypeView.setText(AdbcUtils.formatPrice(price) + " " + item.getPriceType());
        }

        // 클릭 이벤트 설정
        AdClickListener listener = new AdClickListener(this, item);
        // A fresh listener replaces the recycled view's previous one, so a click reports the item
        // bound now.
        viewHolder.itemView.setOnClickListener(listener);

        // 다음 페이지 요청
        if (index == items.size() - 1) {
            if (loadMoreListener != null)
                loadMoreListener.onLoadMore(index);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The ad id must parse as an int, or parseInt throws.
        return Integer.parseInt(items.get(position).getAdId());
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {

        public TextBoldView titleView;
        public TextRegularView descView;
        public TextMediumView priceView;
        public TextRegularView priceTypeView;
        public TextRegularView adTypeView;
        public AppCompatImageView imageView;

        public AdViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title);
            descView = itemView.findViewById(R.id.desc);
            priceView = itemView.findViewById(R.id.price);
            priceTypeView = itemView.findViewById(R.id.price_type);
            adTypeView = itemView.findViewById(R.id.ad_type);
            imageView = itemView.findViewById(R.id.img);
        }
    }

}
