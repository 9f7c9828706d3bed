/*
 * Applies the same press-wave and delayed click as the linear variant to a RelativeLayout. Here
 * findTouchedView always returns the layout itself, so the wave covers the whole layout and the
 * click delivered is this layout's own. ACTION_DOWN starts the wave only if the layout is
 * clickable and enabled. dispatchDraw grows the circle every 20 ms, and ACTION_UP cancels the
 * children and posts ClickCheckTask. That task calls the overridden performClick, which waits
 * another 400 ms before RelativeLayout.performClick fires the listener.
 */
package com.peltania.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.peltania.R;

public class WaveRelativeLayout extends RelativeLayout implements Runnable{

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius = 0;

    private float touchX, touchY;
    private int viewWidth,viewHeight;
    private int minSize, maxSize;
    private int maxRadius, step;//波纹圆的最大半径，以及每次增大的步进值
    /**
     * Screen position of this layout, refreshed in onLayout and on every wave frame.
     */
    private final int[] location = new int[2];
    private boolean waving = false;
    /**
     * True from ACTION_DOWN until release or cancel. While it is true, the finished circle stays
     * drawn.
     */
    private boolean touchReleased = false;
    private final int invalidateDelay = 20;
    private final ClickCheckTask clickTask = new ClickCheckTask();
    private View touchedView;

    public WaveRelativeLayout(Context context) {
        super(context);
        init();
    }

    public WaveRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WaveRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setWillNotDraw(false);
        paint.setColor(getResources().getColor(R.color.reveal_color));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        getLocationOnScreen(location);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (waving) {
            if ((viewWidth <= 0) || (touchedView == null)) {
                return;
            }
            // Example: a 300x120 layout gives step 15, so the radius runs 15, 30, 45, 60, 75, 135,
            // 195. After half the smaller side (60) it grows by 60 per frame.
            if (radius > minSize / 2) {
                radius += step * 4;
            } else {
                radius += step;
            }
            getLocationOnScreen(location);
            int[] screenLocation = new int[2];
            touchedView.getLocationOnScreen(screenLocation);
            // touchedView is this layout, so left and top are 0 and the clip covers the whole
            // layout.
            int left = screenLocation[0] - location[0];
            int top = screenLocation[1] - location[1];
            int right = left + touchedView.getMeasuredWidth();
            int bottom = top + touchedView.getMeasuredHeight();
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            canvas.drawCircle(touchX, touchY, radius, paint);
            canvas.restore();
            // Re-posts frames until the radius passes maxRadius.
            if (radius <= maxRadius) {
                postInvalidateDelayed(invalidateDelay, left, top, right, bottom);
            } else if (!touchReleased) {
                waving = false;
                postInvalidateDelayed(invalidateDelay, left, top, right, bottom);
            }
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int tx = (int) ev.getRawX();
        int ty = (int) ev.getRawY();
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            View touchedView = findTouchedView(this, tx, ty);
            // findTouchedView returns this layout, so a wave only starts when the layout itself is
            // clickable and enabled.
            if ((touchedView != null) && (touchedView.isClickable()) && (touchedView.isEnabled())) {
                this.touchedView = touchedView;
               startWave(ev, touchedView);
               postInvalidateDelayed(invalidateDelay);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            touchReleased = false;
            postInvalidateDelayed(invalidateDelay);
        } else if (action == MotionEvent.ACTION_UP) {
            touchReleased = false;
            // Children see ACTION_CANCEL instead of ACTION_UP. Because touchedView is this layout,
            // the click waits 40 ms here and then another 400 ms in performClick.
            postInvalidateDelayed(invalidateDelay);
            // A copy, because the posted task reads it after this dispatch has finished.
            clickTask.event = MotionEvent.obtain(ev);
            postDelayed(clickTask, 40);
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            return  true;
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * With the layout as its own hotspot, leftOffset is 0 and maxRadius is max(touchX, width −
     * touchX). Example: width 300, touched at x 100, gives maxRadius 200.
     */
    private void startWave(MotionEvent event, View hotspot) {
        touchX = event.getX();
        touchY = event.getY();
        viewWidth=hotspot.getMeasuredWidth();
        viewHeight=hotspot.getMeasuredHeight();
        minSize = Math.min(viewWidth, viewHeight);
        maxSize = Math.max(viewWidth, viewHeight);
        radius = 0;
        waving = true;
        touchReleased = true;
        // Integer step, one eighth of the smaller side.
        step = minSize/8;

        //设置动画结束时波纹圆的半径
        int[] locations = new int[2];
        hotspot.getLocationOnScreen(locations);
        int leftOffset=locations[0]-location[0];   //  减去当前View的leftOffset
        int leftWidthTouch= (int) touchX-leftOffset ;
        int rightWidthTouch=viewWidth-leftWidthTouch;
        //获取button 左右宽度的最大值
        maxRadius=Math.max(leftWidthTouch, rightWidthTouch);
    }

    private class ClickCheckTask implements Runnable {
        public MotionEvent event;
        @Override
        public void run() {
            if (touchedView == null || !touchedView.isEnabled()) {
                return;
            }
            //触摸在同一个view范围内，才执行点击
            if (isTouchInside(touchedView, (int) event.getRawX(),
                    (int) event.getRawY())) {
                touchedView.performClick();
            }
        }
    };

    /**
     * 用此方法代替image/textview默认的performClick - 因为要给点击事件稍微增加些延迟，点击水波纹的效果才能绘制出来
     */
    @Override
    public boolean performClick() {
        // Defers the real click by 400 ms so the wave can finish drawing, and reports it as
        // handled at once.
        postDelayed(this, 400);
        return true;
    }

    @Override
    public void run() {
        // Runs on the view's message queue and delivers the click to the registered listener.
        super.performClick();
    }

    private View findTouchedView(View view, int x, int y) {
        // Ignores the coordinates, so every press targets the layout itself.
        return view;
    }

    private boolean isTouchInside(View v, int x, int y) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        final int right = left + v.getMeasuredWidth();
        final int bottom = top + v.getMeasuredHeight();
        // Inclusive bounds check that also requires the view to be clickable.
        return v.isClickable() && (y >= top) && (y <= bottom) && (x >= left) && (x <= right);
    }

}
