/*
 * Shows the interstitial native ads stored for one unit id in a bottom-sheet activity, with ads
 * paged one at a time by a snapping RecyclerView. onCreate reads the unit id from the launching
 * intent and pulls ads, listener and config from the BuzzInterstitialDataManager singleton,
 * finishing at once when there is nothing to show. In portrait each page binds its whole ad
 * itself, while in landscape pages bind only media and a scroll listener rebinds the sheet-level
 * title, icon, CTA and price views to whichever ad is snapped. A background tap and a global close
 * event from BuzzInterstitialEventManager both end in finish(), and onDestroy unregisters that
 * event and reports the close to the listener.
 */
package com.zenvitec.buzzad.benefit.presentation.interstitial.sheet;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase;
import com.zenvitec.buzzad.benefit.base.R;
import com.zenvitec.buzzad.benefit.core.models.Ad;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialCloseEventListener;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialConfig;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialDataManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialEventManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.BuzzInterstitialToFeedLayout;
import com.zenvitec.buzzad.benefit.presentation.interstitial.ScaleLinearLayoutManager;
import com.zenvitec.buzzad.benefit.presentation.interstitial.bi.BuzzInterstitialEventTracker;
import com.zenvitec.buzzad.benefit.presentation.media.BuzzMediaViewInternal;
import com.zenvitec.buzzad.benefit.presentation.media.CtaViewFrame;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewBinder;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdViewInternal;
import com.zenvitec.buzzad.benefit.presentation.navigation.BuzzAdNavigator;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;
import com.zenvitec.buzzad.benefit.util.InquiryManager;
import com.zenvitec.buzzad.benefit.utils.DeviceUtils;
import com.zenvitec.buzzbenefit.BuzzCtaView;
import com.zenvitec.buzzbenefit.benefithub.BuzzBenefitHubConfig;
import com.zenvitec.buzzbenefit.interstitial.BuzzInterstitialListener;
import com.zenvitec.buzzlib.buzzresource.BuzzBenefitColorTheme;
import com.zenvitec.buzzlib.buzzresource.extensions.WindowInsetsUtil;
import com.zenvitec.buzzlib.logger.BuzzLog;

import java.util.List;
import java.util.Locale;

public class BuzzInterstitialBottomSheet extends AppCompatActivity {
    /**
     * Intent extra key holding the unit id; onCreate finishes the activity when this extra is
     * absent.
     */
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.presentation.interstitial.sheet.InterstitialAdBottomSheet.EXTRA_UNIT_ID";
    /**
     * Kept in a field so the same instance registered in onCreate is the one unregistered in
     * onDestroy.
     */
    private final BuzzInterstitialCloseEventListener closeEventListener = new BuzzInterstitialCloseEventListener() {
        @Override
        public void onAdCloseRequest() {
            finish();
        }
    };
    private String unitId;
    private RecyclerView recyclerView;
    private ViewGroup sheetLayout;
    private ViewGroup backgroundLayout;
    private BuzzInterstitialEventTracker eventTracker;
    private BuzzInterstitialConfig config;
    private BuzzInterstitialListener interstitialListener;
    private String feedUnitId;
    /**
     * Adapter position of the ad last bound to the shared sheet views in landscape. It starts at
     * NO_POSITION (-1), so the first snapped position always differs and triggers a bind.
     */
    private int currentPosition = RecyclerView.NO_POSITION;

    @Override
    protected void attachBaseContext(Context newBase) {
        // The themed context replaces the base context, so every resource this activity resolves
        // follows the color theme's light or dark choice; the log line only reports that choice.
        BuzzBenefitColorTheme colorTheme = BuzzBenefitColorTheme.INSTANCE;

        BuzzLog.d("InterstitialAdBottomSheet", "attachBaseContext - isLightMode: " + colorTheme.isLightMode(newBase));
        super.attachBaseContext(colorTheme.getThemedContext(newBase));
    }

    @Override
    public void finish() {
        super.finish();
        // Every close path goes through finish(), so zero transition resources here remove the
        // exit animation for all of them.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.buzz_interstitial_view_pager_ads);
        unitId = getUnitIdExtra();
        var ads = BuzzInterstitialDataManager.getInstance().getNativeAds(unitId);
        // Needs a non-null unit id and at least one ad. Otherwise the activity finishes with every
        // field below still null, which onDestroy relies on.
        if (unitId != null && ads != null && !ads.isEmpty()) {
            backgroundLayout = findViewById(R.id.bottom_sheet_background_layout);
            sheetLayout = findViewById(R.id.bottom_sheet_layout);
            recyclerView = findViewById(R.id.recyclerView);
            interstitialListener = BuzzInterstitialDataManager.getInstance().getInterstitialAdEventListener();
            eventTracker = new BuzzInterstitialEventTracker(unitId);
            feedUnitId = getFeedUnitId();
            // config must be assigned before any binding runs, because bindCpsPrices,
            // setupInquiryButton and setupLinkToFeed dereference it.
            config = BuzzInterstitialDataManager.getInstance().getConfig(unitId);

            setBackgroundClickListener();
            setupRecyclerView(ads);
            registerCloseListener();

            // Applies window insets to the sheet layout so its content is padded away from system
            // bars.
            WindowInsetsUtil.setupBottomSheetWindowInsets(this, R.id.bottom_sheet_layout);
        } else {
            finish();
        }
    }

    private String getUnitIdExtra() {
        return getIntent().getStringExtra(EXTRA_UNIT_ID);
    }

    @Override
    protected void onDestroy() {
        // onDestroy also runs after an early finish in onCreate. Unregistering is still called
        // then, and interstitialListener is still null, so onAdClosed is not reported for an
        // activity that never showed ads.
        super.onDestroy();
        unregisterCloseListener();
        if (interstitialListener != null) {
            interstitialListener.onAdClosed();
        }
    }

    private void setBackgroundClickListener() {
        backgroundLayout.setOnClickListener(createCloseClickListener());
    }

    private void registerCloseListener() {
        BuzzInterstitialEventManager.registerInterstitialCloseEventListener(closeEventListener);
    }

    private void unregisterCloseListener() {
        BuzzInterstitialEventManager.unregisterInterstitialCloseEventListener(closeEventListener);
    }

    /**
     * A new listener is created on each call; it only finishes the activity.
     */
    private View.OnClickListener createCloseClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
    }

    private void setupRecyclerView(List<NativeAd> nativeAds) {
        // With a null list the activity finishes and no adapter or layout manager is attached.
        if (nativeAds == null) {
            finish();
            return;
        }

        var adapter = createAdapter();
        recyclerView.setAdapter(adapter);
        // The snap helper lets one page settle at a time; landscape later asks it which view is
        // snapped to pick the current ad.
        var snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        adapter.submitList(nativeAds);

        // Orientation is checked once here to choose the layout manager, and again per bind in
        // onBindViewHolder; both must agree for the binding paths to match the layout.
        if (DeviceUtils.isScreenOrientationPortrait(getResources())) {
            var linearLayoutManager = new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);

            var dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.HORIZONTAL) {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // No divider after the last item
                    if (parent.getChildAdapterPosition(view) == (state.getItemCount() - 1)) {
                        // With 3 items, position 2 gets an empty offset rect, so the divider
                        // drawable sits only between pages 0-1 and 1-2.
                        outRect.setEmpty();
                    } else {
                        super.getItemOffsets(outRect, view, parent, state);
                    }
                }
            };
            Drawable drawable = ContextCompat.getDrawable(recyclerView.getContext(), R.drawable.buzz_interstitial_view_bottom_sheet_divider);
            dividerItemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
        } else {
            // Landscape path: pages carry only media, and the text, icon and CTA live in the
            // sheet, so they must follow the scroll.
            var linearLayoutManager = new ScaleLinearLayoutManager(recyclerView.getContext());
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);

                    // Called on every scroll state change, not only when idle; updateCurrentAd
                    // ignores calls where the snapped position has not changed.
                    updateCurrentAd(snapHelper, linearLayoutManager, adapter);
                }
            });
            // Small scroll so the listener binds the initially snapped ad
            recyclerView.smoothScrollBy(1, 0);
        }
    }

    @Nullable
    private String getFeedUnitId() {
        // Returns null when the SDK has no feed config; that null only stops setNavigationTitle
        // from setting the feed link text.
        var buzzAdbenefit = BuzzAdBenefitBase.getInstance();
        var feedConfig = buzzAdbenefit.config.getFeedConfig();
        if (feedConfig != null) {
            return feedConfig.getUnitId();
        }
        return null;
    }

    private ListAdapter createAdapter() {
        return new ListAdapter<NativeAd, RecyclerView.ViewHolder>(new DiffUtil.ItemCallback<NativeAd>() {
            @Override
            public boolean areItemsTheSame(@NonNull NativeAd oldItem, @NonNull NativeAd newItem) {
                // Items count as the same only when they are the very same NativeAd object.
                return oldItem == newItem;
            }

            @Override
            public boolean areContentsTheSame(@NonNull NativeAd oldItem, @NonNull NativeAd newItem) {
                return oldItem.getAd().getId() == newItem.getAd().getId();
            }
        }) {
            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                var ad = getItem(position);
                // The inflated item layout's root must be a NativeAdViewInternal, or this cast
                // throws.
                var nativeAdView = (NativeAdViewInternal) holder.itemView;

                if (DeviceUtils.isScreenOrientationPortrait(getResources())) {
                    bindPortraitAd(ad, nativeAdView);
                } else {
                    bindLandscapeAd(ad, nativeAdView);
                }

                // Forces a redraw after the binder has changed the page's child views.
                nativeAdView.invalidate();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                var view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.buzz_interstitial_view_interstitial_ad_pager_item, parent, false);
                // ViewHolder is abstract, so an empty anonymous subclass wraps the inflated page.
                return new RecyclerView.ViewHolder(view) {
                };
            }
        };
    }

    /**
     * Example: when the snapped view is at position 2 and currentPosition is 1, currentPosition
     * becomes 2 and ad 2 is bound to the sheet; later state changes at position 2 do nothing. With
     * no snapped view, such as before layout, nothing happens.
     */
    private void updateCurrentAd(PagerSnapHelper snapHelper, RecyclerView.LayoutManager layoutManager, ListAdapter adapter) {
        var snapView = snapHelper.findSnapView(layoutManager);

        if (snapView != null) {
            int newPosition = layoutManager.getPosition(snapView);
            if (currentPosition != newPosition) {
                currentPosition = newPosition;

                // The adapter is passed as a raw ListAdapter, so its list element needs this cast.
                var currentAd = (NativeAd) adapter.getCurrentList().get(currentPosition);
                bindCurrentAd(currentAd, (NativeAdViewInternal) snapView);
            }
        }
    }

    /**
     * Portrait binding: every page holds its own title, icon, description, CTA, CPS prices,
     * inquiry button and feed link, all bound from this one ad.
     */
    private void bindPortraitAd(NativeAd ad, NativeAdViewInternal nativeAdView) {
        nativeAdView.getContext();

        BuzzMediaViewInternal mediaView = nativeAdView.findViewById(R.id.ad_media_view);
        TextView descriptionView = nativeAdView.findViewById(R.id.ad_description_text);
        BuzzCtaView ctaView = ((CtaViewFrame) nativeAdView.findViewById(R.id.ctaViewFrame)).getCtaView();
        View inquiryButton = nativeAdView.findViewById(R.id.interstitial_ad_inquiry_button);
        ViewGroup linkView = nativeAdView.findViewById(R.id.linkViewContainer);
        TextView titleView = nativeAdView.findViewById(R.id.ad_title_text);
        ImageView iconView = nativeAdView.findViewById(R.id.ad_icon_image);

        ViewGroup cpsLayout = nativeAdView.findViewById(R.id.cpsLayout);
        TextView discountedPrice = nativeAdView.findViewById(R.id.discountedPriceText);
        TextView price = nativeAdView.findViewById(R.id.originalPriceText);
        TextView discountPercentage = nativeAdView.findViewById(R.id.discountPercentageText);
        TextView comparePriceButton = nativeAdView.findViewById(R.id.comparePriceButton);

        final var builder = new NativeAdViewBinder.Builder(nativeAdView, mediaView);

        var buzzAd = ad.getAd();
        // CPS ads hide title, icon and description and show the price block; the price texts are
        // registered as clickable views instead of passing title and description to the binder.
        if (buzzAd.isCps()) {
            iconView.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            cpsLayout.setVisibility(View.VISIBLE);

            bindCpsPrices(buzzAd, price, discountedPrice, discountPercentage, comparePriceButton);
            builder.ctaView(ctaView)
                    .addClickableView(price)
                    .addClickableView(discountedPrice)
                    .addClickableView(discountPercentage)
            ;
        } else {
            iconView.setVisibility(View.VISIBLE);
            titleView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            cpsLayout.setVisibility(View.GONE);

            builder.titleTextView(titleView)
                    .descriptionTextView(descriptionView)
                    .iconImageView(iconView)
                    .ctaView(ctaView);
        }

        // Binding happens only after the CPS or regular branch has picked which views the builder
        // knows about.
        builder.build()
                .bind(ad);

        // Both helpers read config, and setupLinkToFeed also logs a feed-entry show event on each
        // page bind.
        setupInquiryButton(inquiryButton);
        setupLinkToFeed(linkView, ad);
    }

    /**
     * Landscape pages bind only media here; the rest of the ad is bound to the sheet by
     * bindCurrentAd when the page becomes the snapped one.
     */
    private void bindLandscapeAd(NativeAd ad, NativeAdViewInternal nativeAdView) {
        BuzzMediaViewInternal mediaView = nativeAdView.findViewById(R.id.ad_media_view);

        final var builder = new NativeAdViewBinder.Builder(nativeAdView, mediaView);

        builder.build()
                .bind(ad);
    }

    private void bindCurrentAd(NativeAd ad, NativeAdViewInternal nativeAdView) {
        nativeAdView.getContext();

        BuzzMediaViewInternal mediaView = nativeAdView.findViewById(R.id.ad_media_view);

        // These views are shared by every ad, so each snap change overwrites their content with
        // the newly current ad.
        TextView descriptionView = sheetLayout.findViewById(R.id.ad_description_text);
        TextView titleView = sheetLayout.findViewById(R.id.ad_title_text);
        ImageView iconView = sheetLayout.findViewById(R.id.ad_icon_image);
        ImageView inquiryButton = sheetLayout.findViewById(R.id.interstitial_ad_inquiry_button);
        ViewGroup linkView = sheetLayout.findViewById(R.id.linkViewContainer);
        BuzzCtaView ctaView = ((CtaViewFrame) sheetLayout.findViewById(R.id.ctaViewFrame)).getCtaView();

        ViewGroup cpsLayout = findViewById(R.id.cpsLayout);
        TextView discountedPrice = findViewById(R.id.discountedPriceText);
        TextView price = findViewById(R.id.originalPriceText);
        TextView discountPercentage = findViewById(R.id.discountPercentageText);
        TextView comparePriceButton = findViewById(R.id.comparePriceButton);
        TextView cpsDescription = findViewById(R.id.cpsDescription);

        // Unlike portrait, the CTA is attached before the branch, so CPS and regular ads both get
        // it.
        final var builder = new NativeAdViewBinder.Builder(nativeAdView, mediaView)
                .ctaView(ctaView);

        var buzzAd = ad.getAd();
        if (buzzAd.isCps()) {
            titleView.setVisibility(View.GONE);
            iconView.setVisibility(View.GONE);
            descriptionView.setVisibility(View.GONE);
            cpsLayout.setVisibility(View.VISIBLE);

            bindCpsPrices(buzzAd, price, discountedPrice, discountPercentage, comparePriceButton);
            // The CPS description is also clickable here, beyond the three price texts used in
            // portrait.
            builder.addClickableView(price)
                    .addClickableView(discountedPrice)
                    .addClickableView(discountPercentage)
                    .addClickableView(cpsDescription)
            ;
        } else {
            titleView.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.VISIBLE);
            descriptionView.setVisibility(View.VISIBLE);
            cpsLayout.setVisibility(View.GONE);

            builder.descriptionTextView(descriptionView)
                    .titleTextView(titleView)
                    .iconImageView(iconView);
        }

        builder.build()
                .bind(ad);

        setupInquiryButton(inquiryButton);
        setupLinkToFeed(linkView, ad);
        // Redraws the sheet after its shared views have been rebound.
        sheetLayout.invalidate();
    }

    /**
     * Example: price 20000 and discounted 15000 give (20000-15000)/20000*100 = 25, so 15000 is
     * shown as the main price, 20000 struck through and "25%" shown. With no product, none of
     * these views change and they keep whatever a previous bind set.
     */
    private void bindCpsPrices(Ad ad, TextView price, TextView discountedPrice, TextView discountPercentage, TextView comparePriceButton) {
        var product = ad.getProduct();
        if (product != null) {
            int discRate = 0;
            if (product.getDiscountedPrice() != null) {
                // The strike-through flag is set whenever a discounted price exists, even if the
                // rate later works out to 0; the original-price text is then cleared, so nothing
                // visible is struck.
                price.setPaintFlags(price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                if (product.getPrice() > product.getDiscountedPrice()) {
                    // Math.round can drop a small discount to 0: price 10000 with discounted 9960
                    // gives 0.4, rounded to 0, so the discount branch below is skipped.
                    discRate = Math.round(
                            (product.getPrice() - product.getDiscountedPrice().floatValue()) / product.getPrice() * 100.0F
                    );
                }
                if (discRate > 0) {
                    discountedPrice.setText(
                            formatPrice(product.getDiscountedPrice().longValue())
                    );
                    price.setText(
                            formatPrice((long) product.getPrice())
                    );
                    // Locale.ROOT keeps the percentage digits in plain ASCII whatever the device
                    // locale.
                    discountPercentage.setText(String.format(Locale.ROOT, "%d%%", discRate));
                    discountPercentage.setVisibility(View.VISIBLE);
                } else {
                    // Zero rate, including a discounted price at or above the original, shows only
                    // the original price and hides the percentage.
                    discountedPrice.setText(
                            formatPrice((long) product.getPrice())
                    );
                    price.setText("");
                    discountPercentage.setVisibility(View.GONE);
                }
            } else {
                discountedPrice.setText(
                        formatPrice((long) product.getPrice())
                );
                price.setText("");
                discountPercentage.setVisibility(View.GONE);
            }
            // The compare-price link appears only when the product has a non-empty price-check
            // URL, styled with the interstitial theme's primary color and underlined.
            if (!TextUtils.isEmpty(product.getPriceCheckUrl())) {
                comparePriceButton.setVisibility(View.VISIBLE);
                comparePriceButton.setTextColor(config.getBuzzAdInterstitialTheme().getColorPrimary());
                comparePriceButton.setPaintFlags(comparePriceButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                comparePriceButton.setOnClickListener(view -> {
                    Intent intent = new Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse(product.getPriceCheckUrl())
                    );
                    // NEW_TASK opens the external viewer in its own task, separate from this
                    // sheet.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        BuzzLog.e("InterstitialAdBottomSheet", "updateCpsLayout", e);
                        Toast.makeText(BuzzInterstitialBottomSheet.this, getString(com.zenvitec.buzzad.browser.R.string.bz_browser_error_browser), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                comparePriceButton.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Uses the device locale and a format from resources; callers cast the price to long first,
     * which drops any fractional part, for example 19999.9 becomes 19999.
     */
    private String formatPrice(long price) {
        return String.format(
                Locale.getDefault(),
                getString(R.string.buzz_interstitial_cps_unit),
                price
        );
    }

    private void setupInquiryButton(View inquiryButton) {
        // Hidden unless the config enables it; the click opens the inquiry page from the button's
        // own context.
        if (config.isInquiryButtonEnabled()) {
            inquiryButton.setOnClickListener(view -> {
                InquiryManager.showInquiryPage(inquiryButton.getContext());
            });
            inquiryButton.setVisibility(View.VISIBLE);
        } else {
            inquiryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the link to the feed only when the config has a navigator. removeAllViews keeps
     * repeated binds of a recycled or shared container from stacking link layouts.
     */
    private void setupLinkToFeed(ViewGroup linkView, NativeAd nativeAd) {
        var buzzAdNavigator = config.getBuzzAdNavigator();
        if (buzzAdNavigator != null) {
            var linkToFeedLayout = new BuzzInterstitialToFeedLayout(linkView.getContext());
            linkToFeedLayout.setBuzzAdTheme(config.getBuzzAdInterstitialTheme());

            linkView.removeAllViews();
            linkView.addView(linkToFeedLayout);

            // The show event is logged on every call, so each portrait page bind and each
            // landscape snap change counts as one show.
            trackShowEvent();

            linkView.setOnClickListener(createLinkClickListener(buzzAdNavigator, nativeAd));
            linkView.setVisibility(View.VISIBLE);
            // The title is set right after the link layout is added, since onResume may have run
            // before the layout existed.
            setNavigationTitle(linkToFeedLayout.findViewById(R.id.navigationTitleText));
        } else {
            linkView.setVisibility(View.GONE);
        }
    }

    private void trackShowEvent() {
        eventTracker.trackEvent(BuzzInterstitialEventTracker.EventType.INTERSTITIAL_SHOW, BuzzInterstitialEventTracker.EventName.FEED_ENTRY);
    }

    private void trackClickEvent() {
        eventTracker.trackEvent(BuzzInterstitialEventTracker.EventType.INTERSTITIAL_CLICK, BuzzInterstitialEventTracker.EventName.FEED_ENTRY);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Finds the first navigation title view in the window; setNavigationTitle returns early
        // when it is absent or there is no feed unit id.
        setNavigationTitle(findViewById(R.id.navigationTitleText));
    }

    private void setNavigationTitle(TextView titleTextView) {
        // Without a feed unit id the layout keeps its own title text.
        if (feedUnitId == null) {
            return;
        }

        if (titleTextView == null) {
            return;
        }

        titleTextView.setText(R.string.buzz_interstitial_link_to_feed);
    }

    private View.OnClickListener createLinkClickListener(BuzzAdNavigator buzzAdNavigator, NativeAd nativeAd) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (buzzAdNavigator != null) {
                    trackClickEvent();
                    // The entry point records that the hub was opened from an interstitial, tagged
                    // with the clicked ad's unit id.
                    buzzAdNavigator.setEntryPoint(new EntryPoint(EntryPoint.Type.INTERSTITIAL, nativeAd.getUnitId()));
                    // The benefit hub is opened with a default-built config.
                    BuzzBenefitHubConfig benefitHubConfig = new BuzzBenefitHubConfig.Builder().build();
                    buzzAdNavigator.open(v.getContext(), benefitHubConfig);
                }
            }
        };
    }
}
