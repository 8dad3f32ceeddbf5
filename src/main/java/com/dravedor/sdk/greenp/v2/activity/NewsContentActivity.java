/*
 * Shows one news article in a web view and counts the seconds spent reading it toward a time
 * limit. Counting starts on the first scroll: the listener swaps the tutorial layout for the save
 * layout, marks the activity dismissed and starts a NewsCountTask on a Timer that ticks once a
 * second. If the limit has not been reached, onPause cancels the timer and sets timerPaused, so
 * that onResume schedules a fresh one. Pressing back before the limit stops counting and asks
 * whether to stay or exit. Every exit goes through finish, which reports the saved flag to the
 * caller.
 */
package com.dravedor.sdk.greenp.v2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dravedor.sdk.greenp.v2.AdApiClient;
import com.dravedor.sdk.greenp.v2.AlertDialogFragment;
import com.dravedor.sdk.greenp.v2.BaseOfferwallActivity;
import com.dravedor.sdk.greenp.v2.Logger;
import com.dravedor.sdk.greenp.v2.NewsCountTask;
import com.dravedor.sdk.greenp.v2.R;
import com.dravedor.sdk.greenp.v2.ui.view.NewsWebView;
import com.dravedor.sdk.greenp.v2.ui.view.TextRegularView;

import java.util.Timer;

/**
 * 뉴스피드 리스트 -> 뉴스 클릭
 */
public class NewsContentActivity extends BaseOfferwallActivity {
    public NewsWebView webView;
    public AdApiClient adApiClient;
    public LinearLayout tutoLayout;
    public LinearLayout saveLayout;
    public LinearLayout finLayout;
    public TextRegularView countText;
    public TextRegularView infoText;
    /**
     * A cancelled Timer cannot be scheduled again, so each start or resume of counting builds a
     * new one.
     */
    public Timer timer;
    public String key;
    public ProgressBar progressBar;
    public static final int INIT_VALUE = 0;
    /**
     * Whole seconds, derived from the "time" extra.
     */
    public int timeLimit;
    /**
     * Sent back as "isSaved" in the result. Nothing in this class sets it to true.
     */
    public boolean saved = false;
    /**
     * Becomes true on the first scroll, so later scrolls do not start extra timers.
     */
    public boolean dismissed = false;
    /**
     * Set only when onPause cancels an existing timer before the limit is reached.
     */
    public boolean timerPaused = false;

    /**
     * Compared here against timeLimit and shown in the count text; this class never increments it.
     */
    public int elapsed = INIT_VALUE;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adbc_gr_activity_news_content);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.adbc_gr_white));

        tutoLayout = (LinearLayout) findViewById(R.id.tuto);
        saveLayout = (LinearLayout) findViewById(R.id.info_save);
        finLayout = (LinearLayout) findViewById(R.id.info_fin);

        adApiClient = new AdApiClient();

        String url = getIntent().getStringExtra("url");
        key = getIntent().getStringExtra("key");

        try{
            // The extra is in milliseconds and defaults to 20000, which gives 20. Integer division
            // truncates, so 15500 becomes 15.
            timeLimit = getIntent().getIntExtra("time", 20000) / 1000;
        }catch (Exception e) {
            timeLimit = 20; // default
        }
        Logger.e("key : " + key);
        Logger.e("url : " + url);
        Logger.e("time : " + timeLimit);

        infoText = findViewById(R.id.info);
        // Both format strings are filled once: the info text with the limit, and the count text
        // with elapsed, which is 0 at this point.
        infoText.setText(String.format(getString(R.string.adbc_gr_news_info), timeLimit));

        countText = findViewById(R.id.count);
        countText.setText(String.format(getString(R.string.adbc_gr_news_count), elapsed));

        webView = findViewById(R.id.webview);
        // Both clients are inner classes bound to this particular web view instance.
        webView.setWebViewClient(webView.new NewsWebViewClient());
        webView.setWebChromeClient(webView.new NewsWebChromeClient());
        WebSettings webSettings = webView.getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);

        webView.setPadding(0, 0, 0, 0);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        webSettings.setSupportMultipleWindows(false);

        CookieManager.getInstance().setAcceptCookie(true);
        CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        webView.loadUrl(url);
        webView.setScrollListener(new NewsWebView.ScrollListener() {
            @Override
            public void onScroll() {
                // The countdown starts when the reader first scrolls the article.
                if (!dismissed) {
                    tutoLayout.setVisibility(View.GONE);
                    saveLayout.setVisibility(View.VISIBLE);
                    // Marking dismissed before starting guarantees that only the first scroll
                    // creates a timer. A delay of 0 makes the first tick run immediately.
                    setDismissed(NewsContentActivity.this, true);
                    startCountdown(NewsContentActivity.this, 0);
                }
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // With the maximum set to the limit in seconds, each unit of progress stands for one
        // second.
        progressBar.setMax(timeLimit);
        progressBar.setProgress(0);

    }

    @Override
    public void onResume() {
        super.onResume();
        // A timer is recreated only if onPause actually cancelled one. The first tick comes after
        // 1000 ms, and the lock is the same activity monitor that startCountdown uses.
        if (timerPaused) {
            timerPaused = false;
            synchronized (this) {
                timer = new Timer();
                NewsCountTask countTask = new NewsCountTask(this);
                timer.schedule(countTask, 1000, 1000);
            }
        }

    }

    /**
     * Static setters that store the value on the given activity and return it unchanged.
     */
    public static boolean setSaved(NewsContentActivity activity, boolean saved) {
        activity.saved = saved;
        return saved;
    }

    public static boolean setDismissed(NewsContentActivity activity, boolean dismissed) {
        activity.dismissed = dismissed;
        return dismissed;
    }

    @Override
    public void onBackPressed() {
        // Once the limit is reached, back exits without a prompt.
        if (elapsed >= timeLimit) {
            finish();
            return;
        }

        // The timer is null if the reader never scrolled. The dialog is still shown in that case,
        // and there is nothing to cancel.
        if (timer != null) {
            timer.cancel();

        }
        AlertDialogFragment dialog = AlertDialogFragment.newInstance();
        AlertDialogFragment.setTitle(dialog, getString(R.string.adbc_gr_common_noti));
        AlertDialogFragment.setMessage(dialog, getString(R.string.adbc_gr_news_exit_info));
        dialog.buttonMode = 2;
        dialog.setCancelable(true);
        dialog.leftText = getString(R.string.adbc_gr_news_stay);
        dialog.rightText = getString(R.string.adbc_gr_news_exit);
        dialog.leftListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "Stay" restarts counting after 1000 ms only if a timer had been created, that
                // is, only if counting had already begun. The old timer was cancelled above, so a
                // new one is built.
                if (timer != null) {
                    startCountdown(NewsContentActivity.this, 1000);
                }
            }
        };
        dialog.rightListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        };
        dialogHelper.showDialogFragment(dialog);
    }

    /**
     * Synchronizing on the activity keeps this from interleaving with the timer recreation in
     * onResume. It does not cancel a timer that is already running.
     */
    public static void startCountdown(NewsContentActivity myActivity, int delay) {
        synchronized (myActivity) {
            myActivity.timer = new Timer();
            NewsCountTask countTask = new NewsCountTask(myActivity);
            myActivity.timer.schedule(countTask, delay, 1000);
        }
    }

    @Override
    public void finish() {
        // Overriding finish means that every exit path (back, the exit button, timer-driven
        // closes) returns RESULT_OK with the current saved flag.
        Intent intent = new Intent();
        intent.putExtra("isSaved", saved);
        setResult(RESULT_OK, intent);
        super.finish();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Counting stops only while below the limit, and timerPaused is set only if a timer exists
        // to cancel.
        if (elapsed < timeLimit) {
            if (timer != null) {
                timer.cancel();
                timerPaused = true;
            }
        }
    }

}
