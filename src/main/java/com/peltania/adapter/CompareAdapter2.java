/*
 * Supplies exactly four square thumbnails, one for each of the A to D images of a CompareBean. The
 * side length is computed once in the constructor from the screen width, and all four ImageViews
 * share a single LayoutParams object built from it.
 */
package com.peltania.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.peltania.R;
import com.peltania.bean.CompareBean;
import com.peltania.image.loader.ImageLoader2;

public class CompareAdapter2 extends BaseAdapter {

    Context context;
    CompareBean compare;
    int itemWidth;
    LinearLayout.LayoutParams layoutParams;

    public CompareAdapter2(Context context, CompareBean compare) {
        this.context = context;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Subtracts 50 dp of horizontal space and divides the rest by four; for example, a
        // 1080-pixel-wide screen at density 3 gives (1080 - 150) / 4 = 232 pixels per side after
        // truncation.
        this.itemWidth = (int) ((dm.widthPixels - 50 * dm.density) / 4);
        this.compare = compare;
        layoutParams = new LinearLayout.LayoutParams(itemWidth, itemWidth);
    }

    @Override
    public int getCount() {
        // Always four items, whatever the bean holds; getItem returns null, so callers cannot read
        // data back through the adapter.
        return 4;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView icon;
        // Each call inflates a new item view and does not reuse convertView. Positions 0 to 3
        // select images A to D, and any other position returns the convertView that was passed in.
        switch (position) {
            case 0:
                convertView = View.inflate(context, R.layout.item_cleancar_compare, null);
                icon = (ImageView) convertView.findViewById(R.id.icc_msg);
                icon.setLayoutParams(layoutParams);
                ImageLoader2.displayImage(compare.getImageA_thumb(), icon);
                break;
            case 1:
                convertView = View.inflate(context, R.layout.item_cleancar_compare, null);
                icon = (ImageView) convertView.findViewById(R.id.icc_msg);
                icon.setLayoutParams(layoutParams);
                ImageLoader2.displayImage(compare.getImageB_thumb(), icon);
                break;
            case 2:
                convertView = View.inflate(context, R.layout.item_cleancar_compare, null);
                icon = (ImageView) convertView.findViewById(R.id.icc_msg);
                icon.setLayoutParams(layoutParams);
                ImageLoader2.displayImage(compare.getImageC_thumb(), icon);
                break;
            case 3:
                convertView = View.inflate(context, R.layout.item_cleancar_compare, null);
                icon = (ImageView) convertView.findViewById(R.id.icc_msg);
                icon.setLayoutParams(layoutParams);
                ImageLoader2.displayImage(compare.getImageD_thumb(), icon);
                break;
        }
        return convertView;
    }
}
