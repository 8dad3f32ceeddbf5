package com.dravedor.sdk.greenp.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.viewpager.widget.ViewPager;

import com.dravedor.sdk.greenp.v2.activity.NewsActivity;
import com.dravedor.sdk.greenp.v2.ui.imageslider.ImageSlider;
import com.dravedor.sdk.greenp.v2.ui.view.TextMediumView;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Offer list screen with category tabs, a list/grid toggle, a sort spinner and banners. Paging
 * state lives in pageNumber and endReached.
 */
public class OfferListFragment extends RewardFragment implements RadioGroup.OnCheckedChangeListener, AdListLoader.ListCallback {

    // Data Source
    public AdListLoader presenter;
    public AdBanner dataSource;
    public List<SortItem> sortOptions;
    public RadioGroup tabGroup;
    public LinearLayout emptyLayout;
    public AdListAdapter listAdapter;
    public TextMediumView totalMoneyView;
    public RecyclerView recyclerView;
    public ImageSlider imageSlider;

    public BannerPagerAdapter2 bannerAdapter;
    public boolean showNewsFeed = true;
    /**
     * Set by the last onLoaded. Once true, load-more requests stop.
     */
    public boolean endReached = false;

    // Request parameter
    public String referrer;
    /**
     * 0 means all, 1 to 6 are the tab filters, and 8 is the news tab.
     */
    public int category = 0;
    /**
     * 0 is a two-column grid and 1 is a list. The value is also copied to listAdapter.viewType.
     */
    public int viewMode = 1;
    public int sortOrder = 3; // 추천순
    /**
     * Next page to request. It is reset to 1 whenever the category or sort changes.
     */
    public int pageNumber = 1;

    /**
     * Copies the banner fields into an AdItem so the shared detail sheet can show it. Any failure,
     * including a null banner, ends in a toast instead of a sheet.
     */
    public static void showBannerDetail(OfferListFragment fragment, AdBanner banner) {
        try {
            final AdItem adItem = new AdItem();
            adItem.setAdId(banner.getAdId());
            adItem.setIconImg(banner.getIconImg());
            adItem.setName(banner.getName());
            adItem.setPrice(banner.getPrice());
            adItem.setPriceType(banner.getPriceType());
            adItem.setSummary(banner.getSummary());
            adItem.setType(banner.getType());
            adItem.setLink(banner.getLink());
            adItem.setDesc(banner.getDesc());
            adItem.setPackageName(banner.getPackageName());

            final AdDetailSheet sheet = new AdDetailSheet();
            sheet.adItem = adItem;
            sheet.appUniqKey = fragment.referrer;
            sheet.show(fragment.getParentFragmentManager(), sheet.getTag());
        } catch (Exception e) {
            final Context context = fragment.getContext();
            // A null banner gets the "no detail data" message. Other failures get the general
            // error message.
            final int messageId = banner == null ? R.string.adbc_gr_ad_no_detail_data : R.string.adbc_gr_ad_error;
            Toast.makeText(context, fragment.getString(messageId), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.d("onCreateView");
        final View view = inflater.inflate(R.layout.adbc_gr_fragment_main, container, false);
        // 화면구현
        tabGroup = (RadioGroup) view.findViewById(R.id.tabs);
        tabGroup.setOnCheckedChangeListener(this);

        final RadioGroup modeGroup = view.findViewById(R.id.viewMode);
        modeGroup.setOnCheckedChangeListener(this);

        // app version
        final String version = String.format(getString(R.string.adbc_gr_common_version_info), "2.9.1");
        TextRegularView versionView = view.findViewById(R.id.app_version);

        versionView.setText(version);
        totalMoneyView = view.findViewById(R.id.tot_money);
        recyclerView = view.findViewById(R.id.list);
        imageSlider = view.findViewById(R.id.imageSlider);
        emptyLayout = view.findViewById(R.id.layout_empty);

        // Link
        final View button = view.findViewById(R.id.btn_private);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BottomSheetDialogFragment sheet = new PrivacyBottomSheet();
                sheet.show(getParentFragmentManager(), sheet.getTag());
            }
        });

        // 비즈니스 로직 연결
        presenter = new AdListLoader();

        presenter.loadBanners(getContext(), new BannerBindCallback(this));

        showProgress2();
        // Only this first load passes a TotalMoneyCallback; later reloads pass null. The page size
        // is 20 everywhere.
        presenter.loadAds(getContext(), category, sortOrder, pageNumber, 20, this, new TotalMoneyCallback(this));

        // The adapter must exist before setAdapter below. viewMode is still 1 (list) at this
        // point.
        setupListAdapter();
        bannerAdapter = new BannerPagerAdapter2(getContext());

        final ViewPager bannerBox = view.findViewById(R.id.fixed_banner);
        bannerBox.setAdapter(bannerAdapter);

        // Initialize Recyclerview
        final RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        // Turning off change animations stops rebinding an item from cross-fading it.
        if (animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UniformSpacingDecoration(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(listAdapter);

        // Initialize Sort Spinner
        Spinner spinner = (Spinner) view.findViewById(R.id.sort);
        // sortOptions is filled in onCreate, which runs before onCreateView.
        SortSpinnerAdapter adapter = new SortSpinnerAdapter(getContext(), sortOptions);

        spinner.setGravity(Gravity.RIGHT);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The initial selection on first layout matches the current sort and is skipped.
                if (sortOptions.get(position).id == sortOrder) return;
                // A new sort restarts paging from page 1.
                pageNumber = 1;
                sortOrder = sortOptions.get(position).id;

                ((BaseOfferwallActivity) getActivity()).showProgress();
                presenter.loadAds(getContext(), category, sortOrder, pageNumber, 20, OfferListFragment.this, null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // The news tab is shown only when the "newsfeed" argument was true or absent.
        if (showNewsFeed) {
            view.findViewById(R.id.tab_news).setVisibility(View.VISIBLE);
        }

        return view;
    }


    public final void setupListAdapter() {
        listAdapter = new AdListAdapter(getContext());
        listAdapter.viewType = viewMode;
        // Stable ids must be set before the adapter is attached to a RecyclerView.
        listAdapter.setHasStableIds(true);
        listAdapter.itemClickListener = new AdListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdItem adItem) {
                // In grid mode the grid image overwrites the icon on the AdItem itself, so the
                // change stays on that item.
                if (viewMode == 0 && !TextUtils.isEmpty(adItem.getGridImg())) {       // 그리드일 때는 그리드 이미지를 아이콘으로 사용
                    adItem.setIconImg(adItem.getGridImg());
                }

                final AdDetailSheet sheet = new AdDetailSheet();
                sheet.adItem = adItem;
                sheet.appUniqKey = referrer;
                // 8840 must match the requestCode checked in onActivityResult.
                sheet.setTargetFragment(OfferListFragment.this, 8840);
                sheet.show(getParentFragmentManager(), sheet.getTag());

            }
        };
        listAdapter.loadMoreListener = new AdListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int totalItemCount) {
                // onLoaded has already advanced pageNumber, so this asks for the next page.
                if (!endReached) {
                    ((BaseOfferwallActivity) getActivity()).showProgress();
                    presenter.loadAds(getContext(), category, sortOrder, pageNumber, 20, OfferListFragment.this, null);
                }
            }
        };

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        final int groupId = group.getId();
        if (groupId == R.id.tabs) {
            Logger.d("controlTabs");
            // News opens a separate activity and then clicks the All tab. That click calls this
            // method again with tab_all, which loads category 0, so the return avoids a load for
            // category 8.
            if (checkedId == R.id.tab_news) {
                Logger.d("tab_news");
                category = 8;
                listAdapter.setItems(new ArrayList<AdItem>());
                openNewsFeed();
                tabGroup.findViewById(R.id.tab_all).performClick();
                return;
            } else if (checkedId == R.id.tab_all) {
                Logger.d("tab_all");
                category = 0;
            } else if (checkedId == R.id.tab_down) {
                category = 1;
            } else if (checkedId == R.id.tab_open) {
                category = 2;
            } else if (checkedId == R.id.tab_join) {
                category = 3;
            } else if (checkedId == R.id.tab_pruc) {
                category = 4;
            } else if (checkedId == R.id.tab_subs) {
                category = 5;
            } else if (checkedId == R.id.tab_click) {
                category = 6;
            }
            // Every tab change restarts paging.
            pageNumber = 1;
            Logger.d("get data");
            ((BaseOfferwallActivity) getActivity()).showProgress();
            presenter.loadAds(getContext(), category, sortOrder, pageNumber, 20, this, null);

        } else if (groupId == R.id.viewMode) {
            if (checkedId == R.id.mode_grid) {
                viewMode = 0;
            } else if (checkedId == R.id.mode_list) {
                viewMode = 1;
            }
            listAdapter.viewType = viewMode;

            // The adapter is detached before the decorations and layout manager are swapped.
            recyclerView.setAdapter(null);

            final int count = recyclerView.getItemDecorationCount();
            // The count is taken once, and index 0 is removed each time because the remaining
            // items shift down after each removal.
            for (int i = 0; i < count; ++i) {
                recyclerView.removeItemDecorationAt(0);
            }

            listAdapter = null;
            // The new adapter picks up the new viewMode, and its click and load-more listeners are
            // rebuilt.
            setupListAdapter();

            recyclerView.setLayoutManager(viewMode == 0 ?
                    new GridLayoutManager(getContext(), 2) :
                    new LinearLayoutManager(getContext()));
            if (viewMode == 1) {
                recyclerView.addItemDecoration(new UniformSpacingDecoration(getContext()));
                recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            } else {
                recyclerView.addItemDecoration(new GridSpacingDecoration(getContext()));
            }
            recyclerView.setAdapter(listAdapter);
            if (category == 8) {
                listAdapter.setItems(new ArrayList<AdItem>());
            } else {
                // Refills from the ads the loader already holds, with no new request.
                listAdapter.setItems(presenter.ads);
            }
        }
    }

    @Override
    public void onError(String msg) {
        hideProgress2();
        dialogHelper.showErrorDialog(msg);
    }

    @Override
    public void onLoaded(boolean isLastPage, ArrayList<AdItem> items) {
        hideProgress2();
        Logger.d("onFinished data");
        endReached = isLastPage;
        listAdapter.setItems(items);

        // A page only advances when items are non-empty and it is not the last page. For example,
        // 20 items on page 1 with isLastPage false makes pageNumber 2.
        if (items.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if (!isLastPage) pageNumber += 1;
        }
    }

    public final void openNewsFeed() {
        Intent intent = new Intent(getContext(), NewsActivity.class);
        intent.putExtra("from", "activity");
        intent.putExtra("referrer", referrer);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        final Bundle args = getArguments();
        if (args != null) {
            referrer = args.getString("referrer");
            // A missing key defaults to showing the news feed.
            showNewsFeed = args.getBoolean("newsfeed", true);
        }

        sortOptions = new ArrayList<>();
        // Ids 3, 1 and 2 become sortOrder. The first entry, 3, matches the default sortOrder.
        SortItem s1 = new SortItem(3, "추천 순");
        SortItem s2 = new SortItem(1, "리워드 높은 순");
        SortItem s3 = new SortItem(2, "리워드 낮은 순");
        sortOptions.add(s1);
        sortOptions.add(s2);
        sortOptions.add(s3);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 8840) {
            if (resultCode == Activity.RESULT_OK) {
                // When the result is OK, data is expected to be non-null and to carry an "adid"
                // extra.
                final Bundle bundle = data.getExtras();
                final String adid = bundle.getString("adid");
                listAdapter.removeAd(adid);
                return;
            }
        }
    }
}
