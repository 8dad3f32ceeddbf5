package com.zenvitec.buzzad.benefit.pop;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenvitec.buzzad.benefit.pop.application.BuzzAdPopInternal;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityCloseButton;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopContentActivityFinish;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopControlServicePopIconState;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopIconState;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometer;
import com.zenvitec.buzzad.benefit.pop.eventbus.PopNavigateToPedometerHistory;
import com.zenvitec.buzzad.benefit.pop.eventbus.RxBus;
import com.zenvitec.buzzad.benefit.pop.feed.PopFeedFragment;
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment;
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint;

import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerFragment;
import com.zenvitec.buzzad.benefit.pop.pedometer.PedometerHistoryFragment;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The screen pop opens: the pop unit's content. It needs a unit id. While it is open the bubble
 * is hidden; it comes back when the screen closes. The feed and pedometer screens it hosts come
 * with their parts.
 */
public class PopContentActivity extends FragmentActivity {
    public static final String EXTRA_UNIT_ID = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_UNIT_ID";
    public static final String EXTRA_BUNDLE = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_BUNDLE";
    public static final String EXTRA_POP_ENTRY_POINT = "com.zenvitec.buzzad.benefit.pop.PopContentActivity.EXTRA_POP_ENTRY_POINT";

    private final CompositeDisposable disposables = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String unitId = getIntent().getStringExtra(EXTRA_UNIT_ID);
        if (unitId == null || unitId.isEmpty()) {
            finish();
            return;
        }
        setContentView(R.layout.bz_pop_activity_content);
        findViewById(R.id.popContentCloseButton).setOnClickListener(v -> finish());
        showFeed(); // popfeed
        disposables.add(RxBus.listen(PopContentActivityFinish.class).subscribe(e -> finish()));
        disposables.add(RxBus.listen(PopContentActivityCloseButton.class).subscribe(e -> finish()));
        com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.HIDE));
        // The pedometer screens: opened by the pedometer uri (its notification) or by the pop bus (feed header, history button)
        disposables.add(RxBus.listen(PopNavigateToPedometer.class).subscribe(e -> showPedometerScreen(new PedometerFragment())));
        disposables.add(RxBus.listen(PopNavigateToPedometerHistory.class).subscribe(e -> showPedometerScreen(PedometerHistoryFragment.newInstance())));
        if (savedInstanceState == null && getIntent().getData() != null && "pedometer".equals(getIntent().getData().getLastPathSegment())) {
            showPedometerScreen(new PedometerFragment());
        }
    }

    private void showPedometerScreen(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.popContentContainer, fragment).addToBackStack(null).commit();
    }

    /** The pop unit's feed with the header of the pop mode (popfeed). */
    private void showFeed() {
        PopConfig popConfig = BuzzAdPopInternal.isInitialized() ? BuzzAdPopInternal.getComponent().popConfig() : null;
        if (popConfig == null) {
            return;
        }
        Bundle bundle = getIntent().getBundleExtra(EXTRA_BUNDLE);
        PopFeedFragment feed = new PopFeedFragment();
        feed.init(popConfig.buildFeedConfig(this), null, bundle == null ? null : bundle.<EntryPoint>getParcelable(EXTRA_POP_ENTRY_POINT));
        getSupportFragmentManager().beginTransaction().replace(R.id.popContentContainer, feed, FeedFragment.TAG).commit();
    }

    @Override
    protected void onDestroy() {
        if (!disposables.isDisposed() && disposables.size() > 0) {
            com.zenvitec.lib.rxbus.RxBus.INSTANCE.publish(new PopControlServicePopIconState(PopIconState.COLLAPSE));
        }
        disposables.clear();
        super.onDestroy();
    }
}
