package com.obmevex.wiiudaily.ui.widget;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Pull to refresh around an article's web view, which holds it: a pull only refreshes at the top
 * of the page.
 */
public class WebViewSwipeToRefresh extends SwipeRefreshLayout {

    private WebView webView;

    public WebViewSwipeToRefresh(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setWebView(WebView webView) {
        this.webView = webView;
        removeAllViews();
        addView(webView);
    }

    @Override
    public boolean canChildScrollUp() {
        return webView != null && webView.getScrollY() > 0;
    }
}
