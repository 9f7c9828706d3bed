/*
 * Auto-scrolling pager that shows LiveBean pages with image, title and brief, loops endlessly when
 * there are two or more beans, and writes the page number as n/count into a TextView. setBeans
 * copies the list, creates or refreshes the inner adapter, writes the number and starts
 * auto-scroll. A Handler message with what 0 advances one page every 2000 ms and reschedules
 * itself, and a press pauses that loop until release or cancel. Page selection folds the virtual
 * position to a bean index for the number, and tapping a page opens an ActUtil target or
 * InformationH5Act. setNumIndicator must be called before setBeans or any page selection.
 */
package com.peltania.viewpager;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.activity.InformationH5Act;
import com.peltania.bean.LiveBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.http.LogUtil;
import com.peltania.utils.ActUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveViewPager extends ViewPager {

    /**
     * Milliseconds between automatic advances, and the wait before the first advance after each
     * startAutoScroll.
     */
    final int scrollDelay = 2000;
    final int startPosition = 0;
    private final String tag = LiveViewPager.class.getSimpleName();
    private float touchDownX = 0.0f;
    private float touchDownY = 0.0f;
    private boolean autoScrollEnabled = false;
    private boolean userTouching = false;

    /**
     * Built by initAutoScroll from both constructors; message what 0 is the only one it acts on.
     */
    Handler handler;
    private int pendingPosition = 0;

    LiveAdapter adapter;

    Context context;
    /**
     * Bean count from the last setBeans, shown after the slash in the number.
     */
    int count;
    /**
     * Bean index of the selected page, 0 until a page is selected; the number shows it plus one.
     */
    int currentPosition;
    TextView numIndicator;
    private List<LiveBean> beans = new ArrayList<LiveBean>();

    public LiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initPageListener();
        initAutoScroll();
    }

    public LiveViewPager(Context context) {
        super(context);
        this.context = context;
        initPageListener();
        initAutoScroll();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        final int action = MotionEventCompat.getActionMasked(event);
        LogUtil.i(tag, "action=" + action);
        // Pressing while auto-scroll runs pauses it, and lifting or cancelling restarts it with
        // the full delay, so the page does not move under the finger.
        if (action == MotionEvent.ACTION_DOWN && autoScrollEnabled) {
            userTouching = true;
            stopAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_UP && userTouching) {
            startAutoScroll();
        } else if (event.getAction() == MotionEvent.ACTION_CANCEL) {
            startAutoScroll();
        }
        // The event still goes to ViewPager so manual swipes keep working.
        return super.dispatchTouchEvent(event);
    }

    private void initPageListener() {

        setOnPageChangeListener(new OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {

                // Virtual positions reach Integer.MAX_VALUE, so the position is reduced modulo the
                // bean count: position 11 with 4 beans gives 3, shown as 4/4.
                pendingPosition = position % beans.size();

                if (pendingPosition < 0) {
                    currentPosition = pendingPosition + beans.size();
                } else {
                    currentPosition = pendingPosition;
                }
                // The shown number is one-based.
                setNum(currentPosition + 1);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void createHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                int messageId = message.what;
                // Advancing and then rescheduling forms the loop; stopAutoScroll breaks it by
                // removing the queued message.
                if (messageId == 0) {
                    showNextPage();
                    sendScrollMessage(scrollDelay);
                }
            }
        };
    }

    public void showNextPage() {
        PagerAdapter adapter = getAdapter();
        int currentPosition = getCurrentItem();
        if (adapter != null) {
            int totalCount = adapter.getCount();
            // Nothing moves with zero or one page. Otherwise the pager steps to current plus one,
            // and a step that reaches the count, possible only at Integer.MAX_VALUE minus one,
            // wraps to 0.
            if (totalCount > 1) {
                int nextPosition = currentPosition + 1;
                if (nextPosition < 0) {
                    setCurrentItem(totalCount - 1, true);
                } else if (nextPosition == totalCount) {
                    setCurrentItem(0, true);
                } else {
                    setCurrentItem(nextPosition, true);
                }
            }
        }
    }

    public void startAutoScroll() {

        LogUtil.i(true, tag, "startAutoScroll: ");
        autoScrollEnabled = true;
        sendScrollMessage(scrollDelay);
    }

    public void stopAutoScroll() {

        LogUtil.i(true, tag, "stopAutoScroll:");
        autoScrollEnabled = false;
        // handler exists only after initAutoScroll, which both constructors call.
        handler.removeMessages(0);
    }

    private void sendScrollMessage(long delayTimeInMills) {

        LogUtil.i(true, tag, "sendScrollMessage: delayTimeInMills="
                + delayTimeInMills);
        // At most one scroll message stays queued, so a restart resets the 2000 ms wait instead of
        // adding a second timer.
        handler.removeMessages(0);
        handler.sendEmptyMessageDelayed(0, delayTimeInMills);
    }

    // the pager takes the height of its tallest child
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int height = 0;

        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Children are measured with an unspecified height so each reports its natural height,
            // and the tallest becomes the exact pager height; with no children it is 0.
            child.measure(widthMeasureSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            int h = child.getMeasuredHeight();
            if (h > height)
                height = h;
        }

        heightMeasureSpec = MeasureSpec.makeMeasureSpec(height,
                MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void initAutoScroll() {
        createHandler();
    }

    /**
     * Adapter over the shared beans list; each page is a newly inflated view that is also its key
     * object.
     */
    class LiveAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        // with more than one item the pager pages endlessly
        @Override
        public int getCount() {
            if (beans == null || beans.size() == 0)
                return 0;
            else if (beans.size() == 1)
                return 1;
            else
                return Integer.MAX_VALUE;
        }

        @Override
        public Object instantiateItem(final ViewGroup container, final int position) {

            // Maps the virtual position to a bean index, e.g. 1002 with 5 beans gives 2; a
            // negative remainder is lifted by the size.
            int local = position % beans.size();

            if (local < 0)
                local += beans.size();

            View child = null;

            child = View.inflate(context, R.layout.item_live_pager, null);

            ImageView iv = (ImageView) child.findViewById(R.id.ilp_image);
            TextView title = (TextView) child.findViewById(R.id.ilp_title);
            TextView brief = (TextView) child.findViewById(R.id.ilp_brief);

            ImageLoader2.displayImage(beans.get(local).getImg_original(), iv);
            title.setText(beans.get(local).getTitle());
            brief.setText(beans.get(local).getBrief());
            // Final copy so the click listener opens the bean of this page.
            final int lo = local;
            child.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (beans != null && beans.size() > 0) {
                        LiveBean bean = beans.get(lo);
                        LogUtil.i(true, tag,
                                "SlideShowViewAdapter: onClick: =" + bean.toString());

                        // A non-negative skip type is handed to ActUtil; a negative one sends the
                        // bean to InformationH5Act under key tequan, with data set to tequan.
                        if (bean.getSkip_type() >= 0) {
                            ActUtil actUtil = new ActUtil(
                                    bean.getSkip_type());
                            actUtil.openAct(context, "");
                        } else {
                            Intent intent = new Intent();
                            Bundle bd = new Bundle();
                            bd.putSerializable("tequan", bean);
                            intent.putExtras(bd);
                            intent.putExtra("data", "tequan");
                            launchActivity(intent, InformationH5Act.class, true);
                        }
                    }
                }
            });

            container.addView(child);
            return child;
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewGroup) container).removeView((View) object);
        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged rebuild every live page, so pages reflect
            // the new bean list.
            return POSITION_NONE;
        }

        @Override
        public void startUpdate(View container) {

        }

        @Override
        public void finishUpdate(View container) {

        }

        @Override
        public Parcelable saveState() {
            // No pager state is saved, and restoreState ignores what it gets.
            return null;
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }
    }

    public void updateAdapter() {
        // The first call creates and attaches the adapter; later calls only notify it of the
        // changed list.
        if (adapter == null) {
            adapter = new LiveAdapter();
            setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    protected void launchActivity(Intent intentToLaunchActivity,
                                  Class<?> activityClazz, boolean justLaunch) {
        Intent intent = null;
        // A null intent is replaced with an empty one before the target class is set and it is
        // started with the stored context.
        if (intentToLaunchActivity != null) {
            intent = intentToLaunchActivity;
        } else {
            intent = new Intent();
        }
        intent.setClass(context, activityClazz);
        startIntent(intent);
    }

    protected void startIntent(Intent intent) {
        context.startActivity(intent);
    }

    public void setNumIndicator(TextView numIndicator) {
        this.numIndicator = numIndicator;
    }

    private void setNum(int i) {
        // Builds the number from two styled parts: for 2 of 5, "2" in title_textsize and
        // home_page_color1, then "/5" in text_size_small and color_05_text.
        SpannableStringBuilder numM = new SpannableStringBuilder(i + "");
        ForegroundColorSpan colorSpanM = new ForegroundColorSpan(
                context.getResources().getColor(R.color.home_page_color1));
        AbsoluteSizeSpan absoluteSizeSpanM = new AbsoluteSizeSpan(
                context.getResources().getDimensionPixelSize(
                        R.dimen.title_textsize));
        numM.setSpan(colorSpanM, 0, numM.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numM.setSpan(absoluteSizeSpanM, 0, numM.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableStringBuilder numN = new SpannableStringBuilder("/" + count);
        ForegroundColorSpan colorSpanN = new ForegroundColorSpan(context
                .getResources().getColor(R.color.color_05_text));
        AbsoluteSizeSpan absoluteSizeSpanN = new AbsoluteSizeSpan(context
                .getResources().getDimensionPixelSize(R.dimen.text_size_small));
        numN.setSpan(colorSpanN, 0, numN.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        numN.setSpan(absoluteSizeSpanN, 0, numN.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Appending keeps each part's spans, so the two sizes and colors show side by side.
        numIndicator.setText(numM.append(numN));
    }

    public void setBeans(List<LiveBean> beans, boolean isFocus) {
        // Copies into the pager's own list, and count is updated before setNum so the number shows
        // the new total.
        this.beans.clear();
        this.beans.addAll(beans);
        count = this.beans.size();

        updateAdapter();
        // Shows the number for the last selected index before the adapter has reported a page
        // selection.
        setNum(currentPosition+1);
        startAutoScroll();
    }
}
