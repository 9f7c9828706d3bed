/*
 * Lists entries by name in a single-layout recycler, taking AddressAddInfo items and showing each
 * one's name in a title view. createHolder and bindItem are the base adapter's hooks. They
 * delegate to newHolder and bindOrder, and the cast of each item is unchecked.
 */
package com.peltania.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.AddressAddInfo;

import java.util.List;

public class MyOrderAdapter extends BaseRecyclerAdp {
    public MyOrderAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_my_order);
    }

    public void bindOrder(MyOrderHolder holder, AddressAddInfo item, int position, int viewtype) {
        holder.titleView.setText(item.getName());
    }

    public MyOrderHolder newHolder(BaseAdapterEh helper, int viewType) {
        return new MyOrderHolder(helper, viewType);
    }

    public class MyOrderHolder extends ViewHolder {
        TextView titleView;

        public MyOrderHolder(BaseRecyclerAdp<AddressAddInfo, MyOrderHolder>.BaseAdapterEh<MyOrderHolder> helper, int viewType) {
            super(helper, viewType);
            // The title view is looked up only when viewType is 0; for other types titleView stays
            // null.
            switch (viewType) {
                case 0:
                    titleView=(TextView) helper.findView(R.id.imo_title_tv);
                    break;
            }
        }
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position, int viewtype) {
        bindOrder((MyOrderHolder) holder, (AddressAddInfo) item, position, viewtype);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh helper, int viewType) {
        return newHolder(helper, viewType);
    }
}
