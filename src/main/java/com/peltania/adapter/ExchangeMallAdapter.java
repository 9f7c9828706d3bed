/*
 * Renders coupon-mall entries in a recycler list, each row showing a coupon name, its flower price
 * and an image picked by the coupon's state. The base adapter creates rows through createHolder,
 * which builds an ExchangeMallHolder that looks up the three views once. It binds rows through
 * bindItem, which casts the raw item to CouponsMallBean and hands it to bindCoupon. All rows share
 * the one layout set in initLayout.
 */
package com.peltania.adapter;

import android.content.Context;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.CouponsMallBean;
import com.peltania.image.loader.ImageLoader2;

import java.util.List;

public class ExchangeMallAdapter extends BaseRecyclerAdp {
    public ExchangeMallAdapter(Context context, List items) {
        super(context, items);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_exchange_mall);
    }

    /**
     * Picks one of three looks per coupon. Stock at or below zero is checked first, so a coupon
     * with amount 0 shows the complete image even if the user is also at the limit. Otherwise a
     * non-zero limit that the user's count has reached (for example limit 3 and count 3) shows the
     * received image; a limit of 0 never triggers this. Every branch sets both text colours
     * because holders are reused across rows.
     */
    public void bindCoupon(ExchangeMallHolder holder, CouponsMallBean bean, int position, int viewtype) {
        holder.nameView.setText(bean.getCoupon_name());
        if (bean.getCoupon_amount() <= 0) {
            ImageLoader2.displayImage(bean.getComplete_original(), holder.imageView );
            holder.flowerView.setTextColor(context.getResources().getColor(R.color.color_16_text));
            holder.nameView.setTextColor(context.getResources().getColor(R.color.color_16_text));
            holder.flowerView.setText(bean.getFlower_number() + " 鲜花");
        } else {
            if(bean.getLimited_number()!=0&&bean.getUser_coupon_count()>=bean.getLimited_number()){
                holder.flowerView.setText(bean.getFlower_number() + " 鲜花");
                ImageLoader2.displayImage(bean.getReceived_original(), holder.imageView );

                holder.flowerView.setTextColor(context.getResources().getColor(R.color.color_16_text));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_16_text));

            }else {
                int flowerNumber = bean.getFlower_number();
                // Only the available state formats the price as HTML, so the number and the suffix
                // get separate inline colours.
                holder.flowerView.setText(Html.fromHtml("<font color='#5089fc'>"+flowerNumber+"</font>" + "<font color='#8C8C8C'> 鲜花</font>"));
                holder.flowerView.setTextColor(context.getResources().getColor(R.color.color_16_text));
                holder.nameView.setTextColor(context.getResources().getColor(R.color.color_14_text));
                ImageLoader2.displayImage(bean.getCoupon_original_thumb(), holder.imageView);
            }
        }
    }

    public ExchangeMallHolder newHolder(BaseAdapterEh helper, int viewType) {
        return new ExchangeMallHolder(helper, viewType);
    }

    public class ExchangeMallHolder extends ViewHolder {
        TextView nameView, flowerView;

        ImageView imageView;

        public ExchangeMallHolder(BaseRecyclerAdp<CouponsMallBean, ExchangeMallHolder>.BaseAdapterEh<ExchangeMallHolder> helper, int viewType) {
            super(helper, viewType);
            nameView = (TextView) helper.findView(R.id.iem_coupons_type);
            flowerView = (TextView) helper.findView(R.id.iem_fower_num);
            imageView = (ImageView) helper.findView(R.id.iem_imageView);
        }
    }

    @Override
    public void bindItem(ViewHolder holder, Object item, int position, int viewtype) {
        // The casts are unchecked: the item list must hold only CouponsMallBean objects, or
        // binding throws ClassCastException.
        bindCoupon((ExchangeMallHolder) holder, (CouponsMallBean) item, position, viewtype);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh helper, int viewType) {
        return newHolder(helper, viewType);
    }
}
