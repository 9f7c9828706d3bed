/*
 * Binds cart lines in a BaseRecyclerAdp list. Each row shows a dish's name, its quantity and the
 * line total, with plus and minus buttons that change the quantity on the ItemDishInfo in place.
 * Each change posts an EventMessage carrying the dish on the default EventBus, code 70 for an
 * increase and 71 for a decrease. bindItem and createHolder only delegate to the public
 * bindCartItem and createCartHolder.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.ItemDishInfo;
import com.peltania.event.EventMessage;
import com.peltania.utils.ToastUtil;

import de.greenrobot.event.EventBus;

import java.math.BigDecimal;

public class ShoppingCartAdapter extends BaseRecyclerAdp<ItemDishInfo, ShoppingCartAdapter.CartItemHolder> {

    public ShoppingCartAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_settlement_shopcar);
    }

    @Override
    public void bindItem(CartItemHolder holder, final ItemDishInfo dish, final int pos, int viewType) {
        bindCartItem(holder, dish, pos, viewType);
    }

    @Override
    public CartItemHolder createHolder(BaseAdapterEh helper, int viewType) {
        return createCartHolder(helper, viewType);
    }

    public void bindCartItem(CartItemHolder holder, final ItemDishInfo dish, final int pos, int viewType) {
        bindTexts(holder, dish, pos);
        bindDecreaseButton(holder, dish, pos);
        bindIncreaseButton(holder, dish, pos);
    }

    public CartItemHolder createCartHolder(BaseAdapterEh helper, int viewType) {
        return new CartItemHolder(helper, viewType);
    }

    private void bindIncreaseButton(CartItemHolder holder, final ItemDishInfo dish, int pos) {
        holder.increaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The limit is the dish bean's number string, which must parse as an integer. With
                // a limit of 3 and a quantity of 3, the tap shows the kucunbuzu toast and adds
                // nothing.
                int num = dish.getNum();
                // the stock count limits how many can be added
                if (num < Integer.parseInt(dish.getDishBean().getNumber())) {
                    dish.setNum(++num);
                    EventBus.getDefault().post(new EventMessage(70, dish));
                    // Rebinding the rows shows the new quantity and line total.
                    notifyDataSetChanged();
                } else {
                    ToastUtil.show(context, R.string.kucunbuzu, 0);
                }
            }
        });
    }

    private void bindDecreaseButton(CartItemHolder holder, final ItemDishInfo dish, int pos) {
        holder.decreaseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = dish.getNum();
                // The quantity stays at zero or above: at 0 the tap does nothing and posts no
                // event.
                if (num > 0) {
                    dish.setNum(--num);
                    EventBus.getDefault().post(new EventMessage(71, dish));
                }
            }
        });
    }

    private void bindTexts(CartItemHolder holder, ItemDishInfo item, int position) {
        holder.nameView.setText(item.getDishBean().getMenu_name());
        holder.numberView.setText(item.getNum() + "");
        holder.priceView.setText("\u00A5" + formatSubtotal(item));
    }

    /**
     * The line total is the menu price times the quantity, computed with BigDecimal and shown by
     * bindTexts after the U+00A5 currency sign.
     */
    private String formatSubtotal(ItemDishInfo item) {

        return new BigDecimal(item.getDishBean().getMenu_price()).multiply(new BigDecimal(item.getNum())).toString();
    }

    public class CartItemHolder extends ViewHolder {

        TextView nameView, numberView, priceView;
        View decreaseButton, increaseButton;

        public CartItemHolder(BaseRecyclerAdp<ItemDishInfo, CartItemHolder>.BaseAdapterEh<CartItemHolder> helper, int viewType) {
            super(helper, viewType);
            // Only view type 0 looks up the row's views; type 1 leaves all five fields null.
            switch (viewType) {
                case 0:
                    decreaseButton = (View) helper.findView(R.id.ipj_delete);
                    increaseButton = (View) helper.findView(R.id.ipj_add);
                    numberView = (TextView) helper.findView(R.id.ipj_dish_num);
                    nameView = (TextView) helper.findView(R.id.ipj_name);
                    priceView = (TextView) helper.findView(R.id.ipj_price);
                    break;
                case 1:
                    break;
            }
        }
    }
}
