/*
 * Lists the dishes of a canteen bill. Each MenuList row shows the menu name, the number prefixed
 * with "×" and, prefixed with "￥", the value Arithmetic.cheng returns for price and number.
 */
package com.peltania.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.MenuList;
import com.peltania.utils.Arithmetic;

/**
 * 食堂账单
 */
public class CanteenBillsAdapter extends BaseRecyclerAdp<MenuList, CanteenBillsAdapter.MenuHolder> {
    public CanteenBillsAdapter(Context context) {
        // No list is passed, so nothing is shown until setData supplies one.
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_canteen_bill);
    }

    @Override
    public void bindItem(MenuHolder holderData, MenuList item, int position, int viewType) {
        holderData.nameView.setText(item.getMenu_name());
        holderData.numView.setText("×" + item.getNumber());
        holderData.moneyView.setText("￥" + Arithmetic.cheng(item.getPrice(), item.getNumber()));
    }

    @Override
    public MenuHolder createHolder(BaseAdapterEh baseAdapterEh, int viewType) {
        return new MenuHolder(baseAdapterEh, viewType);
    }

    public class MenuHolder extends ViewHolder {
        TextView nameView;
        TextView numView;
        TextView moneyView;

        public MenuHolder(BaseRecyclerAdp<MenuList, MenuHolder>.BaseAdapterEh<MenuHolder> baseAdapterEh, int viewType) {
            super(baseAdapterEh, viewType);
            // Views are found only for view type 0, the layout registered in initLayout.
            if (viewType == 0) {
                nameView = baseAdapterEh.findView(R.id.icb_name_tv);
                numView = baseAdapterEh.findView(R.id.icb_num_tv);
                moneyView = baseAdapterEh.findView(R.id.icb_money_tv);
            }
        }
    }
}
