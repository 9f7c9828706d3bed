/*
 * Shows the result of a successful scan payment: the paid amount from the "data" extra, an
 * optional struck-through original amount from the "originalmoney" extra, and the current time as
 * the payment time. Leaving the screen always goes through goBack, which posts event 80. When the
 * user leaves with the return-to-main button, event 90 is posted first.
 */
package com.peltania.activity;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;

/**
 * 扫码支付成功页面
 */
public class ScanPaySuccessAct extends ActBase {

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_scan_pay_success);

        TextView moneyTv = (TextView) findView(R.id.apcs_money_tv);
        TextView timeTv = (TextView) findView(R.id.apcs_time_tv);

        String data = getIntent().getStringExtra("data");
        moneyTv.setText(getString(R.string.renmingbi_, data));

        TextView originalMoneyTv = (TextView) findView(R.id.apcs_original_money_tv);
        String originalmoney = getIntent().getStringExtra("originalmoney");

        // The original amount is hidden when it is empty or equal to the paid amount. For example,
        // data "50.00" with originalmoney "50.00" hides it, while originalmoney "60.00" shows
        // "60.00" struck through.
        if (AbStrUtil.isEmpty(originalmoney) || originalmoney.equals(data)) {
            originalMoneyTv.setVisibility(View.GONE);
        } else {
            originalMoneyTv.setVisibility(View.VISIBLE);
            originalMoneyTv.setText(originalmoney);
            // setFlags replaces every paint flag, so anti-aliasing has to be set again together
            // with the strike-through.
            originalMoneyTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }



        // The time shown is the device clock when the screen opens, not a time carried in the
        // intent.
        timeTv.setText(getString(R.string.zhifushijian_, DateTimeUtil.getFormatDate(DateTimeUtil.getCurrDate(), "yyyy-MM-dd  HH:mm")));

        findViewById(R.id.apcr_back_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This posts event 90, and goBack then posts event 80, so both events go out in
                // that order.
                postEvent(new EventMessage(90, ""));
                goBack();
            }
        });
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.zhifuchenggong);
        setupToolbarBack();
    }

    @Override
    protected void goBack() {
        postEvent(new EventMessage(80, ""));
        super.goBack();
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is routed through goBack so that event 80 is also posted on a hardware back
        // press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
