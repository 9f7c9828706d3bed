/*
 * Lets the user top up an account by choosing one of six fixed amounts and paying with Alipay or
 * WeChat. Confirming first requests a token, and its callback sends a recharge request with the
 * amount, charge type and a generated request id. The created order comes back as event 77 in
 * onEventMainThread, which starts the chosen payment with the returned bill number and amount. An
 * event-77 failure with code -63 or -64 repeats the whole sequence from the token step. Events 90
 * and 110 close the screen.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.RechargeAdapter;
import com.peltania.bean.CardRechargeBean;
import com.peltania.bean.TokenBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.HttpVolley;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.pay.AliPayUtil;
import com.peltania.pay.PayOrder;
import com.peltania.request.CardRechargeUploadBean;
import com.peltania.request.EnterpriseAccountInfoUploadBean;
import com.peltania.utils.Arithmetic;
import com.peltania.view.TextViewEh;
import com.peltania.wxapi.WxPayHelper;

import java.util.ArrayList;
import java.util.List;

public class CardRechargeAct extends ActBase implements View.OnClickListener {

    /**
     * Loaded from the local database in initData. recharge and buildQuestId read its account
     * number, id and hospital id.
     */
    UserInfoBean userInfo;
    /**
     * The two boxes work as a pair: each row click checks one and clears the other. Only
     * alipayCheck decides the payment path, so WeChat is used whenever it is unchecked.
     */
    private CheckBox alipayCheck;
    CheckBox weixinCheck;
    WxPayHelper wechatPay;

    /**
     * Set from the event-77 reply and read by startPay for the price and bill number.
     */
    CardRechargeBean rechargeBean;
    String title;
    private final String TAG = CardRechargeAct.class.getSimpleName();
    public TextViewEh confirmButton;
    private RechargeAdapter adapter;
    private final String codeNotFound = "-2";
    /**
     * Appended as the last segment of the order number in both payment branches.
     */
    private final String codeOther = "-2";

    @Override
    public void initViews() {
        this.activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_fanka_chongzhi);
        onExtraInt(R.color.color_07_bg);
        bindViews();
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
        title = getResources().getString(R.string.yikachongzhi);
        initListeners();
        wechatPay = new WxPayHelper(activity);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.chongzhi);
        rightView.setText(R.string.chongzhilishi);
        rightView.setOnClickListener(this);
        setupToolbarBack();
    }

    private void initListeners() {
        findViewById(R.id.afc_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This replaces the listener set earlier in bindViews. Both route to the
                // activity's onClick, which also handles the one-second disable.
                CardRechargeAct.this.onClick(v);
            }
        });
        // 25秒内长按5次进入测试模式，充值金额为0.01
        findViewById(R.id.afc_confirm).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Once unlocked, further long presses are consumed and nothing else happens.
                // Nothing in this class clears the flag, so test mode lasts for the life of the
                // screen.
                if (unlocked) {
                    return true;
                }
                // The first press opens the 25-second window, and later presses count only while
                // they fall within 25 seconds of that first press. Example: presses at 0, 5, 10,
                // 15 and 20 seconds bring the count to 5 and unlock. A press at 26 seconds instead
                // resets the count to 0 without counting itself, so the next press starts a new
                // window.
                if (longPressCount == 0) {
                    lastLongPressTime = System.currentTimeMillis();
                    longPressCount++;
                    LogUtil.i(true, TAG, "CardRechargeAct: onLongClick: \u7b2c\u4e00\u6b21\u957f\u6309");
                } else {
                    if ((System.currentTimeMillis() - lastLongPressTime) < 25000) {
                        longPressCount++;
                        LogUtil.i(true, TAG, "CardRechargeAct: onLongClick: \u957f\u6309\u6b21\u6570=" + longPressCount);
                        if (longPressCount >= 5) {
                            showToastRes(R.string.niyijinruceshimoshi);
                            unlocked = true;
                        }
                    } else {
                        longPressCount = 0;
                    }
                }
                return true;
            }
        });
    }

    private void bindViews() {
        alipayCheck = (CheckBox)findViewById(R.id.afc_zhifubao);
        weixinCheck = (CheckBox)findViewById(R.id.afc_weixin);
        findViewById(R.id.afc_alipay).setOnClickListener(this);
        findViewById(R.id.afc_weichat_pay).setOnClickListener(this);
        confirmButton = (TextViewEh)findViewById(R.id.afc_confirm);
        confirmButton.setOnClickListener(this);

        RecyclerView recyclerview = findView(R.id.afc_recycler);
        // Three columns lay the six amounts out in two rows.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setAutoMeasureEnabled(true);
        recyclerview.setLayoutManager(manager);
        // The order here matches the adapter positions, which recharge uses as indexes into
        // amounts.
        amounts.add(30);
        amounts.add(50);
        amounts.add(100);
        amounts.add(200);
        amounts.add(300);
        amounts.add(500);
        adapter = new RechargeAdapter(activity, amounts);
        recyclerview.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<Integer>() {
            @Override
            public void onItemClick(int position, Integer integer) {
                // This only marks the choice; the amount is read later, when the token reply
                // arrives.
                adapter.setSelectedPosition(position);
            }
        });
    }

    void recharge() {
        // -1 means no amount has been chosen yet. The check runs before any request, so no
        // progress is shown.
        if (adapter.getSelectedPosition() == -1) {
            showToastRes(R.string.qingxuanzechongzhijine);
            return;
        }
        showProgress();
        EnterpriseAccountInfoUploadBean request = new EnterpriseAccountInfoUploadBean();
        request.setAccount_no(userInfo.getAccount_no());
        request.setEnterprise_third_id(userInfo.getHospital_id());
        request.setPlatform_code("eh_hospital");
        ApiClient.getInstance(activity).getBuildToken(request, new HttpVolley.OnLoadingListener() {
            @Override
            public void onSuccess(HttpMessage2 bean) {
                // The amount is computed inside the callback, so it reflects the selection and
                // test flag at reply time, not at the moment of confirming.
                String amount;
                if (unlocked) {
                    amount = "0.01";
                } else {
                    amount = "" + amounts.get(adapter.getSelectedPosition());
                }
                // The token reply's data is cast to TokenBean, and its e_token is copied into the
                // recharge request.
                TokenBean tokenBean = (TokenBean)bean.data;
                CardRechargeUploadBean request = new CardRechargeUploadBean();
                request.setCharge_amount(amount);
                request.setAccount_no(userInfo.getAccount_no());
                request.setEnterprise_user_id(userInfo.getId());
                request.setEnterprise_third_id(userInfo.getHospital_id());
                request.setCharge_amount(amount);
                request.setCharge_real_amount(amount);
                request.setE_token(tokenBean.getE_token());
                // The charge type follows alipayCheck alone: checked gives 4, otherwise 3.
                request.setCharge_type(alipayCheck.isChecked() ? 4 : 3);// 3：微信app支付 4：支付宝APP支付
                request.setPlatform_code("eh_hospital");
                request.setQuest_id(buildQuestId());
                // No callback is passed here. The result returns as HttpMessage2 event 77, and the
                // progress stays up until then.
                ApiClient.getInstance(activity).notifyCardRecharge(request);
            }

            @Override
            public void onErrorResponse(String message, HttpMessage2 bean) {
                // Covers only a failed token request. A failed recharge request arrives through
                // onEventMainThread instead.
                dismissProgress();
                showToast(message);
            }

            @Override
            public void onLoading(long total, long current) {

            }
        });
    }

    /**
     * The id is the Unix time in seconds, then whatever Arithmetic.getRandom(4) returns, then
     * "01", then the account number. For 1234567890123 ms the id starts with "1234567890".
     */
    private String buildQuestId() {
        String time1 = "" + System.currentTimeMillis() / 1000;
        return time1 + Arithmetic.getRandom(4) + "01" + userInfo.getAccount_no();
    }

    private void startPay() {
        // Hides the progress half a second after the payment call starts, whether or not the
        // payment screen opened.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                dismissProgress();
            }
        }, 500);
        if (alipayCheck.isChecked()) {
            AliPayUtil payUtil = new AliPayUtil(activity);
            PayOrder payOrder = new PayOrder();
            payOrder.setPrice(rechargeBean.getCharge_amount());
            payOrder.setName(title);
            // The order number joins the bill number, "-2-", the hospital id, "-" and codeOther.
            // For bill B1 and hospital 7 it is "B1-2-7--2".
            payOrder.setOrderSn(rechargeBean.getBill_number() + "-2-" + userInfo.getHospital_id() + "-" + codeOther);
            payOrder.setNotifyUrl("https://api.clinicpay.example//notify/alipay");
            LogUtil.i(true, TAG, "CardRechargeAct: payType: [1111111]=" + payOrder);
            payUtil.pay2(payOrder, new AliPayUtil.PayCallback() {
                @Override
                public void onPaySuccess(String confirm) {
                    LogUtil.i(TAG, "PayAct: success == " + confirm);
                    Intent intent = new Intent();
                    intent.putExtra("type", 3);
                    // Success opens PayResultAct with type 3. Failure only shows the message, and
                    // pending only logs.
                    startIntentToClass(intent, PayResultAct.class);
                }

                @Override
                public void onPayFailure(String confirm) {
                    showToast(confirm);
                    LogUtil.i(TAG, "PayAct: fail == " + confirm);
                }

                @Override
                public void onPayPending(String confirm) {
                    LogUtil.i(TAG, "PayAct: confirmation == " + confirm);

                }
            });
        } else {
            //微信支付
            if (!wechatPay.isAppInstalled()) {
                dismissProgress();
                showToastRes(R.string.ninweianweixin);
                return;
            }
            PayOrder payOrder = new PayOrder();
            payOrder.setPrice(rechargeBean.getCharge_amount());
            payOrder.setName("医家卡在线充值");
            payOrder.setDescription("医家卡在线充值");
            payOrder.setOrderSn(rechargeBean.getBill_number() + "-2-" + userInfo.getHospital_id() + "-"
                    + codeOther);
            payOrder.setNotifyUrl("https://api.clinicpay.example//notify/wechat");
            LogUtil.i(true, TAG, "CardRechargeAct: payType: [2222222]=" + payOrder.getNotifyUrl());
            payOrder.setType("2");
            wechatPay.pay(payOrder);
        }
    }

    @Override
    public void onEventCore(EventMessage event) {
        // Events 90 and 110 close the screen; every other event is ignored.
        switch (event.event) {
            case 90:
            case 110:
                goBack();
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {
        // A successful reply other than 77 only hides the progress.
        if (httpMessage.success) {
            switch (httpMessage.event) {
                case 77://创建订单成功
                    rechargeBean = (CardRechargeBean) httpMessage.data;
                    startPay();
                    break;
                default:
                    dismissProgress();
                    break;
            }
        } else {
            if (httpMessage.event == 77) {
                // For event 77, codes -63 and -64 restart from the token request with the progress
                // still shown. Any other failure falls through and hides the progress.
                if (httpMessage.code.equals("-63") || httpMessage.code.equals("-64")) {
                    recharge();
                    return;
                }
            }
            dismissProgress();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.toolbar_right://充值历史
                Intent intent = new Intent();
                intent.putExtra("data", "chongzhi");
                startIntentToClass(intent, InformationH5Act.class);
                break;

            case R.id.afc_alipay://支付宝
                weixinCheck.setChecked(false);
                alipayCheck.setChecked(true);
                break;
            case R.id.afc_weichat_pay://微信
                weixinCheck.setChecked(true);
                alipayCheck.setChecked(false);
                break;
            case R.id.afc_confirm://充值
                // The button is disabled for one second, so repeated taps in that time start no
                // second recharge. A background thread then re-enables it on the UI thread,
                // whether or not the request has finished.
                confirmButton.setFocusable(false);//不可以点击
                confirmButton.setEnabled(false);
                recharge();
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                public void run() {
                                    confirmButton.setFocusable(true);
                                    confirmButton.setEnabled(true);
                                }
                            });
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    /**
     * These hold the long-press state: the time of the first press in the current window, the
     * number of presses counted in it, and whether test mode is on.
     */
    private long lastLongPressTime = 0;
    private int longPressCount = 0;
    private boolean unlocked = false;
    /**
     * Filled with the six fixed amounts in bindViews; the initial capacity of 6 matches them.
     */
    private List<Integer> amounts = new ArrayList<>(6);
}
