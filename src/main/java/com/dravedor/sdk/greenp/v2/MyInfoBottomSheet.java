/*
 * Bottom sheet with two tabs, joined ads and inquiries, shown in one RecyclerView through
 * MyInfoAdapter. Each tab switch resets paging, discards the adapter and its decorations, builds a
 * fresh adapter whose view mode follows tabType, and loads page 1. After that, the adapter's
 * load-more hook requests further pages until lastPage is set. Joined ads come from
 * InboxRepository.fetchList, while the inquiry query is built here and handed to
 * ProductListCallback with the repository. Both paths report through onPageResult, which updates
 * lastPage, the empty view and the page counter.
 */
package com.dravedor.sdk.greenp.v2;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravedor.sdk.greenp.v2.ui.view.RegularButton;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MyInfoBottomSheet extends BaseBottomSheetFragment implements View.OnClickListener {
    public TextRegularView csInfo;
    public LinearLayout emptyLayout;
    public RecyclerView recyclerView;
    public MyInfoAdapter adapter;
    public ArrayList<Inquiry2> inquiryItems;
    public ArrayList<RewardAd> joinedItems;
    public RegularButton joinedButton;
    public RegularButton csButton;
    public InboxRepository repository;
    /**
     * tabType 0 is the joined-ads tab and 1 is the inquiry tab. It sets the adapter view mode and
     * decides which loader load-more calls.
     */
    public int tabType = 0;
    /**
     * page is the next page to request, starting at 1; onPageResult advances it only after a
     * non-empty result that is not the last page.
     */
    public int page = 1;
    public boolean lastPage;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The repository is created once per fragment instance, so its lists outlive tab switches
        // and view recreation; each tab resets its own list when loading page 1.
        repository = new InboxRepository();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.adbc_gr_item_myinfo_bottom_sheet, container, false);
        progressWrap = (FrameLayout) rootView.findViewById(R.id.progressbar_wrap);
        rootView.findViewById(R.id.close).setOnClickListener(this);
        csInfo = rootView.findViewById(R.id.cs_info);
        emptyLayout = rootView.findViewById(R.id.layout_empty);
        recyclerView = rootView.findViewById(R.id.list);

        joinedButton = rootView.findViewById(R.id.joined);
        joinedButton.setOnClickListener(this);
        csButton = rootView.findViewById(R.id.cs);
        csButton.setOnClickListener(this);

        // adapter setting
        setupRecycler();
        // The sheet opens on the joined tab, matching the initial tabType 0 and page 1.
        loadJoinedList();

        return rootView;
    }

    @Override
    public void onClick(View view) {
        int buttonId = view.getId();
        if (buttonId == R.id.joined) {
            csInfo.setVisibility(View.INVISIBLE);
            tabType = 0;
            // Paging state is reset before the new adapter is built, because the load-more hook
            // and the loaders read lastPage, tabType and page.
            lastPage = false;
            page = 1;
            // clearAdapter nulls the old adapter, so callbacks from requests still running for the
            // previous tab fail their adapter check and are dropped.
            clearAdapter();
            setupRecycler();
            setTabSelected(joinedButton, csButton);
            loadJoinedList();
        } else if (buttonId == R.id.cs) {
            csInfo.setVisibility(View.VISIBLE);
            tabType = 1;
            lastPage = false;
            page = 1;
            clearAdapter();
            setupRecycler();
            setTabSelected(csButton, joinedButton);
            loadInquiries();
        } else if (buttonId == R.id.close) {
            dismiss();
        }
    }

    public final void setTabSelected(RegularButton buttonA, RegularButton buttonB) {
        buttonA.setBackgroundResource(R.drawable.adbc_gr_rounded_button_o);
        buttonA.setTextColor(ContextCompat.getColor(getContext(), R.color.adbc_gr_white));
        buttonB.setBackgroundResource(R.drawable.adbc_gr_rounded_button_w);
        buttonB.setTextColor(ContextCompat.getColor(getContext(), R.color.adbc_gr_text));
    }

    public final void setupRecycler() {
        adapter = new MyInfoAdapter(getContext());
        adapter.m_viewMode = tabType;
        adapter.setHasStableIds(true);
        // Load-more does nothing once lastPage is set; otherwise it loads the next page for the
        // current tab. The position argument is not used.
        adapter.m_loadMoreListener = new MyInfoAdapter.LoadMoreListener() {
            @Override
            public void onLoadMore(int position) {
                if (!lastPage) {
                    if (tabType == 0) {
                        loadJoinedList();
                    } else {
                        loadInquiries();
                    }
                }
            }
        };
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // Two decorations are added on every call, so clearAdapter must run before any repeat call
        // or the spacing and dividers stack up.
        recyclerView.addItemDecoration(new UniformSpacingDecoration(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(adapter);
    }

    public final void clearAdapter() {
        recyclerView.setAdapter(null);
        int decorationCount = recyclerView.getItemDecorationCount();
        for (int i = 0; i < decorationCount; i++) {
            // Index 0 is removed each time because the remaining decorations shift down after each
            // removal; the count is read once before the loop.
            recyclerView.removeItemDecorationAt(0);
        }
        adapter = null;
    }

    public final void loadJoinedList() {
        showProgress();
        // The adapter at request time is captured so the callback can tell whether the tab changed
        // in the meantime.
        final MyInfoAdapter requestAdapter = adapter;
        repository.fetchList(getContext(), page, 20, new InboxRepository.InboxCallback() {
            @Override
            public void onLoaded(boolean lastPageReached, ArrayList<RewardAd> list) {
                // A stale response returns without hiding the progress view; the newer request's
                // own callback hides it.
                if (adapter != requestAdapter) {
                    return;
                }
                hideProgress();
                // list is the repository's accumulated joinedItems, so the adapter shows every
                // page loaded so far and the size passed below counts all of them.
                joinedItems = list;
                adapter.m_rewardItems = joinedItems;
                adapter.notifyDataSetChanged();
                onPageResult(MyInfoBottomSheet.this, lastPageReached, joinedItems.size());
            }

            @Override
            public void onError(String message) {
                // An error only hides the progress view and leaves page and lastPage unchanged, so
                // the next load-more asks for the same page again.
                hideProgress();
            }
        });
    }

    public final void loadInquiries() {
        showProgress();
        InboxRepository repository = this.repository;
        Context context = getContext();
        int page = this.page;
        final MyInfoAdapter requestAdapter = adapter;
        InboxRepository.RefreshCallback callback = new InboxRepository.RefreshCallback() {
            public void onRefresh(boolean lastPageReached, ArrayList<Inquiry2> list) {
                if (adapter != requestAdapter) {
                    return;
                }
                hideProgress();
                inquiryItems = list;
                adapter.m_inquiries = inquiryItems;
                adapter.notifyDataSetChanged();
                onPageResult(MyInfoBottomSheet.this, lastPageReached, inquiryItems.size());
            }

            @Override
            public void onError(String message) {
                hideProgress();
            }
        };
        // On page 1 the repository's inquiry list is emptied or created before the request, so
        // this query's results start from an empty list.
        if (page == 1) {
            ArrayList<Inquiry2> items = repository.inquiryItems;
            if (items != null) {
                items.clear();
            } else {
                repository.inquiryItems = new ArrayList<>();
            }
        }

        // inquiries of the last 30 days
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -30);
        String sdate = repository.formatDate(cal.getTime());
        String edate = repository.formatDate(new Date());

        ReportQueryParams request = new ReportQueryParams();
        request.setDeviceId(AdbcUtils.getAndroidId(context));
        request.setUserId(AppConfig.token);
        request.setAdid(AppConfig.userId);
        request.setIdfa("");
        request.setAppCode(AppConfig.appId);
        request.setSdate(sdate);
        request.setEdate(edate);
        request.setPage(page);
        // The same 20 is passed to ProductListCallback below; keep the two values equal.
        request.setLimit(20);

        try {
            JsonMapper mapper = new JsonMapper();
            // The endpoint comes from AesCrypto.decrypt at runtime. ProductListCallback is given
            // the repository, the mapper, the RefreshCallback above and the same limit of 20.
            new HttpRequestTask(AesCrypto.decrypt("RoiZsXuF2f18iaEiiSliKyKaHtztaLKZy/TmslIlelCIhAjVE+xA2qSSqpY6FRO9", "YOUR_16_BYTE_KEY"),
                    mapper.toJson(request), new ProductListCallback(repository, mapper, callback, 20))
                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } catch (Exception e) {
            Logger.e(e);
            e.getMessage();
            // If building or starting the request fails, only the progress view is hidden; the
            // callback never runs, so the paging state stays as it was.
            hideProgress();
        }
    }

    /**
     * size is the total of all rows loaded so far. Example: page 1 returns 20 rows with limit 20,
     * so lastPage is false and page goes from 1 to 2; a later short page sets lastPage and leaves
     * page as it is. A size of 0 shows the empty layout and never advances page.
     */
    public static void onPageResult(MyInfoBottomSheet self, boolean lastPageReached, int size) {
        self.lastPage = lastPageReached;
        if (size == 0) {
            self.emptyLayout.setVisibility(View.VISIBLE);
        } else {
            self.emptyLayout.setVisibility(View.GONE);
            if (!lastPageReached) {
                self.page += 1;
            }
        }
    }
}
