/*
 * Confirms exchanging a coupon for flowers, using the CouponsMallBean from the "exchangecou"
 * extra. A dialog shows the current flower total and the cost; confirming sends an exchange
 * request with the coupon id. When the total is below the cost, the button is relabelled, greyed
 * and made unclickable. A successful event 123 shows a toast, posts event 140 and closes the
 * screen.
 */
package com.peltania.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.request.CouponExchangeRequest;
import com.peltania.bean.CouponsMallBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.utils.DialogEh;

/**
 * 确认兑换优惠券
 */
public class ExchangeCouponsAct extends InformationH5Act {

    TextView flowerNumText;
    TextView exchangeButton;
    CouponsMallBean coupon;

    @Override
    public void initViews() {
        activity = this;
        showLayout = false;
    }

    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.act_exchange_coupons);
        super.initData(bundle);

        flowerNumText = (TextView) findView(R.id.aec_flower_num);
        exchangeButton = (TextView) findView(R.id.aec_exchange_now);

        coupon = (CouponsMallBean) getIntent().getSerializableExtra("exchangecou");
        flowerNumText.setText(coupon.getFlower_number() + "");
        exchangeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogEh eh = new DialogEh(activity);
                eh.setContentHtml("当前共有<font color='#FF6B29'>" + coupon.getAll_flower_number() + "鲜花</font>，消耗<font color='#FF6B29'>" + coupon.getFlower_number() + "鲜花</font>");
                eh.setClickListener(new DialogEh.ClickListener() {
                    @Override
                    public void onConfirm(View v) {
                        //确认
                        showProgress();
                        CouponExchangeRequest request = new CouponExchangeRequest();
                        request.setCoupon_id(coupon.getId());
                        ApiClient.getInstance(activity).exchangeCoupon(request);
                    }

                    @Override
                    public void onCacel(View v) {

                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
                eh.show();
            }
        });
        // The total is parsed from its value as an int. For example, a total of 50 against a cost
        // of 80 disables the button.
        int currentF = Integer.valueOf(coupon.getAll_flower_number());
        if (currentF < coupon.getFlower_number()) {
            //鲜花不足
            exchangeButton.setText(R.string.xianhuabuzu);
            exchangeButton.setBackgroundColor(getResources().getColor(R.color.color_05_text));
            // This must come after setOnClickListener, which makes the view clickable again.
            exchangeButton.setClickable(false);
        }

    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        dismissProgress();
        if (event.success) {
            switch (event.event) {
                case 123:
                    //兑换成功
                    showToastRes(R.string.duihuanchenggong);
                    postEvent(new EventMessage(140, ""));
                    goBack();
                    break;
            }
        }
    }

}
