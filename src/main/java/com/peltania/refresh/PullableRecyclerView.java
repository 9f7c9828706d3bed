package com.peltania.refresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView content of {@link PullToRefreshLayout}: pulls down at its top and up at its end,
 * each of which can be switched off.
 */
public class PullableRecyclerView extends RecyclerView implements Pullable {

    private boolean canPullDown = true;
    private boolean canPullUp = true;

    public PullableRecyclerView(Context context) {
        super(context);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullableRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setCanPullDown(boolean canPullDown) {
        this.canPullDown = canPullDown;
    }

    public void setCanPullUp(boolean canPullUp) {
        this.canPullUp = canPullUp;
    }

    @Override
    public boolean canPullDown() {
        return canPullDown && !canScrollVertically(-1);
    }

    /**
     * An empty list has nothing more to load.
     */
    @Override
    public boolean canPullUp() {
        return canPullUp && getAdapter() != null && getAdapter().getItemCount() > 0
                && !canScrollVertically(1);
    }
}
