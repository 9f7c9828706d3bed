package com.peltania.refresh;

/**
 * A content view of {@link PullToRefreshLayout} that tells whether it may be pulled right now.
 */
public interface Pullable {

    /**
     * True when the content is at its top and a pull down may start a refresh.
     */
    boolean canPullDown();

    /**
     * True when the content is at its bottom and a pull up may start a load-more.
     */
    boolean canPullUp();
}
