/*
 * Shows a flower transaction log as list rows of remark, formatted time and a signed amount.
 * createHolder builds a FlowersHolder that resolves the three TextViewEh views, and bindItem casts
 * each item to FlowersBean before bindFlower fills them.
 */
package com.peltania.adapter;

import android.content.Context;

import com.peltania.R;
import com.peltania.bean.FlowersBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.view.TextViewEh;

public class FlowersAdapter extends BaseRecyclerAdp {
    public FlowersAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_flowers);
    }

    /**
     * A null bean is skipped, so the reused holder keeps whatever it last showed.
     */
    public void bindFlower(FlowersHolder holder, FlowersBean bean, int position, int viewtype) {
        if (bean != null) {
            holder.nameView.setText(bean.getRemark());
            // addtime goes through DateTimeUtil with a pattern that gives date and minutes,
            // separated by two spaces.
            holder.timeView.setText(DateTimeUtil.toTimePhpToJava(bean.getAddtime(), "yyyy-MM-dd  HH:mm"));
            String num = bean.getNum();
            // The amount arrives as a string. Empty or exactly "0" prints "-0" in the muted
            // colour. Any other text takes its sign from log_type: type 2 gives "-" and the muted
            // colour, any other type gives "+" and the title colour, so num "15" reads "+15" or
            // "-15". A string such as "00" is not treated as zero and reads "+00".
            if (AbStrUtil.isEmpty(num) || num.equals("0")) {
                holder.moneyView.setText("-0");
                holder.moneyView.setTextColor(context.getResources().getColor(R.color.color_13_text));
            } else {
                if (bean.getLog_type() != 2) {
                    holder.moneyView.setText("+" + num);
                    holder.moneyView.setTextColor(context.getResources().getColor(R.color.bg_title));
                } else {
                    holder.moneyView.setText("-" + num);
                    holder.moneyView.setTextColor(context.getResources().getColor(R.color.color_13_text));
                }
            }

        }
    }

    public FlowersHolder newHolder(BaseAdapterEh helper, int viewType) {
        return new FlowersHolder(helper, viewType);
    }

    public class FlowersHolder extends ViewHolder {

        TextViewEh nameView, timeView, moneyView;

        public FlowersHolder(BaseRecyclerAdp<FlowersBean, FlowersHolder>.BaseAdapterEh<FlowersHolder> helper, int viewType) {
            super(helper, viewType);
            nameView = (TextViewEh) helper.findView(R.id.if_name);
            timeView = (TextViewEh) helper.findView(R.id.if_time);
            moneyView = (TextViewEh) helper.findView(R.id.if_money);
        }
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position, int viewtype) {
        bindFlower((FlowersHolder) holder, (FlowersBean) item, position, viewtype);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh helper, int viewType) {
        return newHolder(helper, viewType);
    }
}
