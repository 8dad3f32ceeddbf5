/*
 * Runs the reward ad list screen. onCreateView starts the banner load and the first page of ads.
 * The tab group, sort spinner and end-of-list scrolling each call AdListLoader.loadAds with the
 * shared tabType, sortId and page. Results return through onLoaded or onError, both of which hide
 * the progress overlay, and onLoaded also records isLastPage and advances page. A tab or sort
 * change resets page to 1 before loading, while a view mode switch rebuilds the adapter and
 * refills it from loader.ads without a new request. An install receiver is registered on attach
 * and removed on detach.
 */
package com.dravedor.sdk.greenp.v2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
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

import java.util.ArrayList;
import java.util.List;

public class RewardListFragment extends RewardFragment implements RadioGroup.OnCheckedChangeListener, AdListLoader.ListCallback, View.OnClickListener {
    /**
     * Read from the newsfeed argument; the news tab is made visible only when this is true.
     */
    public boolean showNewsTab = true;
    /**
     * Set by each onLoaded; while it is true, end-of-list scrolling requests nothing more.
     */
    public boolean isLastPage = false;
    public String referrer;
    public List<SortItem> sortOptions;
    public ImageSlider imageSlider;
    public BannerPagerAdapter2 bannerAdapter;
    public RecyclerView recyclerView;
    public AdListAdapter listAdapter;
    public AdListLoader loader;
    public LinearLayout emptyLayout;
    public TextMediumView totalMoney;
    public RadioGroup tabs;
    /**
     * Category sent to the loader: 0 for all, 1 to 6 for the down, open, join, pruc, subs and
     * click tabs, and 8 while news is picked.
     */
    public int tabType = 0;
    /**
     * 0 is a two-column grid and 1 is a single-column list, which is the starting layout.
     */
    public int viewMode = 1;
    public int sortId = 3;
    /**
     * Next page to request, counting from 1. onLoaded moves it forward, and tab or sort changes
     * set it back to 1.
     */
    public int page = 1;
    public AdBanner adInfo;
    public InstallReceiver installReceiver;
    public FrameLayout progressWrap;

    /**
     * Copies the banner's fields into an AdItem and opens the detail sheet for it. Unlike a list
     * click, this sets no target fragment or request code on the sheet. A null banner fails at the
     * first getter and shows the no-detail message; any other exception shows the generic error.
     */
    public static void showDetail(RewardListFragment fragment, AdBanner adBanner) {
        try {
            AdItem item = new AdItem();
            item.setAdId(adBanner.getAdId());
            item.setIconImg(adBanner.getIconImg());
            item.setName(adBanner.getName());
            item.setPrice(adBanner.getPrice());
            item.setPriceType(adBanner.getPriceType());
            item.setSummary(adBanner.getSummary());
            item.setType(adBanner.getType());
            item.setLink(adBanner.getLink());
            item.setDesc(adBanner.getDesc());
            item.setPackageName(adBanner.getPackageName());

            AdDetailSheet dialog = new AdDetailSheet();
            dialog.adItem = item;
            dialog.appUniqKey = fragment.referrer;
            dialog.show(fragment.getParentFragmentManager(), dialog.getTag());
        } catch (Exception e) {
            Toast.makeText(
                fragment.getContext(),
                adBanner == null ? fragment.getString(R.string.adbc_gr_ad_no_detail_data) : fragment.getString(R.string.adbc_gr_ad_error),
                Toast.LENGTH_LONG
            ).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, referrer stays null and showNewsTab keeps its default of true.
        Bundle arguments = getArguments();
        if(arguments != null) {
            referrer = arguments.getString("referrer");
            showNewsTab = arguments.getBoolean("newsfeed", true);
        }

        // List order is spinner order, and onItemSelected maps a position to an id through this
        // list. The spinner also reports its first selection once laid out; that id 3 matches
        // sortId and loads nothing.
        sortOptions = new ArrayList<>();
        SortItem sort1 = new SortItem(3, "추천 순");
        SortItem sort2 = new SortItem(1, "리워드 높은 순");
        SortItem sort3 = new SortItem(2, "리워드 낮은 순");
        sortOptions.add(sort1);
        sortOptions.add(sort2);
        sortOptions.add(sort3);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Logger.e("onCreateView");
        View v = inflater.inflate(R.layout.adbc_gr_fragment_greenp, container, false);
        tabs = v.findViewById(R.id.tabs);
        tabs.setOnCheckedChangeListener(this);

        RadioGroup viewMode = v.findViewById(R.id.viewMode);
        viewMode.setOnCheckedChangeListener(this);

        final TextRegularView appVersion = v.findViewById(R.id.app_version);
        final String versionInfo = String.format(getString(R.string.adbc_gr_common_version_info), "2.9.1");
        appVersion.setText(versionInfo);

        totalMoney = v.findViewById(R.id.tot_money);

        recyclerView = v.findViewById(R.id.list);

        imageSlider = v.findViewById(R.id.imageSlider);
        emptyLayout = v.findViewById(R.id.layout_empty);

        v.findViewById(R.id.btn_private).setOnClickListener(this);
        v.findViewById(R.id.my_info).setOnClickListener(this);
        v.findViewById(R.id.cs).setOnClickListener(this);

        progressWrap = v.findViewById(R.id.progressbar_wrap);
        this.loader = new AdListLoader();
        // Banner results go to BannerListUpdater, separate from the ad list callback.
        loader.loadBanners(getContext(), new BannerListUpdater(this));
        // The overlay goes up before the first ad load. onLoaded, onError or TotalMoneyListener
        // takes it down.
        showProgress2();
        // Only this first load passes TotalMoneyListener, and every later load passes null, so the
        // total reward amount is fetched once per view.
        loader.loadAds(getContext(), tabType, sortId, page, 20, this, new TotalMoneyListener(this));

        // Must run before setAdapter below, which attaches the adapter it creates.
        setupListAdapter();

        this.bannerAdapter = new BannerPagerAdapter2(getContext());

        final ViewPager fixedBanner = v.findViewById(R.id.fixed_banner);
        fixedBanner.setAdapter(bannerAdapter);

        // With change animations off, updated rows redraw in place instead of cross-fading.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if(animator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) animator).setSupportsChangeAnimations(false);
        }
        // Starts in list layout with spacing and dividers to match viewMode 1. onCheckedChanged
        // swaps these out for grid mode.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new UniformSpacingDecoration(getContext()));
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        recyclerView.setAdapter(listAdapter);

        Spinner sort = v.findViewById(R.id.sort);
        final SortSpinnerAdapter sortAdapter = new SortSpinnerAdapter(getContext(), this.sortOptions);
        sort.setGravity(Gravity.RIGHT);
        sort.setAdapter(sortAdapter);
        sort.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The initial selection on first layout matches the current sort and is skipped.
                if (sortOptions.get(position).id == sortId) return;
                // A new sort restarts from page 1.
                page = 1;
                sortId = sortOptions.get(position).id;
                showProgress2();
                loader.loadAds(getContext(), tabType, sortId, page, 20, RewardListFragment.this, null);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Otherwise the tab keeps the visibility the layout gives it.
        if (showNewsTab) {
            v.findViewById(R.id.tab_news).setVisibility(View.VISIBLE);
        }

        return v;
    }


    /**
     * Builds a fresh adapter for the current viewMode, with stable ids and both listeners.
     * onCheckedChanged calls it again on every view mode switch, so any adapter setup belongs
     * here.
     */
    public final void setupListAdapter() {
        listAdapter = new AdListAdapter(getContext());
        listAdapter.viewType = viewMode;
        listAdapter.setHasStableIds(true);
        listAdapter.itemClickListener = new AdListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(AdItem adItem) {
                // In grid mode the grid image, when present, replaces the icon on the item itself
                // before the sheet shows it.
                if (viewMode == 0 && !TextUtils.isEmpty(adItem.getGridImg())) {
                    adItem.setIconImg(adItem.getGridImg());
                }
                AdDetailSheet dialog = new AdDetailSheet();
                dialog.adItem = adItem;
                dialog.appUniqKey = referrer;
                // Request code 8840 ties the sheet's result to onActivityResult below.
                dialog.setTargetFragment(RewardListFragment.this, 8840);
                dialog.show(getParentFragmentManager(), dialog.getTag());
            }
        };
        listAdapter.loadMoreListener = new AdListAdapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore(int lastVisiblePosition) {
                // Asks for the page that onLoaded has already advanced to, so the rows after the
                // loaded ones come next.
                if(!RewardListFragment.this.isLastPage) {
                    showProgress2();
                    loader.loadAds(getContext(), tabType, sortId, page, 20, RewardListFragment.this, null);
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_private) {
            PrivacyBottomSheet dialog = new PrivacyBottomSheet();
            dialog.show(getParentFragmentManager(), dialog.getTag());
        } else if (id == R.id.my_info) {
            MyInfoBottomSheet dialog2 = new MyInfoBottomSheet();
            dialog2.show(getParentFragmentManager(), dialog2.getTag());
        } else if (id == R.id.cs) {
            InquireDialogFragment inquire = new InquireDialogFragment();
            inquire.show(getParentFragmentManager(), inquire.getTag());
        }
    }

    @Override
    public void onLoaded(boolean isLastPage, ArrayList<AdItem> data) {
        hideProgress2();
        Logger.e("onFinished data");
        // page moves forward only after a non-empty page that is not the last. For example, page 1
        // returning 20 rows with isLastPage false sets page to 2 for the next scroll load. An
        // empty result shows the empty layout and leaves page unchanged.
        this.isLastPage = isLastPage;
        listAdapter.setItems(data);
        if (data.size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            emptyLayout.setVisibility(View.GONE);
            if(!isLastPage) {
                page += 1;
            }
        }
    }

    @Override
    public void onError(String errorMsg) {
        hideProgress2();
        // The message comes from the loader and is shown through the inherited dialogHelper.
        dialogHelper.showErrorDialog(errorMsg);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int groupId = group.getId();
        if (groupId == R.id.tabs) {
            Logger.e("controlTabs");
            // The news tab does not use the list. It clears the rows, opens NewsActivity, then
            // clicks the all tab, which re-enters this method and reloads category 0 from page 1.
            if(checkedId == R.id.tab_news) {
                Logger.e("tab_news");
                tabType = 8;
                listAdapter.setItems(new ArrayList<>());
                openNews();
                this.tabs.findViewById(R.id.tab_all).performClick();
            } else {
                if(checkedId == R.id.tab_all) {
                    Logger.e("tab_all");
                    tabType = 0;
                } else if(checkedId == R.id.tab_down) {
                    tabType = 1;
                } else if(checkedId == R.id.tab_open) {
                    tabType = 2;
                } else if(checkedId == R.id.tab_join) {
                    tabType = 3;
                } else if(checkedId == R.id.tab_pruc) {
                    tabType = 4;
                } else if(checkedId == R.id.tab_subs) {
                    tabType = 5;
                } else if(checkedId == R.id.tab_click) {
                    tabType = 6;
                }
                // A checked id that matches no tab keeps the previous tabType, yet this reload
                // still runs.
                page = 1;
                Logger.e("get data");
                showProgress2();
                loader.loadAds(getContext(), tabType, sortId, page, 20, RewardListFragment.this, null);
            }
        } else if (groupId == R.id.viewMode) {
            if(checkedId == R.id.mode_grid) {
                viewMode = 0;
            } else if(checkedId == R.id.mode_list) {
                viewMode = 1;
            }

            listAdapter.viewType = viewMode;
            recyclerView.setAdapter(null);

            // The count is read once and index 0 is removed each time, because every removal
            // shifts the remaining decorations down.
            int itemDecorationCount = recyclerView.getItemDecorationCount();
            for (int loop = 0; loop < itemDecorationCount; loop++) {
                recyclerView.removeItemDecorationAt(0);
            }

            listAdapter = null;

            // A new adapter is built so that its viewType and listeners match the new mode.
            setupListAdapter();


            // GridLayoutManager extends LinearLayoutManager, so one variable holds either: two
            // columns for grid, one column for list.
            LinearLayoutManager layoutManager = viewMode == 0
                    ? new GridLayoutManager(getContext(), 2)
                    : new LinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            if (viewMode == 1) {
                recyclerView.addItemDecoration(new UniformSpacingDecoration(getContext()));
                recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            } else {
                recyclerView.addItemDecoration(new GridSpacingDecoration(getContext()));
            }
            recyclerView.setAdapter(listAdapter);

            // Refills from the loader's held list with no request. page is not reset, so scroll
            // loading continues from the same point.
            if (tabType == 8) {
                listAdapter.setItems(new ArrayList<>());
            } else {
                listAdapter.setItems(loader.ads);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Logger.e("onAttach");
        // Registers only while no receiver is held. The package data scheme is needed because
        // these broadcasts carry a package URI, and a filter without it would match none of them.
        if (getActivity() != null && this.installReceiver == null) {
            Activity activity = getActivity();
            try {
                this.installReceiver = new InstallReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.PACKAGE_ADDED");
                filter.addAction("android.intent.action.PACKAGE_REPLACED");
                filter.addAction("android.intent.action.PACKAGE_REMOVED");
                filter.addDataScheme("package");
                activity.registerReceiver(installReceiver, filter);
                AppConfig.debugMode = true;
            } catch (Exception e) {
                Logger.d("registerReceiver fail");
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.e("onDetach");
        if (getActivity() != null && installReceiver != null) {
            getActivity().unregisterReceiver(installReceiver);
            // Clearing the field lets the next onAttach register a new receiver.
            installReceiver = null;
        }
    }


    public final void openNews() {
        Intent intent = new Intent(getContext(), NewsActivity.class);
        intent.putExtra("from", "fragment");
        intent.putExtra("referrer", this.referrer);
        startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // the detail sheet returns the id of an ad that should leave the list
        if (requestCode == 8840 && resultCode == Activity.RESULT_OK) {
            // The removal goes to the adapter by the ad id the sheet put in the result extras.
            String adId = data.getExtras().getString("adid");

            listAdapter.removeAd(adId);
        }
    }

    @Override
    public void showProgress2() {
        // Load callbacks call show and hide as well as UI events do, so both skip the change once
        // the fragment is detached.
        if(!this.isDetached()) {
            progressWrap.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideProgress2() {
        if(!this.isDetached()) {
            progressWrap.setVisibility(View.GONE);
        }
    }
}
