/*
 * Shows the amount and time of a finished payment-code charge. It reads the JpushBean that
 * PayCodeAct passes under the "data" extra.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.JpushBean;
import com.peltania.bean.PayCodeSuccessBean;
import com.peltania.event.HttpMessage2;

public class PayCodeSuccessAct extends ActBase {
    private final String tag = PayCodeSuccessAct.class.getSimpleName();

    @Override
    public void initViews() {
        activity = PayCodeSuccessAct.this;

    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_pay_code_suceess);
        TextView moneyText = (TextView) findView(R.id.apcs_money_tv);
        TextView timeText = (TextView) findView(R.id.apcs_time_tv);

        JpushBean jpushBean = (JpushBean) getIntent().getSerializableExtra("data");

        // Round-trips the payload through fastjson: getData() is written as JSON text and parsed
        // back into a typed PayCodeSuccessBean.
        PayCodeSuccessBean successBean = JSON.parseObject(JSON.toJSONString(jpushBean.getData()), PayCodeSuccessBean.class);
        // The amount is shown as received, with "元" appended.
        moneyText.setText(successBean.getConsumption_amount() + "元");
        timeText.setText(successBean.getCharge_time());
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xiaofeichenggong);
        setupToolbarBack();

    }


}
