/*
 * Renders the coupons a user can claim, one row per CouponsBean, through the base adapter's hooks.
 * initLayout picks the row layout, createHolder builds a CouponHolder that finds the row's views,
 * and bindItem passes each bean to bindCoupon. Binding fills in the text and the amount, picks a
 * background from the use type, and then sets the colors, background and claim indicator for one
 * of three states: already received, none left, or still claimable. The four text colors are
 * resolved once in the constructor and reused on every bind.
 */
package com.peltania.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.bean.CouponsBean;

import java.math.BigDecimal;

public class ReceiveCouponsAdapter extends BaseRecyclerAdp<CouponsBean,ReceiveCouponsAdapter.CouponHolder> {

    private final int normalTextColor ;
    private final int highlightTextColor ;
    private final int disabledTextColor ;
    private final int receivedTextColor;
    public ReceiveCouponsAdapter(Context context) {
        super(context);
        // getColor returns the resolved color int, so each bind can apply these colors without
        // another resource lookup.
        receivedTextColor=context.getResources().getColor(R.color.color_05_text);
        disabledTextColor = context.getResources().getColor(R.color.coupon_text_guoqi);
        highlightTextColor = context.getResources().getColor(R.color.color_13_text);
        normalTextColor = context.getResources().getColor(R.color.color_04_text);
    }

    @Override
    public void initLayout() {
        setLayoutRes(R.layout.item_get_coupons);
    }

    @Override
    public void bindItem(CouponHolder h, CouponsBean couponsBean, int position, int itemType) {
        bindCoupon(h,couponsBean,position,itemType);
    }

    @Override
    public CouponHolder createHolder(BaseAdapterEh eh, int viewType) {

        return createCouponHolder(eh,viewType);
    }

    /**
     * createHolder delegates here and passes the view type through; CouponHolder only finds its
     * views when that type is 0.
     */
    public CouponHolder createCouponHolder(BaseAdapterEh eh, int viewType) {
        return new CouponHolder(eh,viewType);
    }

    public void bindCoupon(CouponHolder h, CouponsBean cbean, int position, int itemType) {
        // effective_msg is parsed as HTML, so any markup in it is shown as styled text rather than
        // as literal tags.
        h.descriptionText.setText(Html.fromHtml(cbean.getEffective_msg()));
        h.nameText.setText(cbean.getCoupon_name());
        // For type 3 the amount is a fraction that is shown as a discount in tenths. Amount 0.85
        // becomes 8.5, 0.856 becomes 8.56 and is cut down to 8.5, and 1 becomes 10.0, which
        // stripTrailingZeros turns into 1E+1 and toPlainString prints as 10.
        if (cbean.getCoupon_type()==3){
            h.unitText.setText(R.string.zhe);
            String zhekou= new BigDecimal(cbean.getAmount()).multiply(new BigDecimal(10))
                    .setScale(1, BigDecimal.ROUND_DOWN).stripTrailingZeros().toPlainString();
            h.amountText.setText(zhekou);
        }else {
            h.amountText.setText(cbean.getAmount());
            h.unitText.setText(R.string.yuan);
        }

        // This background only holds for claimable coupons. The received and none-left branches
        // below replace it with the received background.
        switch (cbean.getUse_type()) {
            case 1:
                h.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_canteen);
                break;
            case 14:
                h.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_around);
                break;
            case 3:
                h.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_clean_car);
                break;
            case 6:
                h.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_didi);
                break;
            default:
                h.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_all);
        }

        h.nameText.setTextColor(normalTextColor);//set default color
        h.amountText.setTextColor(normalTextColor);
        h.descriptionText.setTextColor(highlightTextColor);
        h.unitText.setTextColor(normalTextColor);

        // The received check comes before the stock check, so a coupon already taken shows the
        // done stamp even when none are left. Every branch sets the visibility of both receiveText
        // and receivedImage, so a recycled row never keeps the indicator of the bean it showed
        // before.
        if (cbean.getIs_receive() == 1) {
            h.receiveText.setVisibility(View.GONE);
            h.receivedImage.setVisibility(View.VISIBLE);
            h.receivedImage.setImageResource(R.drawable.ic_receive_coupons_done);
            h.nameText.setTextColor(receivedTextColor);
            h.unitText.setTextColor(disabledTextColor);
            h.descriptionText.setTextColor(disabledTextColor);
            h.amountText.setTextColor(disabledTextColor);
            h.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_received);

        } else if (cbean.getCoupon_amount() <= 0) {
            // This branch is reached only when the coupon is not received. A remaining count of
            // zero or less gets the none stamp, with the same grey text and received background as
            // a taken coupon.
            h.receiveText.setVisibility(View.GONE);
            h.receivedImage.setVisibility(View.VISIBLE);
            h.receivedImage.setImageResource(R.drawable.ic_receive_coupons_none);
            h.nameText.setTextColor(receivedTextColor);
            h.unitText.setTextColor(disabledTextColor);
            h.descriptionText.setTextColor(disabledTextColor);
            h.amountText.setTextColor(disabledTextColor);
            h.parentLayout.setBackgroundResource(R.drawable.bg_get_coupons_received);

        } else {
            // This is the claimable state: the stamp is hidden, the claim label is shown, and the
            // unit, amount and description use the highlight color.
            h.nameText.setTextColor(normalTextColor);//set default color
            h.unitText.setTextColor(highlightTextColor);
            h.descriptionText.setTextColor(highlightTextColor);
            h.amountText.setTextColor(highlightTextColor);
            h.receivedImage.setVisibility(View.GONE);
            h.receiveText.setVisibility(View.VISIBLE);
            // When is_satisfy is 1 the label reads as claimable and has a trailing arrow.
            // Otherwise it reads as not claimable in red, and the padding and drawable are reset
            // to zero so that a recycled row loses the arrow.
            if (cbean.getIs_satisfy() == 1) {
                h.receiveText.setTextColor(highlightTextColor);
                h.receiveText.setText(R.string.lijilingqu);
                h.receiveText.setCompoundDrawablePadding(context.getResources().getDimensionPixelOffset(R.dimen.coupons_num_right));
                h.receiveText.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_arrow_small,
                        0);
            } else {
                h.receiveText.setText(R.string.bukelingqu);
                h.receiveText.setCompoundDrawablePadding(0);
                h.receiveText.setTextColor(context.getResources().getColor(R.color.pay_red));
                h.receiveText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0,
                        0);
            }
        }
    }

    /**
     * bindCoupon uses every one of these views, so it depends on the row's item type being 0. Only
     * for that type does the constructor look them up.
     */
    public class CouponHolder extends ViewHolder {
        TextView nameText;
        TextView amountText;
        TextView descriptionText;
        TextView unitText;
        ImageView receivedImage;
        TextView receiveText;
        RelativeLayout parentLayout;

        public CouponHolder(BaseRecyclerAdp<CouponsBean, ReceiveCouponsAdapter.CouponHolder>.BaseAdapterEh<ReceiveCouponsAdapter.CouponHolder> eh, int itemType) {
            super(eh, itemType);
            if (itemType == 0) {
                nameText = eh.findView(R.id.ic_name);
                amountText = eh.findView(R.id.ic_money);
                descriptionText = eh.findView(R.id.ic_description);
                unitText = eh.findView(R.id.ic_renminbi);
                receivedImage = eh.findView(R.id.igc_received_img);
                receiveText = eh.findView(R.id.igc_receive);
                parentLayout = eh.findView(R.id.igc_parent_lay);
            }
        }
    }
}
