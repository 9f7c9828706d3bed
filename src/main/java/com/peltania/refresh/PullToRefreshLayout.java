package com.peltania.refresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的布局。
 * The content is the view written inside this layout in XML; the header above it and the footer
 * below it are built here. Whether a pull may start is asked from the first {@link Pullable} in
 * the content; content without one may only be pulled down, and only while nothing in it is
 * scrolled away from its top. A pull past the header height starts
 * {@link OnRefreshListener#onRefresh} (or onLoadMore for the footer); the header stays open until
 * {@link #refreshFinish} / {@link #loadMoreFinish} reports the result, which is shown briefly
 * before the header closes.
 */
public class PullToRefreshLayout extends FrameLayout {

    public enum RefreshState {
        SUCCEED, FAIL
    }

    public interface OnRefreshListener {
        void onRefresh(PullToRefreshLayout pullToRefreshLayout);

        void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
    }

    private static final int INIT = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;
    private static final int RELEASE_TO_LOAD = 3;
    private static final int LOADING = 4;
    private static final int DONE = 5;
    /** How long the result text stays before the header or footer closes, in ms. */
    private static final int RESULT_SHOW_TIME = 800;

    private int state = INIT;
    private OnRefreshListener listener;
    /** Positive while the header shows, negative while the footer shows. */
    private float pullOffset;
    private float downY;
    private float lastY;
    private boolean dragging;
    private boolean pullingDown;
    private int touchSlop;
    private int triggerHeight;

    private TextView headerText;
    private ProgressBar headerProgress;
    private TextView footerText;
    private ProgressBar footerProgress;
    private LinearLayout header;
    private LinearLayout footer;
    private ValueAnimator animator;

    private final Runnable closeRunnable = new Runnable() {
        @Override
        public void run() {
            animateTo(0);
        }
    };

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        triggerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                getResources().getDisplayMetrics());
        headerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        headerText = new TextView(context);
        header = buildBar(headerProgress, headerText);
        footerProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        footerText = new TextView(context);
        footer = buildBar(footerProgress, footerText);
        showState(INIT);
    }

    private LinearLayout buildBar(ProgressBar progress, TextView text) {
        LinearLayout bar = new LinearLayout(getContext());
        bar.setOrientation(LinearLayout.HORIZONTAL);
        bar.setGravity(Gravity.CENTER);
        text.setTextColor(Color.GRAY);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        text.setPadding(triggerHeight / 6, 0, 0, 0);
        bar.addView(progress);
        bar.addView(text);
        addView(bar, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, triggerHeight));
        return bar;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends a refresh started by a pull. Without one in progress nothing happens.
     */
    public void refreshFinish(RefreshState refreshState) {
        if (state != REFRESHING) {
            return;
        }
        headerText.setText(refreshState == RefreshState.SUCCEED ? "刷新成功" : "刷新失败");
        finish();
    }

    /**
     * Ends a load-more started by a pull. Without one in progress nothing happens.
     */
    public void loadMoreFinish(RefreshState refreshState) {
        if (state != LOADING) {
            return;
        }
        footerText.setText(refreshState == RefreshState.SUCCEED ? "加载成功" : "加载失败");
        finish();
    }

    private void finish() {
        state = DONE;
        headerProgress.setVisibility(View.GONE);
        footerProgress.setVisibility(View.GONE);
        removeCallbacks(closeRunnable);
        postDelayed(closeRunnable, RESULT_SHOW_TIME);
    }

    /**
     * Stops pending animations and drops the listener; called when the screen goes away.
     */
    public void release() {
        removeCallbacks(closeRunnable);
        if (animator != null) {
            animator.cancel();
        }
        listener = null;
    }

    private void showState(int newState) {
        state = newState;
        headerProgress.setVisibility(newState == REFRESHING ? View.VISIBLE : View.GONE);
        footerProgress.setVisibility(newState == LOADING ? View.VISIBLE : View.GONE);
        switch (newState) {
            case INIT:
                headerText.setText("下拉刷新");
                footerText.setText("上拉加载更多");
                break;
            case RELEASE_TO_REFRESH:
                headerText.setText("释放立即刷新");
                break;
            case REFRESHING:
                headerText.setText("正在刷新...");
                break;
            case RELEASE_TO_LOAD:
                footerText.setText("释放立即加载");
                break;
            case LOADING:
                footerText.setText("正在加载...");
                break;
        }
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != header && child != footer) {
                return child;
            }
        }
        return null;
    }

    private static Pullable findPullable(View view) {
        if (view instanceof Pullable) {
            return (Pullable) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Pullable pullable = findPullable(group.getChildAt(i));
                if (pullable != null) {
                    return pullable;
                }
            }
        }
        return null;
    }

    private boolean canPull(boolean down) {
        View content = getContent();
        if (content == null) {
            return false;
        }
        Pullable pullable = findPullable(content);
        if (pullable != null) {
            return down ? pullable.canPullDown() : pullable.canPullUp();
        }
        return down && !canScrollUp(content);
    }

    /**
     * Whether the view or a list, scroll view or page inside it is scrolled away from its top.
     */
    private static boolean canScrollUp(View view) {
        if (view.canScrollVertically(-1)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getVisibility() == View.VISIBLE && canScrollUp(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Takes the gesture from the content once it moves past the touch slop in a direction that
     * may be pulled.
     */
    private boolean startDrag(float y) {
        float dy = y - downY;
        if (state != INIT || Math.abs(dy) <= touchSlop) {
            return false;
        }
        if (pullOffset != 0) {
            pullingDown = pullOffset > 0;
        } else if (canPull(dy > 0)) {
            pullingDown = dy > 0;
        } else {
            return false;
        }
        if (animator != null) {
            animator.cancel();
        }
        dragging = true;
        lastY = y;
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    startDrag(ev.getY());
                }
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && !startDrag(ev.getY())) {
                    break;
                }
                // Half of the finger's movement, so the pull feels resisted.
                float offset = pullOffset + (ev.getY() - lastY) / 2;
                lastY = ev.getY();
                if (pullingDown) {
                    offset = Math.max(0, Math.min(offset, getHeight()));
                } else {
                    offset = Math.min(0, Math.max(offset, -getHeight()));
                }
                setPullOffset(offset);
                if (pullingDown) {
                    showState(offset >= triggerHeight ? RELEASE_TO_REFRESH : INIT);
                } else {
                    showState(-offset >= triggerHeight ? RELEASE_TO_LOAD : INIT);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    onRelease();
                }
                break;
        }
        // Kept true so moves still arrive when the content itself takes no touches.
        return true;
    }

    private void onRelease() {
        if (state == RELEASE_TO_REFRESH) {
            showState(REFRESHING);
            animateTo(triggerHeight);
            if (listener != null) {
                listener.onRefresh(this);
            }
        } else if (state == RELEASE_TO_LOAD) {
            showState(LOADING);
            animateTo(-triggerHeight);
            if (listener != null) {
                listener.onLoadMore(this);
            }
        } else {
            animateTo(0);
        }
    }

    private void animateTo(final float target) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(pullOffset, target);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setPullOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A closed header after a result (or an abandoned pull) starts over.
                if (target == 0 && (state == DONE || state == INIT)) {
                    showState(INIT);
                }
            }
        });
        animator.start();
    }

    private void setPullOffset(float offset) {
        pullOffset = offset;
        scrollTo(0, -(int) offset);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        int height = bottom - top;
        // The header sits just above the visible area and the footer just below it; scrolling the
        // layout by the pull offset brings them in.
        header.layout(0, -header.getMeasuredHeight(), width, 0);
        footer.layout(0, height, width, height + footer.getMeasuredHeight());
    }
}
