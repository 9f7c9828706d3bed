/*
 * Binds coupon records into rows of the coupon list, with colours, badge text and row background
 * chosen by a mode fixed at construction. The constructor resolves three colours from the mode.
 * The holder constructor applies those colours and the badge once per created view. bindCoupon
 * fills the per-coupon text, amount, background, validity range and selection mark on every bind.
 * setSelectedId stores one coupon id and redraws every row, so only the row whose id matches shows
 * the select image.
 */
package com.peltania.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.CouponsBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;

import java.math.BigDecimal;

public class CouponsAdapter extends BaseRecyclerAdp {

    /**
     * Drives the colour set, the badge text and arrow, and whether the row background depends on
     * the coupon's use type.
     */
    private int mode;
    private final int mainTextColor;
    private final int expiredTextColor;
    private final int tagColor;
    /**
     * Id of the coupon whose select image is shown; while it is null or empty, no row shows it.
     */
    private String selectedId;

    public CouponsAdapter(Context context,int mode) {
        super(context);
        this.mode = mode;
        // Modes 1 and 2 share their text colours and differ only in the badge colour; every other
        // mode, including 0 and 3, takes the default set.
        switch (mode){
            case 1:
                mainTextColor = context.getResources().getColor(R.color.color_05_text);
                expiredTextColor = context.getResources().getColor(R.color.coupon_text_guoqi);
                tagColor = context.getResources().getColor(R.color.color_07_bg);
                break;
            case 2:
                mainTextColor = context.getResources().getColor(R.color.color_05_text);
                expiredTextColor = context.getResources().getColor(R.color.coupon_text_guoqi);
                tagColor = context.getResources().getColor(R.color.pay_red);
                break;
            default:
                mainTextColor = context.getResources().getColor(R.color.color_04_text);
                expiredTextColor = context.getResources().getColor(R.color.color_13_text);
                tagColor = context.getResources().getColor(R.color.color_13_text);
                break;
        }
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_coupons);
    }

    public void setSelectedId(String selectedId) {
        // The whole list is redrawn because the previously selected row must hide its mark as well
        // as the new one showing it.
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public void bindItem(ViewHolder h, Object data, int position, int itemViewType) {
        // Items must be CouponsBean and holders must come from createHolder, or these casts throw
        // ClassCastException.
        bindCoupon((CouponViewHolder) h, (CouponsBean) data, position, itemViewType);
    }

    @Override
    public ViewHolder createHolder(BaseAdapterEh holder, int viewType) {
        return newViewHolder(holder, viewType);
    }

    public void bindCoupon(CouponViewHolder holder, CouponsBean item, int position, int itemViewType){
        holder.descriptionText.setText(item.getRemark());
        holder.nameText.setText(item.getCoupon_name());
        holder.moneyText.setText(item.getAmount());
        // Type 3 shows the amount as a discount rate: amount times 10, truncated to one decimal
        // place, trailing zeros dropped. For example "0.85" gives 8.5, "0.8" gives 8.0 and then
        // "8", "0.856" gives 8.5, and "1" gives 10.0, which prints as "10" because toPlainString
        // avoids exponent form. A non-numeric amount makes the BigDecimal constructor throw
        // NumberFormatException.
        if(item.getCoupon_type() == 3){
            holder.unitText.setText(R.string.zhe);
            BigDecimal moneyZhe = (new BigDecimal(item.getAmount())).multiply(new BigDecimal(10)).setScale(1, BigDecimal.ROUND_DOWN);
            String moneyStr = moneyZhe.stripTrailingZeros().toPlainString();
            holder.moneyText.setText(moneyStr);
        }else{
            holder.moneyText.setText(item.getAmount());
            holder.unitText.setText(R.string.yuan);
        }
        // Modes 1 and 2 use one fixed background; any other mode picks the background by use type,
        // and unlisted use types fall back to the general one.
        switch (mode){
            case 1:
            case 2:
                holder.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_received);
                break;
            default:
                switch (item.getUse_type()) {
                    case 1: //餐券
                        holder.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_canteen);
                        break;
                    case 3://洗车券
                        holder.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_clean_car);
                        break;
                    case 6://滴滴券
                        holder.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_didi);
                        break;
                    case 14://周边优惠券
                        holder.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_around);
                        break;
                    default://不分类型
                        holder.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_all);
                        break;
                }
                break;
        }
        // Both ends of the validity range are formatted with the same "yyyy.MM.dd" pattern and
        // joined with a hyphen.
        holder.endTimeText.setText("使用期限："+ DateTimeUtil.toTimePhpToJava(item.getValid_date(), "yyyy.MM.dd") + "-" + DateTimeUtil.toTimePhpToJava(item.getOverdue_date(), "yyyy.MM.dd"));
        // Every branch sets the visibility explicitly, because a recycled holder may still be
        // showing the mark from an earlier row.
        if(!AbStrUtil.isEmpty(selectedId)) {
            if (item.getId().equals(selectedId)) {
                holder.selectImage.setVisibility(View.VISIBLE);
            } else {
                holder.selectImage.setVisibility(View.GONE);
            }
        }else{
            holder.selectImage.setVisibility(View.GONE);
        }
    }

    public CouponViewHolder newViewHolder(BaseAdapterEh holder, int viewType){
        return new CouponViewHolder(holder, viewType);
    }

    public class CouponViewHolder extends ViewHolder {
        TextView nameText;
        TextView moneyText;
        TextView unitText;
        TextView descriptionText;
        TextView endTimeText;
        ImageView selectImage;
        RelativeLayout parentLayout;
        TextView typeText;

        public CouponViewHolder(BaseRecyclerAdp<CouponsBean, CouponViewHolder>.BaseAdapterEh<CouponViewHolder> holder, int viewType) {
            super(holder, viewType);
            // Views are looked up only for view type 0, and bindCoupon uses them without null
            // checks, so it needs holders of that type.
            switch (viewType) {
                case 0:
                    nameText = (TextView) holder.findView(R.id.ic_name);
                    moneyText = (TextView) holder.findView(R.id.ic_money);
                    descriptionText = (TextView) holder.findView(R.id.ic_description);
                    endTimeText = (TextView) holder.findView(R.id.ic_end_time);
                    unitText = (TextView) holder.findView(R.id.ic_renminbi);
                    selectImage = (ImageView) holder.findView(R.id.ic_select_img);
                    parentLayout = (RelativeLayout) holder.findView(R.id.ic_parent_lay);
                    typeText = (TextView) holder.findView(R.id.ic_type_tv);
                    // These colours depend only on the mode, so they are applied once when the
                    // holder is created rather than on every bind.
                    nameText.setTextColor(mainTextColor);
                    moneyText.setTextColor(expiredTextColor);
                    unitText.setTextColor(expiredTextColor);
                    descriptionText.setTextColor(expiredTextColor);
                    endTimeText.setTextColor(expiredTextColor);
                    typeText.setTextColor(tagColor);
                    // Mode 0 hides the badge. Modes 1 to 3 set its text, and any other mode shows
                    // it with whatever text the layout holds.
                    typeText.setVisibility(mode == 0?View.GONE:View.VISIBLE);
                    switch (mode){
                        case 0:
                            break;
                        case 1:
                            typeText.setText(R.string.yishiyong);
                            break;
                        case 2:
                            typeText.setText(R.string.yiguoqi);
                            break;
                        case 3:
                            typeText.setText(R.string.lijishiyong);
                            break;
                    }
                    // Only mode 3 gets the small right arrow; every other mode clears the compound
                    // drawables.
                    if(mode == 3){
                        typeText.setCompoundDrawablesWithIntrinsicBounds(0,0,R.drawable.ic_arrow_small,0);
                    }else{
                        typeText.setCompoundDrawablesWithIntrinsicBounds(0,0,0,0);
                    }
                    break;
            }
        }
    }
}
