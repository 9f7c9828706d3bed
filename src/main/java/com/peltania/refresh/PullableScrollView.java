package com.peltania.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView content of {@link PullToRefreshLayout}; it pulls down at its top once allowed with
 * {@link #setPullDown(boolean)} and never pulls up.
 */
public class PullableScrollView extends ScrollView implements Pullable {

    private boolean pullDown;

    public PullableScrollView(Context context) {
        super(context);
    }

    public PullableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableScrollView(Context context, AttributeSet attrs, int defStyle) {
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
