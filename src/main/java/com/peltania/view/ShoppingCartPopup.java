/*
 * A popup listing shopping cart items in a RecyclerView with dividers. The list grows with its
 * content up to eight rows and then keeps a fixed height. The clear-all button records an
 * analytics event and asks for confirmation through DialogEh; on confirm it dismisses the popup
 * and posts EventMessage 131 with an empty string. Tapping the background dismisses the popup, and
 * an optional dark style recolours the header. Items arrive only through updateItems, which also
 * switches the list height.
 */
package com.peltania.view;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.adapter.ShoppingCartAdapter;
import com.peltania.bean.ItemDishInfo;
import com.peltania.event.EventMessage;
import com.peltania.utils.DialogEh;
import com.peltania.utils.UMengUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class ShoppingCartPopup extends PopupWindow {

    private Context context;
    private ShoppingCartAdapter adapter;
    private RecyclerView recyclerView;
    private int maxVisibleItems = 8;
    /**
     * The height used once the list exceeds maxVisibleItems; with a 50 px row this is 8 × 50 = 400
     * px.
     */
    private int maxListHeight;

    /**
     * height sets the popup's own height, and blur chooses the darker header colours. Outside
     * touches are not allowed to reach the popup, so it closes through its own views.
     */
    public ShoppingCartPopup(Context context, int height, boolean blur) {
        super(context);
        this.context = context;
        View convertView = LayoutInflater.from(context).inflate(R.layout.popupwind_shopingcar_content, null);
        setContentView(convertView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(height);

        // 这个是为了点击“返回Back”也能使其消失，并且并不会影响你的背景
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));

        initList(convertView);

        if (blur) {
            applyDarkStyle(convertView);
        }
        setOutsideTouchable(false);
        setFocusable(false);

        maxListHeight = maxVisibleItems * context.getResources().getDimensionPixelOffset(R.dimen.jiesuan_item_height);
        recyclerView.requestLayout();
    }

    public ShoppingCartPopup(Context context, int height) {
        this(context, height, false);
    }

    private void initList(View convertView) {
        recyclerView = (RecyclerView) convertView.findViewById(R.id.ac_listview_shopingcar);
        // Because the size is fixed, adapter changes do not resize the list by themselves;
        // updateItems changes the layout height and requests layout explicitly.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ShoppingCartAdapter(context);
        DividerItemDecoration decoration = new DividerItemDecoration(context, R.drawable.color_08_bg, LinearLayoutManager.VERTICAL);
        decoration.setDividerHeight(context.getResources().getDimensionPixelOffset(R.dimen.line_height));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        View clearAllView = convertView.findViewById(R.id.ac_clearall);
        clearAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The analytics event is sent on every tap, before the user confirms.
                UMengUtil.toUMeng(context, "click_emptyshoppingcat", "food_result");
                DialogEh dialogEh = new DialogEh(context);
                dialogEh.setContent(R.string.qingkonggouwuche);
                dialogEh.setClickListener(new DialogEh.ClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        //清空购物车
                        ShoppingCartPopup.this.dismiss();
                        EventBus.getDefault().post(new EventMessage(131, ""));
                    }

                    @Override
                    public void onCacel(View v) {
                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                dialogEh.show();
            }
        });

        // A tap anywhere on the root view not handled by a child closes the popup.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShoppingCartPopup.this.dismiss();
            }
        });
    }

    /**
     * Changes the trash icon, the text colours and the header background.
     */
    private void applyDarkStyle(View convertView) {
        TextView ac_clearall = (TextView) convertView.findViewById(R.id.ac_clearall);
        TextView p_left_tv = (TextView) convertView.findViewById(R.id.p_left_tv);
        RelativeLayout p_top = (RelativeLayout) convertView.findViewById(R.id.p_top);
        View _p_left_img = convertView.findViewById(R.id._p_left_img);
        ac_clearall.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_trash_clear_grey, 0, 0, 0);
        ac_clearall.setTextColor(context.getResources().getColor(R.color.color_04_text));
        p_left_tv.setTextColor(context.getResources().getColor(R.color.color_04_text));
        p_top.setBackgroundColor(context.getResources().getColor(R.color.order_item_bg));
        _p_left_img.setBackgroundColor(context.getResources().getColor(R.color.color_04_text));
    }


    /**
     * The list parent must be a RelativeLayout because of this cast. The height switches only when
     * the count crosses the limit: 9 items while wrapping fixes it at maxListHeight, and dropping
     * to 8 or fewer returns it to WRAP_CONTENT.
     */
    public void updateItems(List<ItemDishInfo> items) {
        adapter.setData(items);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) recyclerView.getLayoutParams();
        if (layoutParams.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            if (adapter.getItemCount() > maxVisibleItems) {
                layoutParams.height = maxListHeight;
                recyclerView.requestLayout();
            }
        } else {
            if (adapter.getItemCount() <= maxVisibleItems) {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                recyclerView.requestLayout();
            }
        }
    }
}
