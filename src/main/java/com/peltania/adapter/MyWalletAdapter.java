/*
 * Presents a fixed menu of six wallet actions, each an icon with a label. The constructor replaces
 * the items list with ImageBean entries built from drawable ids and string resources, so their
 * order sets each action's position. Rows bind through bindItem, which casts each item to
 * ImageBean and lets bindWallet set the label and icon.
 */
package com.peltania.adapter;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.ImageBean;

import java.util.ArrayList;

public class MyWalletAdapter extends BaseRecyclerAdp {

    public MyWalletAdapter(Context context) {
        super(context);

        // A new list replaces whatever the base constructor set. The labels read this.context,
        // which super(context) must already have set.
        items = new ArrayList();
        items.add(new ImageBean(R.drawable.ic_ecard_pay, this.context.getResources().getString(R.string.fukuan)));
        items.add(new ImageBean(R.drawable.ic_ecard_recharge, this.context.getResources().getString(R.string.chongzhi)));
        items.add(new ImageBean(R.drawable.ic_ecard_coupons, this.context.getResources().getString(R.string.youhuiquan)));
        items.add(new ImageBean(R.drawable.ic_ecard_transaction_details,this.context.getResources().getString(R.string.jiaoyimingxi)));
        items.add(new ImageBean(R.drawable.ic_ecard_report_the_loss,this.context.getResources().getString(R.string.guashi)));
        items.add(new ImageBean(R.drawable.ic_ecard_pay_pwd,this.context.getResources().getString(R.string.zhifumima)));
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_my_wallet);
    }

    public void bindWallet(MyWalletHolder holder, ImageBean item, int position, int viewtype) {
        holder.nameView.setText(item.getName());
        // getImgRes returns the drawable id given at construction, and setImageResource applies it
        // directly.
        holder.iconView.setImageResource(item.getImgRes());
    }

    public MyWalletHolder newHolder(BaseAdapterEh helper, int viewType) {
        return new MyWalletHolder(helper, viewType);
    }

    class MyWalletHolder extends ViewHolder {
        private TextView nameView;
        private ImageView iconView;

        /**
         * Both views are looked up once per holder, whatever the viewType.
         */
        public MyWalletHolder(BaseRecyclerAdp<ImageBean, MyWalletHolder>.BaseAdapterEh<MyWalletHolder> helper, int viewType) {
            super(helper, viewType);
            nameView=(TextView) helper.findView(R.id.imw_tv_name);
            iconView=(ImageView) helper.findView(R.id.imw_img);
        }
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position, int viewtype) {
        bindWallet((MyWalletHolder) holder, (ImageBean) item, position, viewtype);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh helper, int viewType) {
        return newHolder(helper, viewType);
    }
}
