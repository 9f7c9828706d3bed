package com.peltania.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Fixed (not scrolling) content of {@link PullToRefreshLayout}; it pulls down once allowed with
 * {@link #setPullDown(boolean)} and never pulls up.
 */
public class PullableRelativeLayout extends RelativeLayout implements Pullable {

    private boolean pullDown;

    public PullableRelativeLayout(Context context) {
        super(context);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setPullDown(boolean pullDown) {
        this.pullDown = pullDown;
    }

    @Override
    public boolean canPullDown() {
        return pullDown;
    }

    @Override
    public boolean canPullUp() {
        return false;
    }
}
