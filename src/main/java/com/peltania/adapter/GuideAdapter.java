/*
 * Pages a guide pager from a fixed array of drawable ids, currently holding one page, and reports
 * completion to a GuideFinishListener. instantiateItem inflates each page fresh, adds it to the
 * container and returns the view itself as the page key.
 */
package com.peltania.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.peltania.R;
import com.peltania.utils.ImageUtil;
import com.peltania.utils.SharedXmlUtil;
import com.peltania.view.CuImageView;
import com.peltania.view.TextViewEh;

public class GuideAdapter extends com.peltania.viewpager.BasePagerAdapter {
    Activity activity;

    int[] guideImages;

    GuideFinishListener finishListener;

    public GuideAdapter(Activity activity, GuideFinishListener finishListener) {
        this.activity = activity;
        this.finishListener = finishListener;
        guideImages = new int[]{R.drawable.guide1};
    }

    @Override
    public int getCount() {
        return guideImages.length;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = View.inflate(activity, R.layout.item_guide, null);
        CuImageView imageView = (CuImageView) v.findViewById(R.id.ig_imageview);
        imageView.setImageBitmap(ImageUtil.readBitMap(activity, guideImages[position]));
        TextViewEh btnExperience = (TextViewEh) v.findViewById(R.id.ig_lijitiyan);
        // Only the final page shows the button; with one image, page 0 is both first and last.
        // Clicking it stores one first-open flag in the "user" preferences and deletes an older
        // one, then tells the listener, if one was given, to finish.
        if (guideImages.length - 1 == position) {
            btnExperience.setVisibility(View.VISIBLE);
            btnExperience.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SharedXmlUtil share=new SharedXmlUtil(activity, "user");
                    share.write("first_open_2.1.5", "1");
                    share.delete("first_open_2.0.9");

                    if (finishListener != null)
                        finishListener.onFinish();
                }
            });
        } else
            btnExperience.setVisibility(View.GONE);
        container.addView(v);
        return v;
    }

    public interface GuideFinishListener {
        void onFinish();
    }
}
