/*
 * Draws an expanding circle over whichever clickable child was pressed and delays that child's
 * click so the animation is visible. On ACTION_DOWN, dispatchTouchEvent finds the child under the
 * finger and calls startWave to reset the radius and set its limits. dispatchDraw then grows the
 * circle by one step per frame, clipped to the child, and re-posts an invalidate every 20 ms until
 * it passes maxRadius. On ACTION_UP, children get ACTION_CANCEL instead, and ClickCheckTask clicks
 * the child 40 ms later only if the lift point is still inside it. Touch and draw code share the
 * fields touchedView, radius, waving and touchReleased.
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
import android.widget.LinearLayout;

import com.peltania.R;

import java.util.ArrayList;

public class WaveLinearLayout extends LinearLayout implements Runnable{

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int radius = 0;

    private float touchX, touchY;
    private int viewWidth,viewHeight;
    private int minSize, maxSize;
    private int maxRadius, step;//波纹圆的最大半径，以及每次增大的步进值
    /**
     * This layout's screen position, refreshed in onLayout and on every wave frame. Subtracting it
     * turns a child's screen position into coordinates local to this layout.
     */
    private final int[] location = new int[2];
    private boolean waving = false;
    /**
     * Set to true by startWave and cleared on ACTION_UP or ACTION_CANCEL. While it is true, a
     * circle that has passed maxRadius stays drawn instead of ending.
     */
    private boolean touchReleased = false;
    private final int invalidateDelay = 20;
    private final ClickCheckTask clickTask = new ClickCheckTask();
    private View touchedView;

    public WaveLinearLayout(Context context) {
        super(context);
        init();
    }

    public WaveLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public WaveLinearLayout(Context context, AttributeSet attrs, int defStyle) {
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
        // Caches the position that startWave reads to find the pressed child's left offset.
        getLocationOnScreen(location);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);

        if (waving) {
            if ((viewWidth <= 0) || (touchedView == null)) {
                return;
            }
            // Grows slowly until the radius passes half the smaller side, then four times faster.
            // Example: a 200x80 child gives step 10, so the radius runs 10, 20, 30, 40, 50, 90,
            // 130, 170. Reaching 50 still takes a single step, because 40 is not greater than 40.
            if (radius > minSize / 2) {
                radius += step * 4;
            } else {
                radius += step;
            }
            getLocationOnScreen(location);
            int[] screenLocation = new int[2];
            touchedView.getLocationOnScreen(screenLocation);
            // The child's screen position minus this layout's gives its local bounds. The clip
            // keeps the circle inside the pressed child.
            int left = screenLocation[0] - location[0];
            int top = screenLocation[1] - location[1];
            int right = left + touchedView.getMeasuredWidth();
            int bottom = top + touchedView.getMeasuredHeight();
            canvas.save();
            canvas.clipRect(left, top, right, bottom);
            canvas.drawCircle(touchX, touchY, radius, paint);
            canvas.restore();
            // Keeps the animation running by invalidating only the child's rectangle.
            if (radius <= maxRadius) {
                postInvalidateDelayed(invalidateDelay, left, top, right, bottom);
            } else if (!touchReleased) {
                // Ends the wave. The posted frame redraws the children without the circle.
                waving = false;
                postInvalidateDelayed(invalidateDelay, left, top, right, bottom);
            }
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every event that reaches this layout. ACTION_UP never gets here: dispatchTouchEvent
        // takes it and schedules the click check.
        return  true;
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Raw screen coordinates are used because findTouchedView compares them with
        // getLocationOnScreen results.
        int tx = (int) ev.getRawX();
        int ty = (int) ev.getRawY();
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            View touchedView = findTouchedView(this, tx, ty);
            // A press on nothing clickable starts no wave and leaves touchedView as it was.
            if ((touchedView != null) && (touchedView.isClickable()) && (touchedView.isEnabled())) {
                this.touchedView = touchedView;
               startWave(ev, touchedView);
               postInvalidateDelayed(invalidateDelay);
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            touchReleased = false;
            postInvalidateDelayed(invalidateDelay);
        } else if (action == MotionEvent.ACTION_UP) {
            // ACTION_UP is consumed here; the children receive ACTION_CANCEL instead. Their click
            // comes from ClickCheckTask.
            touchReleased = false;
            postInvalidateDelayed(invalidateDelay);
            // Stored as a copy because the task reads it 40 ms after this dispatch returns.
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

    private class ClickCheckTask implements Runnable {
        public MotionEvent event;
        @Override
        public void run() {
            // The child may have been disabled during the 40 ms delay, in which case no click
            // happens.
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
     * Sets maxRadius to the larger horizontal distance from the touch point to the child's left or
     * right edge. Example: a child at local x 100 with width 200, touched at x 150, gives 50 and
     * 150, so maxRadius is 150.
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
        // Uses integer division, so an 80 px smaller side gives a step of 10.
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
        // Returns at once and posts run(), which delivers the layout's own click 400 ms later,
        // after the wave has been drawn.
        postDelayed(this, 400);
        return true;
    }

    @Override
    public void run() {
        super.performClick();
    }

    private View findTouchedView(View view, int x, int y) {
        // Walks the touchable views in list order, and the first whose screen bounds contain the
        // point wins.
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
        // Bounds are inclusive on all four edges, and a non-clickable view never matches.
        return v.isClickable() && (y >= top) && (y <= bottom) && (x >= left) && (x <= right);
    }

}
