/*
 * Adds the press-wave circle and delayed click to a text view built on TextViewEh. ACTION_DOWN
 * searches this view's touchables for one containing the point and starts the wave there.
 * dispatchDraw grows the circle every 20 ms, clipped to that view, until it passes maxRadius.
 * ACTION_UP is passed to super as ACTION_CANCEL, and ClickCheckTask clicks 40 ms later if the lift
 * point is still inside. The overridden performClick then waits 400 ms before running the
 * superclass click. Touch handling and drawing share touchedView, radius, waving and
 * touchReleased.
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

import com.peltania.R;

import java.util.ArrayList;

public class WaveTextView extends TextViewEh implements Runnable{

    private final String TAG = "DxRevealLayout";

    /**
     * A final constant checked in dispatchDraw. Because it is true, a wave draws whenever waving
     * is set.
     */
    private final boolean waveEnabled = true;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius = 0;

    private float touchX, touchY;
    private int viewWidth,viewHeight;
    private int minSize, maxSize;
    private int maxRadius, step;//波纹圆的最大半径，以及每次增大的步进值
    /**
     * Screen position of this view, refreshed in onLayout and on every wave frame, used to
     * localise the pressed view's bounds.
     */
    private final int[] location = new int[2];
    private boolean waving = false;
    /**
     * True from ACTION_DOWN until release or cancel. While it is true, the grown circle is held on
     * screen.
     */
    private boolean touchReleased = false;
    private final int invalidateDelay = 20;
    private final ClickCheckTask clickTask = new ClickCheckTask();
    private View touchedView;

    public WaveTextView(Context context) {
        super(context);
        init();
    }

    public WaveTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WaveTextView(Context context, AttributeSet attrs, int defStyle) {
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
        // Caches the position used by startWave for the left offset.
        getLocationOnScreen(location);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (waveEnabled && waving) {
            if ((viewWidth <= 0) || (touchedView == null)) {
                return;
            }
            // Example: a 160x48 view gives step 6, so the radius runs 6, 12, 18, 24, 30, 54, 78.
            // Past half the smaller side (24) it adds 24 per frame.
            if (radius > minSize / 2) {
                radius += step * 4;
            } else {
                radius += step;
            }
            getLocationOnScreen(location);
            int[] screenLocation = new int[2];
            touchedView.getLocationOnScreen(screenLocation);
            // The pressed view's screen position minus this view's gives local bounds, and the
            // circle is clipped to them.
            int left = screenLocation[0] - location[0];
            int top = screenLocation[1] - location[1];
            int right = left + touchedView.getMeasuredWidth();
            int bottom = top + touchedView.getMeasuredHeight();
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            canvas.drawCircle(touchX, touchY, radius, paint);
            canvas.restore();
            // Keeps posting partial invalidates until the radius exceeds maxRadius.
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
        // Raw screen coordinates, to match the getLocationOnScreen checks in findTouchedView.
        int tx = (int) ev.getRawX();
        int ty = (int) ev.getRawY();
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            View touchedView = findTouchedView(this, tx, ty);
            // Presses outside any clickable, enabled touchable start no wave and leave touchedView
            // unchanged.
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
            // ACTION_UP reaches super as ACTION_CANCEL, so no click comes from it. The click is
            // issued by ClickCheckTask 40 ms later.
            postInvalidateDelayed(invalidateDelay);
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            // The previous copy is recycled before being replaced, so only one obtained event is
            // held at a time. The task always reads the latest copy.
            if (clickTask.event != null) {
                clickTask.event.recycle();
            }
            clickTask.event = MotionEvent.obtain(ev);
            postDelayed(clickTask, 40);
            return  true;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class ClickCheckTask implements Runnable {
        public MotionEvent event;

        @Override
        public void run() {
            // Skips the click if the view was disabled during the 40 ms delay.
            if (touchedView == null || !touchedView.isEnabled()) {
                return;
            }
            //触摸在同一个view范围内，才执行点击
            if (isTouchInside(touchedView, (int) event.getRawX(),
                    (int) event.getRawY())) {
                // Fires only when the lift point is still inside the pressed view's inclusive
                // screen bounds.
                touchedView.performClick();
            }
        }
    };

    /**
     * Sets maxRadius to the larger horizontal distance from the touch to the hotspot's left or
     * right edge. Example: hotspot at local x 0 with width 160, touched at x 40, gives 40 and 120,
     * so maxRadius is 120.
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
        // Integer division, so a 48 px smaller side gives a step of 6.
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


    /**
     * 用此方法代替image/textview默认的performClick - 因为要给点击事件稍微增加些延迟，点击水波纹的效果才能绘制出来
     */
    @Override
    public boolean performClick() {
        // Posts run() 400 ms later so the wave is seen before the superclass click runs, and
        // returns true immediately.
        postDelayed(this, 400);
        return true;
    }

    @Override
    public void run() {
        // Executes the deferred click through the superclass.
        super.performClick();
    }

    private View findTouchedView(View view, int x, int y) {
        // The first touchable in list order whose inclusive bounds contain the point is chosen; if
        // none match, the result is null.
        ArrayList<View> touchables = view.getTouchables();
        View touchedView = null;
        for (View v: touchables) {
            if (isTouchInside(v, x, y)) {
                touchedView = v;
                break;
            }
        }
        return touchedView;
    }

    private boolean isTouchInside(View v, int x, int y) {
        int[] location = new int[2];
        v.getLocationOnScreen(location);
        int left = location[0];
        int top = location[1];
        final int right = left + v.getMeasuredWidth();
        final int bottom = top + v.getMeasuredHeight();
        // Also requires the view to be clickable, so a non-clickable touchable never matches.
        return v.isClickable() && (y >= top) && (y <= bottom) && (x >= left) && (x <= right);
    }

}
