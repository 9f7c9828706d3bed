/*
 * Pages through four zoomable images taken from one CompareBean. Each page inflates item_compare,
 * caps TouchImageView zoom at 4x and loads image A, B, C or D for positions 0 to 3 through
 * ImageLoader2, then adds the view to the pager container.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.peltania.R;
import com.peltania.bean.CompareBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.view.TouchImageView;
import com.peltania.viewpager.BasePagerAdapter;

public class CompareAdapter extends BasePagerAdapter {
    private final static String TAG = "CompareAdapter";
    CompareBean compareBean;
    Context context;

    public CompareAdapter(Context context, CompareBean compareBean) {
        this.context = context;
        this.compareBean = compareBean;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = null;
        TouchImageView imgView;
        // The position picks only which image is loaded; every case inflates the same layout with
        // the same zoom cap.
        switch (position) {
            case 0:
                view = View.inflate(context, R.layout.item_compare, null);
                imgView = (TouchImageView) view.findViewById(R.id.icc_msg);
                imgView.setMaxZoom(4.0f);
                ImageLoader2.displayImage(compareBean.getA_image(), imgView);
                break;
            case 1:
                view = View.inflate(context, R.layout.item_compare, null);
                imgView = (TouchImageView) view.findViewById(R.id.icc_msg);
                imgView.setMaxZoom(4.0f);
                ImageLoader2.displayImage(compareBean.getB_image(), imgView);
                break;
            case 2:
                view = View.inflate(context, R.layout.item_compare, null);
                imgView = (TouchImageView) view.findViewById(R.id.icc_msg);
                imgView.setMaxZoom(4.0f);
                ImageLoader2.displayImage(compareBean.getC_image(), imgView);
                break;
            case 3:
                view = View.inflate(context, R.layout.item_compare, null);
                imgView = (TouchImageView) view.findViewById(R.id.icc_msg);
                imgView.setMaxZoom(4.0f);
                ImageLoader2.displayImage(compareBean.getD_image(), imgView);
                break;
        }
        // The page view is both added to the container and returned as the page's key object.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // Fixed at four to match the four image cases, so the pager asks instantiateItem only for
        // positions 0 to 3.
        return 4;
    }
}
