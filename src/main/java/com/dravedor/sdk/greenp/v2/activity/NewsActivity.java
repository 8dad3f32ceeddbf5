/*
 * Shows the news feed full screen by hosting a NewsListFragment and passing it the "referrer"
 * extra from the launching intent. When the intent's "from" extra is "fragment", a close button
 * appears that finishes the activity. The hardware back key also finishes it, with no
 * confirmation.
 */
package com.dravedor.sdk.greenp.v2.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.dravedor.sdk.greenp.v2.BaseOfferwallActivity;
import com.dravedor.sdk.greenp.v2.DebouncedClickListener;
import com.dravedor.sdk.greenp.v2.NewsListFragment;
import com.dravedor.sdk.greenp.v2.R;

/**
 * 뉴스피드 전체화면
 */
public class NewsActivity extends BaseOfferwallActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.adbc_gr_activity_news);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setStatusBarColor(getResources().getColor(R.color.adbc_gr_white));

        String referrer = getIntent().getStringExtra("referrer");
        String from = getIntent().getStringExtra("from");
        // The literal comes first, so a missing "from" extra (null) leaves the close button hidden
        // instead of throwing.
        if ("fragment".equals(from)) {
            findViewById(R.id.close).setVisibility(View.VISIBLE);
            findViewById(R.id.close).setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(View v) {
                    finish();
                }
            });
        }

        // The referrer goes to the fragment under the same key, even when the intent had none and
        // it is null.
        Bundle bundle = new Bundle();
        bundle.putString("referrer", referrer);
        NewsListFragment fragment = new NewsListFragment();
        fragment.setArguments(bundle);
        loadFragment(fragment);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on key-down closes at once. Every other key returns false without calling super, so
        // this override gives them no default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }
        return false;
    }
}
