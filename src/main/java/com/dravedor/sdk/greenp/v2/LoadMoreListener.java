/*
 * Paging hook: when the adapter asks for more items, it shows progress and requests the fragment's
 * current page unless the fragment's loading flag is set.
 */
package com.dravedor.sdk.greenp.v2;

public class LoadMoreListener implements AdListAdapter.OnLoadMoreListener {

    public final NewsListFragment activity;

    public LoadMoreListener(NewsListFragment activity) {
        this.activity = activity;
    }

    @Override public void onLoadMore(int page) {
        if (!activity.loading) {
            activity.showProgress2();
            // Uses the fragment's page counter, not the page argument.
            activity.adLoader.loadAds(activity.getContext(), 8, 3, activity.page, 20, activity, null);
        }
    }
}
