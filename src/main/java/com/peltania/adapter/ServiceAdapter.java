/*
 * Fills the FunctionViewAdapter grid with one newly inflated cell per YijiaEnterBean, showing its
 * title and an icon chosen by its numeric type. setData replaces the items and calls refresh,
 * which rebuilds the rows and notifies the listener, so a listener must already be set.
 */
package com.peltania.adapter;

import android.content.Context;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.YijiaEnterBean;

import java.util.List;

public class ServiceAdapter extends FunctionViewAdapter<YijiaEnterBean> {

    private final String TAG4 = ServiceAdapter.class.getSimpleName();
    Context context;
    private SparseIntArray iconMap;

    public ServiceAdapter(Context mContext, List<YijiaEnterBean> functions) {
        super(functions);
        this.context = mContext;
        // Type codes 1 to 7 and 9 to 14 map to drawables; any other code gets the fallback in
        // createItemView.
        iconMap = new SparseIntArray(16);
        iconMap.put(1, R.drawable.shitang);
        iconMap.put(2, R.drawable.xiaozao);
        iconMap.put(3, R.drawable.xiawucha);
        iconMap.put(4, R.drawable.taocan);
        iconMap.put(5, R.drawable.dache);
        iconMap.put(6, R.drawable.xiche);
        iconMap.put(7, R.drawable.ic_more_attendance);
        iconMap.put(9, R.drawable.ic_house_keeping);
        iconMap.put(10, R.drawable.ic_cleaning);
        iconMap.put(11, R.drawable.ic_maintain);
        iconMap.put(12, R.drawable.ic_wash);
        iconMap.put(13, R.drawable.ic_more_reserve);
        iconMap.put(14, R.drawable.ic_around_store);
    }

    public void setData(List<YijiaEnterBean> functions) {
        this.items = functions;
        refresh();
    }

    @Override
    public View createItemView(int section, int row, final YijiaEnterBean function) {
        final View view = View.inflate(context, R.layout.item_service, null);
        TextView nameView = (TextView) view.findViewById(R.id.is_name);
        ImageView photoView = (ImageView) view.findViewById(R.id.is_photo);
        // The type string must parse as an integer; a non-numeric value throws
        // NumberFormatException while the cell is being built.
        int type = Integer.parseInt(function.getType());
        nameView.setText(function.getFunction_title());
        // unknown types fall back to the icon of type 1
        photoView.setImageResource(iconMap.get(type, iconMap.get(1)));
        return view;
    }
}
