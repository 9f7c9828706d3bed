package com.peltania.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView content of {@link PullToRefreshLayout}; it pulls down at the top of the page once
 * allowed with {@link #setPullDown(boolean)} and never pulls up.
 */
public class PullableWebView extends WebView implements Pullable {

    private boolean pullDown;

    public PullableWebView(Context context) {
        super(context);
    }

    public PullableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullDown(boolean pullDown) {
        this.pullDown = pullDown;
    }

    @Override
    public boolean canPullDown() {
        return pullDown && getScrollY() == 0;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
