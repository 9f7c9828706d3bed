/*
 * Keeps its own copy of the files in items, and a private adapter builds one page per entry. The
 * first setItems installs the adapter, and later calls only notify it. Because getItemPosition
 * returns POSITION_NONE, every page is rebuilt with the new list. The FlowIndicator is kept in
 * step from two places: the page listener set in the constructor moves its focus on swipes, and
 * setItems resets its count and focus.
 */
package com.peltania.cloud.viewutil;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.cloud.bean.FileBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.view.FlowIndicator;

import java.util.ArrayList;
import java.util.List;

/**
 * 报修单附件的轮播
 * One page per uploaded file: a picture shows itself, a video its first frame, a recording the
 * audio mark. A tap opens the file full screen in {@link ResourceShowDialog}. The indicator
 * follows the page.
 */
public class CloudViewPager extends ViewPager {

    /**
     * The list is final and owned here. setItems copies the caller's list into it, so later
     * changes to that list do not reach the pager.
     */
    private final List<FileBean> items = new ArrayList<>();
    /**
     * This may stay null, in which case every indicator update is skipped.
     */
    private FlowIndicator flowIndicator;
    private FilePagerAdapter pagerAdapter;

    public CloudViewPager(Context context) {
        this(context, null);
    }

    public CloudViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The listener is added once in the constructor, so swipes move the indicator whenever one
        // is set, whichever order the setters are called in.
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (flowIndicator != null) {
                    flowIndicator.setFocus(position);
                }
            }
        });
    }

    /**
     * This only stores the indicator. Its count is given at the next setItems, so set it before
     * loading the files.
     */
    public void setFlowIndicator(FlowIndicator flowIndicator) {
        this.flowIndicator = flowIndicator;
    }

    /**
     * Replaces the pages. isInit puts the indicator back on the first page.
     */
    public void setItems(List<FileBean> files, boolean isInit) {
        // The files must not be null, because addAll would throw after the old pages were already
        // cleared.
        items.clear();
        items.addAll(files);
        // Only the first call attaches an adapter, and any later call just tells the existing
        // adapter that the data changed.
        if (pagerAdapter == null) {
            pagerAdapter = new FilePagerAdapter();
            setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
        }
        if (isInit) {
            // For example, setItems of three files with isInit true shows page 0, and the
            // indicator gets count 3 and focus 0. Without isInit, the current page index is kept.
            setCurrentItem(0, false);
        }
        if (flowIndicator != null) {
            flowIndicator.setCount(items.size());
            // The focus is read after setCurrentItem, so it matches the page that is actually
            // shown.
            flowIndicator.setFocus(getCurrentItem());
        }
    }

    private class FilePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes notifyDataSetChanged destroy and rebuild every page, so no page
            // keeps showing a file from the old list.
            return POSITION_NONE;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // This removes the view that instantiateItem added, which is the same object it
            // returned.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final FileBean bean = items.get(position);
            // The page is inflated without a parent and added to the container below.
            View page = View.inflate(getContext(), R.layout.item_device_view_page, null);
            ImageView imageView = (ImageView) page.findViewById(R.id.idvp_iv);
            // The type is compared with "video".equals and "audio".equals, so a null type falls
            // through to the image branch.
            if ("video".equals(bean.getType())) {
                NetVideoThumbLoader.getInstance().loadNetVideoThumb(bean.getUrl(), imageView);
            } else if ("audio".equals(bean.getType())) {
                imageView.setImageResource(R.drawable.yinping);
            } else {
                ImageLoader2.displayImage(bean.getUrl(), imageView);
            }
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A file with no type is shown as the picture it is displayed as here.
                    if (bean.getType() == null) {
                        // This changes the shared bean itself, so the type stays "image" for later
                        // taps and for everything else that holds this bean.
                        bean.setType("image");
                    }
                    new ResourceShowDialog(getContext(), bean).show();
                }
            });
            // The page added here is also the returned key, which isViewFromObject compares by
            // identity.
            container.addView(page);
            return page;
        }
    }
}
