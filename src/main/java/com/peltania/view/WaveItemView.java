/*
 * Makes a LinearLayout show a press ripple and delays its click until the ripple has played. On a
 * down event, dispatchTouchEvent picks the target, which is always this layout, and startWave
 * records the touch point, sizes and largest radius. dispatchDraw then grows a circle clipped to
 * the target's bounds and posts a redraw every 40 ms. On release, ReleaseTask clicks the target
 * one frame later if the finger is still inside it, and performClick delays the real click by a
 * further 400 ms.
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

/** 
 * 可点击的LinearLayout控件的按压效果 
 */  
public class WaveItemView extends LinearLayout implements Runnable{  
  
    /** 
     * 画笔 
     */  
    private final Paint paint;  
  
    /** 
     * 半径 
     */  
    private int radius = 0;  
  
    /** 
     * 触摸的位置 
     */  
    private float touchX, touchY;  
  
    /** 
     * 控件的宽高 
     */  
    private int viewWidth, viewHeight;  
  
    /** 
     * 控件的位置(包括状态栏) 
     */  
    private final int[] location = new int[2];  
  
    /** 
     * 记录目标控件(获取焦点的最后一个控件) 
     */  
    private View taregtView;  
  
    /** 
     * 最小边的长度 
     */  
    private int minSize;  
  
    /** 
     * 最大边的长度 
     */  
    private int maxSize;  
  
    /** 
     * 是否动画 
     */  
    private boolean animating = false;  
  
    /** 
     * 是否按压着(一直展示波纹点击控件区域) 
     */  
    private boolean pressed = false;  
  
    /** 
     * 摸到区域,最大圆的半径 
     */  
    private int maxRadius;  
  
    /** 
     * 波纹 每次循环后,圆大小的变化(越大移动的越快) 
     */  
    private int stepSize;  
  
    /** 
     * 每帧之间的毫秒数 
     */  
    private final int frameDelay = 40;  
  
    /**
     * One shared task; each release overwrites its event, so only the latest release is checked.
     */
    private final ReleaseTask releaseTask = new ReleaseTask();  
  
    /** 
     * 构造器 
     * @param context 上下文 
     */  
    public WaveItemView(Context context) {  
        super(context);  
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        init();  
    }  
  
    /** 
     * 构造器 
     * @param context 上下文 
     * @param attrs 属性集 
     */  
    public WaveItemView(Context context, AttributeSet attrs) {  
        super(context, attrs);  
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        init();  
    }  
  
    /** 
     * 构造器 
     * @param context 上下文 
     * @param attrs 属性集 
     * @param defStyle 风格 
     */  
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)  
    public WaveItemView(Context context, AttributeSet attrs, int defStyle) {  
        super(context, attrs, defStyle);  
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);  
        init();  
    }  
  
    /** 
     * 初始化 
     */  
    private void init() {  
        // 默认情况下ViewGroup不执行绘制,此处开启绘制 
        setWillNotDraw(false);  
        // 波纹颜色设置 
        paint.setColor(getResources().getColor(R.color.reveal_color));  
    }  
  
    /** 
     * 控件空间位置发生改变后 
     */  
    @Override  
    protected void onLayout(boolean changed, int l, int t, int r, int b) {  
        super.onLayout(changed, l, t, r, b);  
        // 获取控件的位置(包括状态栏) 
        getLocationOnScreen(location);  
    }  
  
    /** 
     * 开始波纹 
     * @param evt Touch事件 
     * @param view 目标视图 
     */  
    private void startWave(MotionEvent evt, View view) {  
        // 初始化 
        touchX = evt.getX();  
        touchY = evt.getY();  
        viewWidth = view.getMeasuredWidth();  
        viewHeight = view.getMeasuredHeight();  
        minSize = Math.min(viewWidth, viewHeight);  
        maxSize = Math.max(viewWidth, viewHeight);  
        radius = 0;  
        animating = true;  
        pressed = true;  
        // Each frame grows the circle by an eighth of the shorter side; an 800 by 160 view gives
        // steps of 20.
        stepSize = minSize / 8;  
  
        int[] attachedLoc = new int[2];  
        view.getLocationOnScreen(attachedLoc);  
        int left = attachedLoc[0] - location[0];  
        // 还有一侧也要算上,因为是取较大的一侧  
        int x = (int) touchX - left;  
        int distanceToRight = viewWidth - x;  
        // The circle must reach the farther horizontal edge: a touch at x = 300 in an 800-wide
        // view gives max(300, 500) = 500. Only x is considered.
        maxRadius = Math.max(x, distanceToRight);  
    }  
  
    /** 
     * 执行绘制 
     */  
    @Override  
    protected void dispatchDraw(Canvas canvas) {  
        super.dispatchDraw(canvas);  
        if (animating && viewWidth > 0 && taregtView != null) {  
            // Grows slowly until it passes half the short side, then four times faster: with steps
            // of 20 and a short side of 160, the radius goes 20, 40, 60, 80, 100, then 180, 260
            // and so on.
            if (radius > minSize / 2) {  
                radius += stepSize * 4;  
            } else {  
                radius += stepSize;  
            }  
            // Positions are read again each frame so the clip follows the target if it has moved.
            getLocationOnScreen(location);  
            int[] attachedLoc = new int[2];  
            taregtView.getLocationOnScreen(attachedLoc);  
            int left = attachedLoc[0] - location[0];  
            int top = attachedLoc[1] - location[1];  
            int right = left + taregtView.getMeasuredWidth();  
            int bottom = top + taregtView.getMeasuredHeight();  
  
            // 控制圆的显示区域  
  
            canvas.save();  
            canvas.clipRect(left, top , right, bottom );  
            // 画圆  
            canvas.drawCircle(touchX, touchY, radius, paint);  
            canvas.restore();  
  
            // Frames continue while the circle is within maxRadius. Beyond it, a released press
            // gets one last redraw with animating off, which draws no circle and so erases it. A
            // held press stops posting, and the full circle stays until the release invalidates.
            if (radius <= maxRadius) {  
                postInvalidateDelayed(frameDelay, left, top, right, bottom);  
            } else if (!pressed) {  
                animating = false;  
                postInvalidateDelayed(frameDelay, left, top, right, bottom);  
            }  
        }  
    }  
  
    @Override  
    public boolean onTouchEvent(MotionEvent evt) {  
        final int action = evt.getAction();  
        switch (action) {  
            case MotionEvent.ACTION_UP:  
                pressed = false;  
                postInvalidateDelayed(frameDelay);  
                releaseTask.event = evt;  
                postDelayed(releaseTask, frameDelay);  
                break;  
        }  
        // Returning true claims the down event, so the rest of the gesture is delivered here.
        return true;  
    }  
  
    /** 
     * 派发触摸事件 
     */  
    @Override  
    public boolean dispatchTouchEvent(MotionEvent evt) {  
        int rawX = (int) evt.getRawX();  
        int rawY = (int) evt.getRawY();  
        // 获得动作 
        int action = evt.getAction();  
        switch (action) {  
            case MotionEvent.ACTION_DOWN:  
                {  
                    // 获取目标控件 
                    View targetView = findTargetView(this, rawX, rawY);  
                    if (targetView != null && targetView.isEnabled()) {  
                        taregtView = targetView;  
                        startWave(evt, targetView);  
                        postInvalidateDelayed(frameDelay);  
                    }  
                }  
                break;  
            // Children see ACTION_CANCEL instead of ACTION_UP. The click comes from ReleaseTask
            // one frame (40 ms) later.
            case MotionEvent.ACTION_UP:  
                pressed = false;  
  
                postInvalidateDelayed(frameDelay);  
                // Copied because the framework may recycle the dispatched event before the task
                // reads it 40 ms later.
                releaseTask.event = MotionEvent.obtain(evt);  
                postDelayed(releaseTask, frameDelay);  
                MotionEvent cancel = MotionEvent.obtain(evt);  
                cancel.setAction(MotionEvent.ACTION_CANCEL);  
                super.dispatchTouchEvent(cancel);  
                // The cancel copy is used only during this dispatch, so it is recycled at once.
                cancel.recycle();  
                return true;  
            case MotionEvent.ACTION_CANCEL:  
                pressed = false;  
                postInvalidateDelayed(frameDelay);  
                break;  
            default:  
                break;  
        }  
        return super.dispatchTouchEvent(evt);  
    }  
  
    /** 
     * 判断 触摸点 是否在被触摸的视图上 
     */  
    private boolean isTouchInside(View view, int rawX, int rawY) {  
        int[] location = new int[2];  
  
        view.getLocationOnScreen(location);  
        int left = location[0];  
        int top = location[1];  
        int right = left + view.getMeasuredWidth();  
        int bottom = top + view.getMeasuredHeight();  
        // Bounds are inclusive, and a view that is not clickable never counts as touched.
        return view.isClickable() && rawY >= top && rawY <= bottom && rawX >= left && rawX <= right;  
    }  
  
    @Override  
    public boolean performClick() {  
        // The click listener fires 400 ms later through run(), which calls the inherited
        // performClick; with ReleaseTask's 40 ms, the click comes about 440 ms after release.
        postDelayed(this, 400);  
        return true;  
    }  
  
    /** 
     * 派发到具体的View 
     */  
    @Override  
    public void run() {  
        super.performClick();  
    }  
  
    /** 
     * 返回触摸的目标View(目前为控件自身) 
     */  
    private View findTargetView(View root, int rawX , int rawY){  
        return root;  
    }  
  
    /** 
     * 抬起后执行目标控件的点击 
     */  
    private class ReleaseTask implements Runnable {  
        public MotionEvent event;  
  
        @Override  
        public void run() {  
            // Clicks only if the target is still enabled and the release point, in screen
            // coordinates, lies inside it.
            if (taregtView != null && taregtView.isEnabled()) {  
                if (isTouchInside(taregtView, (int) event.getRawX(), (int) event.getRawY())) {  
                    taregtView.performClick();  
                }  
            }  
        }  
    }  
}
