/*
 * Shows car brands grouped into sections for a pinned-header list. Each CarBrandListBean is one
 * section: its name becomes the header text and its brand list supplies the rows.
 * PinnedSectionAdapter maps flat list positions to a section and a row, then calls getSectionView
 * or getChildView here. Tapping a brand posts an EventMessage with code 104 and the brand name on
 * the default EventBus, then finishes the host activity.
 */
package com.peltania.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.bean.CarBrandBean;
import com.peltania.bean.CarBrandListBean;
import com.peltania.event.EventMessage;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.view.TextViewEh;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CarBrandAdapter extends PinnedSectionAdapter {

    private final String TAG = CarBrandAdapter.class.getSimpleName();
    List<CarBrandListBean> brands;
    private Activity activity;

    public CarBrandAdapter(Activity activity, List<CarBrandListBean> brands) {
        this.brands = brands;
        this.activity = activity;
    }

    /**
     * notifyDataSetChanged matters here because PinnedSectionAdapter clears its cached counts and
     * position maps in that override; without it the old counts would stay in use.
     */
    public void setBrands(List<CarBrandListBean> brands) {
        this.brands = brands;
        notifyDataSetChanged();
    }

    @Override
    public int getSectionCount() {

        if (brands == null) {
            return 0;
        }
        return brands.size();
    }

    @Override
    public int getCountInSection(int section) {

        // A null list gives no sections, and a section whose brand list is null counts as empty,
        // so only its header is shown.
        if (brands == null || brands.get(section).getBrand() == null) {
            return 0;
        }
        return brands.get(section).getBrand().size();
    }

    @Override
    public Object getChildItem(int section, int position) {

        return brands.get(section).getBrand().get(position);
    }

    @Override
    public long getChildItemId(int section, int position) {

        return position;
    }

    @Override
    public View getChildView(int section, int position, View convertView, ViewGroup parent) {

        ItemHolder itemHolder = null;
        // Views are inflated only when none is recycled. A recycled view is cast to ItemHolder,
        // which works because PinnedSectionAdapter gives headers and children different view
        // types, so a header view is never passed in here.
        if (convertView == null) {
            itemHolder = new ItemHolder();
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_car_brand, null);
            itemHolder.nameView = (TextViewEh) convertView.findViewById(R.id.icb_name);
            itemHolder.imageView = (ImageView) convertView.findViewById(R.id.icb_image);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (ItemHolder) convertView.getTag();
        }

        final CarBrandBean brand = brands.get(section).getBrand().get(position);
        // The listener is set on every bind, so a recycled row posts the brand it now shows rather
        // than the one it was first created for.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EventMessage(104, brand.getB_name()));
                activity.finish();
            }
        });
        itemHolder.nameView.setText(brand.getB_name());
        ImageLoader2.displayImage(brand.getImg_url(), itemHolder.imageView);
        return convertView;
    }

    @Override
    public View getSectionView(int section, View convertView, ViewGroup parent) {

        HeadHolder headHolder = null;
        if (convertView == null) {
            headHolder = new HeadHolder();
            LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.item_canteenlinked_head, null);
            headHolder.textView = (TextViewEh) convertView.findViewById(R.id.textItem);
            convertView.setTag(headHolder);
        } else {
            headHolder = (HeadHolder) convertView.getTag();
        }

        convertView.setClickable(false);
        headHolder.textView.setText(brands.get(section).getName());
        return convertView;
    }

    class HeadHolder {
        TextViewEh textView;
    }

    class ItemHolder {
        TextViewEh nameView;
        ImageView imageView;
    }
}
