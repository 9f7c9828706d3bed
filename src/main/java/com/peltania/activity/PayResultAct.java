/*
 * Shows the outcome screen for a payment, cancel or recharge flow. The "type" extra selects the
 * title, result and description strings, the request made at start and the event posted on back.
 * Type 3 requests a recharge activity, answered as event 124, which opens a RechargeDialog. Every
 * other type requests an activity for the given service type, answered as event 117, which fills a
 * banner image that opens a native screen or a web page when tapped.
 */
package com.peltania.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.LiveBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.net.ApiClient;
import com.peltania.request.PayResultUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.ActUtil;
import com.peltania.utils.RechargeDialog;
import com.peltania.utils.UMengUtil;
import com.peltania.view.TextViewEh;

public class PayResultAct extends ActBase implements View.OnClickListener {


    /**
     * Index into the three pay_result string arrays. It also chooses the start request and the
     * back event.
     */
    int payType;
    TextViewEh resultText, despText, titleText;
    private final String tag = PayResultAct.class.getSimpleName();
    private ImageView activityImage;
    /**
     * Set by both event 117 and event 124. It stays null until one of them succeeds.
     */
    LiveBean activityBean;
    /**
     * Stays -1 when no "data" extra is sent. It is sent as the service type string and as the
     * payload of event 90.
     */
    private int serviceType = -1;


    @Override
    public void initViews() {
        activity = PayResultAct.this;

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_pay_cancel_result);

        onExtraInt(R.color.color_07_bg);

        bindViews();

        // Must run before the branch below, because it sets payType.
        initResultData();
        if (payType == 3) {
            requestPayResult();
        } else {
            requestServiceType();
        }

    }

    private void requestPayResult() {
        PayResultUploadBean uploadBean = new PayResultUploadBean();
        // The upload bean goes out with no fields set.
        ApiClient.getInstance(activity).rechargeActivity(uploadBean);
    }

    private void requestServiceType() {
        PayResultUploadBean uploadBean = new PayResultUploadBean();
        // For example, serviceType 5 is sent as "5", and the absent default as "-1".
        uploadBean.setService_type(serviceType + "");
        ApiClient.getInstance(activity).getActivity(uploadBean);
    }

    private void bindViews() {
        titleText = (TextViewEh) findViewById(R.id.apcr_title);
        resultText = (TextViewEh) findViewById(R.id.apcr_order_result);
        despText = (TextViewEh) findViewById(R.id.apcr_order_despration);
        activityImage = (ImageView) findView(R.id.apcr_activity);

        findViewById(R.id.apcr_back_main).setOnClickListener(this);
        findViewById(R.id.apcr_back).setOnClickListener(this);
        activityImage.setOnClickListener(this);

    }


    void backToMain() {

        LogUtil.i(true, tag, "PayResultAct: clickBackMain: [tttt]=");
        // Event 90 carries serviceType as its payload.
        postEvent(new EventMessage(90, serviceType));
        goBack();
    }

    void onBackAction() {
        handleBack();
    }


    void initResultData() {
        // The type indexes three string arrays; callers that send none (a cancel at another order
        // status) get the plain "操作成功" entry.
        payType = getIntent().getIntExtra("type", 2);
        String data = getIntent().getStringExtra("data");
        if (!AbStrUtil.isEmpty(data)) {
            // The "data" extra must be a decimal integer string; any other text makes
            // Integer.valueOf throw NumberFormatException.
            serviceType = Integer.valueOf(data);
        }
        LogUtil.i(true, tag, "PayResultAct: initData: []mPayType=" + payType + " mServiceType=" + serviceType);


        Resources res = getResources();

        String[] titles = res.getStringArray(R.array.pay_result_title);
        String[] results = res.getStringArray(R.array.pay_result_result);
        String[] desprations = res.getStringArray(R.array.pay_result_desprition);

        // payType must be a valid index into all three arrays.
        resultText.setText(results[payType]);
        titleText.setText(titles[payType]);
        despText.setText(desprations[payType]);

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hardware back goes through handleBack, so it posts the same event as the on-screen back
        // button. Returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            handleBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void handleBack() {
        // For example, payType 2 posts event 81. Type 1 and any unlisted type post nothing before
        // leaving.
        switch (payType) {
            case 0:
                postEvent(new EventMessage(80, ""));
                break;
            case 2:
                postEvent(new EventMessage(81, ""));
                break;
            case 3:
                postEvent(new EventMessage(110, ""));
                break;
        }

        goBack();
    }


    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        if (!msg.success) {
            return;
        }
        switch (msg.event) {
            case 117:
                activityBean = (LiveBean) msg.data;
                if (activityBean == null || AbStrUtil.isEmpty(activityBean.getId())) {
                    // INVISIBLE keeps the banner's layout space while hiding it.
                    activityImage.setVisibility(View.INVISIBLE);
                    return;
                }
                activityImage.setVisibility(View.VISIBLE);
                ImageLoader2.displayImage(activityBean.getImg_url(), activityImage);
                break;
            case 124:
                activityBean = (LiveBean) msg.data;
                if (activityBean == null || AbStrUtil.isEmpty(activityBean.getId())) {
                    return;
                }
                RechargeDialog rechargeDialog = new RechargeDialog(activity, activityBean);
                rechargeDialog.show();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.apcr_back_main:
                backToMain();
                break;
            case R.id.apcr_back:
                onBackAction();
                break;
            case R.id.apcr_activity:
                // Taps before any activity response are ignored.
                if (activityBean == null) return;
                UMengUtil.toUMeng(activity, "click_activepage", "order_detail");
                // A non-negative skip type opens a native screen through ActUtil. A negative one
                // opens InformationH5Act with the bean under "tequan".
                if (activityBean.getSkip_type() >= 0) {
                    ActUtil actUtil = new ActUtil(activityBean.getSkip_type());
                    actUtil.openAct(activity, "");
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("data", "tequan");
                    intent.putExtra("tequan", activityBean);
                    startIntentToClass(intent, InformationH5Act.class);
                }
                break;

        }
    }
}
