/*
 * Shows a looping, auto-advancing carousel of remote images, with a FlowIndicator of dots.
 * setImageUrls copies the URL list, updates the indicator, builds or refreshes the inner adapter
 * and starts a Handler loop. Every scrollDelay ms the loop moves one page forward and posts itself
 * again. With two or more images the adapter reports Integer.MAX_VALUE pages and maps each
 * position back to an image with modulo; the page listener does the same to move the indicator
 * focus. A press pauses the loop, lifting the finger resumes it, and tapping a page opens a
 * preview dialog of that image.
 */
package com.peltania.cloud.viewutil;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.cloud.bean.FileBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.http.LogUtil;
import com.peltania.view.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

public class DeviceViewPager extends ViewPager {

    private final String tag = DeviceViewPager.class.getSimpleName();

    /**
     * 滑动点
     */
    FlowIndicator flowIndicator;
    /**
     * 当前页
     */
    int currentPage;
    /**
     * 总页数
     */
    int pageCount;
    /**
     * 页间滑动间隔时间
     */
    final int scrollDelay = 2000;
    /**
     * 消息What
     */
    final int scrollMessageId = 0;
    /**
     * 用于跳转页面
     */
    Handler scrollHandler;
    /**
     * 下载的图片路径集合
     */
    private List<String> imageUrls = new ArrayList<String>();
    private float touchX = 0, touchY = 0;
    /**
     * Set by startAutoScroll and cleared by stopAutoScroll. dispatchTouchEvent reads it to decide
     * whether a press should pause scrolling.
     */
    private boolean autoScrollEnabled = false;

    /**
     * Once set, this stays true, so every later ACTION_UP calls startAutoScroll.
     */
    private boolean interactionPaused = false;

    DevicePagerAdapter pagerAdapter;
    private int lastPosition = 0;
    private ResourceShowDialog previewDialog;

    public DeviceViewPager(Context context) {
        super(context);
        this.context = context;
        initPageListener();
        // init must run in every constructor. It creates scrollHandler, which stopAutoScroll and
        // sendScrollMessage use without a null check.
        init();
    }

    Context context;

    public DeviceViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPageListener();
        init();
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = MotionEventCompat.getActionMasked(ev);
        LogUtil.i(tag, "action=" + action);
        //主动滑动后停止自动滑动事件，松开后继续
        if (action == MotionEvent.ACTION_DOWN) {
            // Pauses only when auto scroll is on, so a press on a stopped pager does not mark it
            // as paused.
            if (autoScrollEnabled) {
                interactionPaused = true;
                stopAutoScroll();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (interactionPaused) {
                startAutoScroll();
            }
        } else if (ev.getAction() == MotionEvent.ACTION_CANCEL) {
            // A cancel, such as when a parent view intercepts the gesture, restarts scrolling
            // whatever the earlier state was.
            startAutoScroll();
        }
        // The event is always passed on, so swiping still works while the timer is paused.
        return super.dispatchTouchEvent(ev);
    }

    private void initPageListener() {
        setOnPageChangeListener(new OnPageChangeListener() {
            @Override
            public void onPageSelected(int arg0) {
                // Maps the virtual position to an image index; for example, position 7 with 3
                // images gives 1. The negative branch covers Java's % keeping the sign of the left
                // operand. flowIndicator must be set before any page is selected.
                int page = arg0 % imageUrls.size();
                if (page < 0) {
                    page = page + imageUrls.size();
                }
                currentPage = page;
                flowIndicator.setFocus(currentPage);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });

    }

    /**
     * 初始化滚动消息处理器
     */
    private void initHandler() {
        // The no-argument Handler binds to the looper of the constructing thread, so scrollToNext
        // runs on the thread that built the view.
        scrollHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == scrollMessageId) {
                    scrollToNext();
                    // Posting again after each step keeps the loop running until stopAutoScroll
                    // removes the pending message.
                    sendScrollMessage(scrollDelay);
                }
            }
        };
    }

    /**
     * 滚动到下一页
     */
    public void scrollToNext() {
        PagerAdapter adapter = getAdapter();
        int currItem = getCurrentItem();
        if (adapter != null) {
            int count = adapter.getCount();
            // With one image the adapter reports 1 page, so nothing moves. With no images the
            // count is 0.
            if (count > 1) {

                int nextItem = currItem + 1;
                if (nextItem < 0) {
                    setCurrentItem(count - 1, true);
                } else if (nextItem == count) {
                    setCurrentItem(0, true);
                } else {
                    setCurrentItem(nextItem, true);
                }
            }
        }
    }

    /**
     * 启动自动滚动
     */
    public void startAutoScroll() {
        LogUtil.i(true, tag, "startAutoScroll: ");
        autoScrollEnabled = true;
        sendScrollMessage(scrollDelay);
    }

    /**
     * 停止自动滚动
     */
    public void stopAutoScroll() {
        LogUtil.i(true, tag, "stopAutoScroll:");
        autoScrollEnabled = false;
        scrollHandler.removeMessages(scrollMessageId);
    }

    /**
     * 发送消息
     */
    private void sendScrollMessage(long delayTimeInMills) {
        LogUtil.i(true, tag, "sendScrollMessage: delayTimeInMills=" + delayTimeInMills);
        // Removing the pending message first keeps at most one queued, so repeated starts do not
        // shorten the interval.
        scrollHandler.removeMessages(scrollMessageId);
        scrollHandler.sendEmptyMessageDelayed(scrollMessageId, delayTimeInMills);
    }

    public void init() {
        initHandler();
    }

    class DevicePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // Two or more images give an effectively endless forward loop. A single image gets
            // exactly one page, so it cannot be swiped.
            if (imageUrls == null || imageUrls.size() == 0)
                return 0;
            else if (imageUrls.size() == 1)
                return 1;
            else
                return Integer.MAX_VALUE;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged discard and rebuild every live page, so new
            // URLs show at once.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Same modulo mapping as onPageSelected, so a page and the indicator agree on the
            // image index.
            int page = position % imageUrls.size();
            if (page < 0) {
                page = page + imageUrls.size();
            }
            View convertView = View.inflate(context, R.layout.item_device_view_page, null);
            ImageView imageView = (ImageView) convertView.findViewById(R.id.idvp_iv);
            ImageLoader2.displayImage(imageUrls.get(page), imageView);
            // Captures the image index, not the virtual position, for use in the click handler.
            final int itemIndex = page;
            convertView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    FileBean bean = new FileBean();
                    bean.setLocal(false);
                    bean.setType("image");
                    bean.setUrl(imageUrls.get(itemIndex));
                    showPreview(bean);
                }
            });
            //将页面添加到容器
            container.addView(convertView);
            return convertView;
        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View container) {
        }
    }

    /**
     * 刷新UI的入口
     */
    public void refreshAdapter() {
        // The first call attaches the adapter. Later calls only notify it and rely on
        // getItemPosition to rebuild the pages.
        if (pagerAdapter == null) {
            pagerAdapter = new DevicePagerAdapter();
            setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        this.flowIndicator = flowIndicator;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 遍历所有子视图
        int maxHeight = 0;
        // Measures each child with an unbounded height to find the tallest, so the pager wraps its
        // content instead of filling its parent. With no children the height becomes 0.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > maxHeight)
                maxHeight = h;
        }

        // 以最高子视图的高度重新测量，高度模式为 EXACTLY
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setImageUrls(List<String> imageUrls, boolean isInit) {
        this.imageUrls.clear();
        this.imageUrls.addAll(imageUrls);
        // pageCount is the real number of images, not the adapter's virtual count.
        this.pageCount = this.imageUrls.size();
        // flowIndicator must be set before this call, because it is used unconditionally below.
        if (isInit)
            flowIndicator.setFocus(currentPage);
        flowIndicator.setCount(pageCount);
        refreshAdapter();
        // Starts auto scroll on every call, even with one image or none; in those cases
        // scrollToNext moves nothing.
        this.startAutoScroll();
    }

    private void showPreview(FileBean bean) {
        previewDialog = new ResourceShowDialog(context, bean);
        previewDialog.show();
    }

}
