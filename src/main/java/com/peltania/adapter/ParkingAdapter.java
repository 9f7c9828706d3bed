/*
 * Binds a list of plain strings into the item_parking layout, writing each string as the text of
 * one row's message view.
 */
package com.peltania.adapter;

import android.content.Context;

import com.peltania.R;
import com.peltania.view.TextViewEh;

public class ParkingAdapter extends BaseRecyclerAdp<String, ParkingAdapter.ParkingHolder> {
    public ParkingAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_parking);
    }


    @Override
    public void bindItem(ParkingHolder holder, String data, int position, int viewType) {
        holder.msgView.setText(data);
    }

    @Override
    public ParkingHolder createHolder(BaseAdapterEh adpEh, int viewType) {
        return new ParkingHolder(adpEh,viewType);
    }



    public class ParkingHolder extends ViewHolder {
        TextViewEh msgView ;
        public ParkingHolder(BaseAdapterEh<ParkingHolder> adapterEh, int viewType) {
            super(adapterEh, viewType);
            // Only view type 0 looks up msgView, which bindItem writes each row's string into.
            switch (viewType) {
                // 默认
                case 0:
                    msgView = adapterEh.findView(R.id.ip_msg);
                    break;


            }
        }
    }
}
