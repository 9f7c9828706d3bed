/*
 * Lets the user drag its content rightward from the left screen edge, then either slides it off
 * and finishes the host Activity or slides it back. onLayout records the width and the scrolled
 * view, and collects the ViewPagers among its descendants. onInterceptTouchEvent claims a press
 * within edgeSize of the screen's left edge, unless it lands on a ViewPager past its first page.
 * onTouchEvent scrolls the content with the finger and, on release, starts a Scroller toward
 * closed or back to zero depending on whether half the width was passed. computeScroll applies
 * each Scroller step and, when a close ends, calls the dismiss listener and finishes the Activity.
 */
package com.peltania.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Scroller;

import com.peltania.R;
import com.peltania.http.LogUtil;

import java.util.LinkedList;
import java.util.List;

/**
 * 从屏幕左边缘向右滑动关闭页面的布局
 */
public class SwipeBackLayout extends FrameLayout {

	private final String TAG = SwipeBackLayout.class.getSimpleName();
	float downX;
	float downY;
	
	private int downRawX;//在屏幕中的点击的x值.
	private int downRawY;
	private int lastRawX;
	
	private int touchSlop;//识别moving或者滑动事件的值.
	boolean isEdgeTouch;//是否是边缘被点击了.
	boolean isSwiping;//是否在滑动.
	float edgeSize;//手势滑动,定义一个边界尺寸.
	
	private boolean isMoving;
	
	private Scroller mScroller;
	private View contentView;//内容.
	DismissListener dismissListener;
	
	private Drawable shadowDrawable;//阴影,
	
	/**
	 * Set on release when the close animation starts; computeScroll finishes the Activity only if
	 * this is true when the Scroller ends.
	 */
	private boolean isFinishing;//是否已经在关闭了.
	private Activity activity;
	
	/**
	 * Refreshed on each layout change; half of it is the close threshold and all of it is the
	 * close distance.
	 */
	private int contentWidth;//布局宽度.
	
	public SwipeBackLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		edgeSize = context.getResources().getDimension(R.dimen.margin_common);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		mScroller = new Scroller(context);
		shadowDrawable = getResources().getDrawable(R.drawable.shadow_left);
		// Only an Activity context is kept; computeScroll later finishes that Activity.
		if (context instanceof Activity) {
			activity = (Activity) context;
		}
	}
	
	public SwipeBackLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			contentWidth = getWidth();
			// The content that slides is this layout itself, the parent of its first child.
			if (getChildCount() > 0) {
				setContentView(getChildAt(0));
			}
			//找出所有的ViewPager.
			collectViewPagers(viewPagers, this);
			Log.i(TAG, "ViewPager size = " + viewPagers.size());
		}
	}
	
	/**
	 * 以传入视图的父视图作为滑动的内容.
	 * @param contentView
	 */
	private void setContentView(View contentView) {
        this.contentView = (View) contentView.getParent();
	}
	
	// 在多个子页面之间滑动时，应当屏蔽本Layout的滑动关闭事件，否则滑不顺畅。
    private List<ViewPager> viewPagers = new LinkedList<ViewPager>();
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		ViewPager touched = findTouchedViewPager(viewPagers, ev);
        // A touch on a ViewPager showing any page but the first is left to the pager, so its own
        // horizontal paging is not taken over.
        if (touched != null && touched.getCurrentItem() != 0) {
            // 被触摸的ViewPager滑动到最左边，才会触发本Layout的关闭事件
            return super.onInterceptTouchEvent(ev);
        }
        
        switch (ev.getAction()) {
	    	case MotionEvent.ACTION_DOWN:
	    		downRawX = (int)ev.getRawX();//在屏幕中的x坐标.
	    		lastRawX = downRawX;
	    		LogUtil.i(true, TAG, "SwipeBackLayout: onInterceptTouchEvent: [ppppppp]=" + downRawX);
	    		downRawY = (int)ev.getRawY();//在屏幕中的y坐标.
	    		
	    		downX = ev.getX();
	    		downY = ev.getY();
	    		//downRawX 在屏幕中的点击点的值,edgeSize 是符合条件的边界尺寸.
	    		if(downRawX < edgeSize){
	    			isEdgeTouch = true;
	    			isSwiping = true;
	    			return true;//onInterceptTouchEvent,true就消耗了事件了,就不转发了，直接执行onTouch
	    		}else {
	    			isSwiping = false;
	    			isEdgeTouch = false;
	    		}
	    		break;
	    	case MotionEvent.ACTION_MOVE:
	    		break;
	    	default:
	    		
	    		break;
    		}
		return super.onInterceptTouchEvent(ev);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
    		case MotionEvent.ACTION_MOVE:
    			if(downRawX < edgeSize){
    				LogUtil.i(true, TAG, "SwipeBackLayout: onTouchEvent: [mmmmmmm11111m]=" + downRawX);
    				
    				downX = event.getX();
    	    		downY = event.getY();
	    			if(isSwiping){
	    				int currentRawX = (int)event.getRawX();
	    				
	    	    		// Change since the previous move: a finger moving right gives a negative
	    	    		// offset, and scrollBy with a negative x shifts the content right, so
	    	    		// scrollX goes below zero.
	    	    		int offset = lastRawX - currentRawX;
	    				lastRawX = currentRawX;
	    				//判断是在左边向右移动,并且x,y轴移动的距离大于touchSlop,这是识别移动事件的最小距离的.
	    				if((currentRawX-downRawX)>touchSlop && Math.abs((int)event.getRawY() - downRawY)<touchSlop){
	    					isMoving = true;
	    					LogUtil.i(true, TAG, "SwipeBackLayout: onTouchEvent: [iiiiiiii]=" + isMoving);
	    				}
	    				// The content follows the finger only while the finger is at or right of
	    				// where it went down.
	    				if(currentRawX-downRawX>=0 && isMoving){
	    					LogUtil.i(true, TAG, "SwipeBackLayout: onTouchEvent: [iiiiiii222222]=" + isMoving);
	    					contentView.scrollBy(offset, 0);
	    				}
	    			}
    			}else {
    				return super.onTouchEvent(event);
				}
    			break;
    		case MotionEvent.ACTION_UP:
    			if(downRawX < edgeSize){
    				isMoving=false;
    				// With a width of 1080, a scrollX of -600 is past -540, so the page closes;
    				// -300 is not, so it slides back.
    				if(contentView.getScrollX()<=-contentWidth/2){
    					isFinishing=true;
    					animateClose();
    				}else{
    					animateBack();
    					isFinishing = false;
    				}
    			}
    			break;
		}
		return true;
	}
	
	/**
	 * Depth-first search; a ViewPager that is found is added without searching inside it.
	 */
	private void collectViewPagers(List<ViewPager> list, ViewGroup parent) {
        int size = parent.getChildCount();
        for (int index = 0; index < size; index ++) {
            View child = parent.getChildAt(index);
            if (child instanceof ViewPager) {
                list.add((ViewPager) child);
            } else if (child instanceof ViewGroup) {
                collectViewPagers(list, (ViewGroup) child);
            }
        }
    }
	
	private ViewPager findTouchedViewPager(List<ViewPager> viewPagers, MotionEvent event) {
        // Returns the first pager whose hit rect contains the point, or null if none does or the
        // list is empty.
        if (viewPagers == null || viewPagers.size() == 0) return null;

        Rect viewRect = new Rect();
        for (ViewPager viewPager : viewPagers) {
            viewPager.getHitRect(viewRect);

            if (viewRect.contains((int) event.getX(), (int) event.getY())) {
                return viewPager;
            }
        }

        return null;
    }
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		
		if (shadowDrawable != null && contentView != null) {
            // The shadow, at its intrinsic width, ends exactly at the content's left edge and
            // spans the content's full height.
            int left = contentView.getLeft() - shadowDrawable.getIntrinsicWidth();
            int right = left + shadowDrawable.getIntrinsicWidth();
            int top = contentView.getTop();
            int bottom = contentView.getBottom();
            shadowDrawable.setBounds(left, top, right, bottom);
            shadowDrawable.draw(canvas);
        }
	}
	
	public void setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
    }

    public interface DismissListener {
        void onDismiss();
    }
    
    private void animateClose() {
        // Remaining travel to close. With width 1080 and scrollX -600, startX is 480, so the
        // Scroller runs from -600 by -479 to -1079 over 480 ms, one millisecond per pixel.
        int startX = contentWidth + contentView.getScrollX();
        //startScroll(int startX, int startY, int dx, int dy, int duration)
        //startX,startY,x,y轴偏移的x,y距离,和动画滑动的时间.
        mScroller.startScroll(contentView.getScrollX(), 0, -startX+1, 0, Math.abs(startX));
        postInvalidate();
    }

    private void animateBack() {
        // Returns to scrollX 0 at one millisecond per pixel, so from -300 it is a 300 ms slide.
        int startX = contentView.getScrollX();
        //startScroll(int startX, int startY, int dx, int dy, int duration)
        mScroller.startScroll(contentView.getScrollX(), 0, -startX, 0, Math.abs(startX));
        postInvalidate();
    }
    
    @Override
    public void computeScroll() {
        // 1.返回ture就是，移动还没完成，可以继续接收view.postInvalidate().
        // 2.返回false,就是动画结束了.
        if (mScroller.computeScrollOffset()) {
            // Each frame, the content takes the Scroller's position, and postInvalidate requests
            // the next frame so this method is called again.
            contentView.scrollTo(mScroller.getCurrX(), mScroller.getCurrY());
            postInvalidate();
            // Checked after the last step is applied, so the dismiss listener runs once the
            // content has reached its end position.
            if (mScroller.isFinished() && isFinishing) {
                if (dismissListener != null) {
                    dismissListener.onDismiss();
                }
                
                // A background thread waits 100 ms, then finishes the Activity back on the UI
                // thread.
                new Thread(new Runnable() {
                	@Override
                	public void run() {
                		try {
							Thread.sleep(100);
	                		activity.runOnUiThread(new Runnable() {
								
								@Override
								public void run() {
									activity.finish();
								}
							});
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
                		
                	}
                }).start();
            }
        }
    }
}
