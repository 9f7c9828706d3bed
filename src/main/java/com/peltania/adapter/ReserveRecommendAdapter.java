/*
 * Binds recommended meal rows: name, price after a yuan sign, thumbnail, remark text, and a
 * sold-out state taken from the bean's number field.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.CanteenMealListBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.utils.AbStrUtil;

/**
 * 订餐推荐适配器
 */
public class ReserveRecommendAdapter extends BaseRecyclerAdp<CanteenMealListBean, ReserveRecommendAdapter.RecommendViewHolder> {

    public ReserveRecommendAdapter(Context context) {
        super(context);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_reserve_recommend);
    }

    @Override
    public void bindItem(RecommendViewHolder holder, CanteenMealListBean bean, int position, int indexType) {
        holder.nameText.setText(bean.getMenu_name());
        holder.moneyText.setText("￥" + bean.getMenu_price());
        // Loading is left to ImageLoader2, given the thumbnail address and the target view.
        ImageLoader2.displayImage(bean.getMenu_thumb(), holder.image);
        holder.contentText.setText(bean.getRmark());
        // number is parsed as an integer. A positive value such as "3" hides the sold-out label
        // and keeps the normal price colour, while an empty value or "0" shows the label and
        // switches the price colour. Both branches set visibility and colour because holders are
        // recycled.
        if (!AbStrUtil.isEmpty(bean.getNumber()) && Integer.parseInt(bean.getNumber()) > 0){
            holder.selloutText.setVisibility(View.GONE);
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.color_10_text));
        }else{
            holder.selloutText.setVisibility(View.VISIBLE);
            holder.moneyText.setTextColor(context.getResources().getColor(R.color.sellout_textcolor_));
        }

    }

    @Override
    public RecommendViewHolder createHolder(BaseRecyclerAdp.BaseAdapterEh adapter, int layoutType) {
        return new RecommendViewHolder(adapter, layoutType);
    }


    /**
     * 推荐viewholder
     */
    public class RecommendViewHolder extends ViewHolder {

        ImageView image;
        TextView nameText;
        TextView contentText;
        TextView moneyText;
        TextView selloutText;

        /**
         * Each child view is looked up once when the holder is made; bindItem only fills them.
         */
        public RecommendViewHolder(BaseRecyclerAdp.BaseAdapterEh adapter, int layoutType) {
            super(adapter, layoutType);
            image = (ImageView) adapter.findView(R.id.irr_img);
            nameText = (TextView) adapter.findView(R.id.irr_name_tv);
            contentText = (TextView) adapter.findView(R.id.irr_content_tv);
            moneyText = (TextView) adapter.findView(R.id.irr_money_tv);
            selloutText = (TextView) adapter.findView(R.id.irr_sellout_tv);
        }
    }


}
