package com.dravedor.sdk.greenp.v2.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * The news article view. It tells its ScrollListener when the reader scrolls the article, and
 * keeps links inside the view.
 */
public class NewsWebView extends WebView {

    public interface ScrollListener {
        void onScroll();
    }

    public ScrollListener scrollListener;

    public NewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (scrollListener != null) {
            scrollListener.onScroll();
        }
    }

    public class NewsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }
    }

    public class NewsWebChromeClient extends WebChromeClient {
    }
}
