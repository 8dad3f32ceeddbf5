/*
 * Paged list of news offers. onCreateView starts loading page 1 through AdListLoader and wires the
 * adapter's click and load-more listeners. onLoaded fills the list and advances the page counter,
 * and onActivityResult removes an item after its content screen reports a save. The public fields
 * are shared state that ItemClickListener and LoadMoreListener read and write.
 */
package com.dravedor.sdk.greenp.v2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.util.ArrayList;

public class NewsListFragment extends RewardFragment implements AdListLoader.ListCallback {

    public AdApiClient saveCallbackHolder;
    public String referrer;
    public AdListLoader adLoader;
    /**
     * Set from the last flag in onLoaded; LoadMoreListener skips requests while it is true.
     */
    public boolean loading = false;
    /**
     * Next page to request: it starts at 1 and only advances after a non-empty page that is not
     * the last.
     */
    public int page = 1;

    public AdListAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout emptyView;
    /**
     * Ad id of the item whose content screen is open; it is cleared on a request error or on any
     * result other than an OK 8845.
     */
    public String clickedId;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.adbc_gr_fragment_news_list, container, false);

        recyclerView = view.findViewById(R.id.list);
        emptyView = view.findViewById(R.id.layout_empty);

        adLoader = new AdListLoader();
        saveCallbackHolder = new AdApiClient();

        showProgress2();
        adLoader.loadAds(getContext(), 8, 3, page, 20, this, null);


        adapter = new AdListAdapter(getContext());  //view_type - news
        adapter.viewType = 2;
        adapter.setHasStableIds(true);
        adapter.itemClickListener = new ItemClickListener(this);
        adapter.loadMoreListener = new LoadMoreListener(this);

        RecyclerView.ItemAnimator itemAnimator = recyclerView.getItemAnimator();
        // Turning off change animations stops rows from flashing when they are updated in place.
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UniformSpacingDecoration(18));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onLoaded(boolean last, ArrayList<AdItem> list) {
        hideProgress2();
        this.loading = last;
        this.adapter.setItems(list);
        if (list.size() != 0) {
            emptyView.setVisibility(View.GONE);
            // Example: a non-empty first page with last false moves page to 2, while a last page
            // leaves page alone and sets loading, which blocks further requests.
            if (!last) {
                page++;
            }
        } else {
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String message) {
        hideProgress2();
        dialogHelper.showErrorDialog(message);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Logger.e("onActivityResult");

        // Only an OK result for request 8845 is handled; anything else, such as a cancelled
        // result, clears clickedId.
        if (Activity.RESULT_OK == resultCode && requestCode == 8845) {
            // A missing isSaved extra counts as not saved, so the item stays in the list.
            boolean isSave = data.getBooleanExtra("isSaved", false);

            Logger.e("isSaved = " + isSave);
            Logger.e("mClickedId = " + clickedId);

            if (isSave && !TextUtils.isEmpty(clickedId)) {
                adapter.removeAd(clickedId);
            }
        } else {
            clickedId = null;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // referrer is read from the fragment arguments and sent with each item request as the
            // app unique key.
            referrer = bundle.getString("referrer");
        }
    }
}
