/*
 * Lists the dishes of a confirmed order, one row per ItemDishInfo with name, count and amount, all
 * in one fixed text colour. It is built with its bean list already supplied, as
 * ReserveOrderListAdapter does for each order's nested list.
 */
package com.peltania.adapter;

import android.content.Context;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.ItemDishInfo;
import com.peltania.http.LogUtil;
import com.peltania.utils.Arithmetic;

import java.util.List;

/**
 *
 * 确认订单适配器
 */

public class SettlementAdapter1 extends BaseRecyclerAdp<ItemDishInfo,SettlementAdapter1.DishViewHolder> {


    private final String  tag = SettlementAdapter1.class.getSimpleName();
    /**
     * beans must be non-null because its size is logged; the raw List goes to the base class
     * without a type check.
     */
    public SettlementAdapter1(Context context, List beans) {
        super(context,beans);
        LogUtil.i(true,tag,"SettlementAdapter1: SettlementAdapter1: [context, beans]="+beans.size());
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_canteen_bill);
    }

    @Override
    public void bindItem(DishViewHolder holder, ItemDishInfo dishInfo, final int position, int indexType) {

        bindDish(holder,dishInfo,position);

    }

    @Override
    public DishViewHolder createHolder(BaseRecyclerAdp.BaseAdapterEh adapter, int layoutType) {
        return new DishViewHolder(adapter,layoutType);
    }


    /**
     * 设置菜品
     */
    private void bindDish(DishViewHolder holder, ItemDishInfo dishInfo, int position) {

        LogUtil.i(tag,"SettlementAdapter1 : initData: [holder, dishInfo, position]content1="+dishInfo+"  content2= "+position);
        holder.nameText.setText(dishInfo.getDishBean().getMenu_name());
        holder.numText.setText("×" + dishInfo.getNum());
        // The count is shown after "×"; the amount is Arithmetic.cheng applied to the menu price
        // string and the count as a string, shown after "¥".
        holder.moneyText.setText("¥" + Arithmetic.cheng(dishInfo.getDishBean().getMenu_price(), "" + dishInfo.getNum()));

    }

    /**
     * viewholder
     */
    public class DishViewHolder extends ViewHolder {
        TextView numText;
        TextView nameText;
        TextView moneyText;

        public DishViewHolder(BaseRecyclerAdp.BaseAdapterEh adapter, int layoutType) {
            super(adapter, layoutType);
            numText = (TextView) adapter.findView(R.id.icb_num_tv);
            nameText = (TextView) adapter.findView(R.id.icb_name_tv);
            moneyText = (TextView) adapter.findView(R.id.icb_money_tv);

            // Colours are set once when the holder is created rather than on each bind, since
            // every row uses the same colour.
            numText.setTextColor(context.getResources().getColor(R.color.color_13_text));
            nameText.setTextColor(context.getResources().getColor(R.color.color_13_text));
            moneyText.setTextColor(context.getResources().getColor(R.color.color_13_text));

        }



    }


}
