/*
 * Lets the user pay an existing order, passed in through the launching intent, by Alipay, WeChat
 * Pay or a hospital e-card, and shows a discounted amount when the e-card is chosen. At start it
 * reads the order and cached hospital info, then requests the discount config and hospital info
 * through ApiClient. Results come back as HttpMessage2 events that fill discountData and
 * hospitalInfo. Confirming runs checkAndPay, which may request an order status check. The event 81
 * success handler then calls doPay, which routes to the checked payment method. Shared fields such
 * as payAmount, isPaying and isRepeat carry state between these asynchronous steps.
 */
package com.peltania.activity;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.SparseArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.crypto.CryptoUtil;
import com.peltania.pay.AliPayUtil;
import com.peltania.pay.PayOrder;
import com.peltania.bean.EcardDiscountDataBean;
import com.peltania.bean.HospitalInfoBean;
import com.peltania.bean.PayBean;
import com.peltania.event.EventMessage;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.http.LogUtil;
import com.peltania.request.EcardDiscountUploadBean;
import com.peltania.request.EpayUploadBean;
import com.peltania.request.OrderCancelRequest;
import com.peltania.request.OrderCreateRequest;
import com.peltania.request.BaseUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DialogEh;
import com.peltania.utils.DialogKeyBoardEh;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.StringUtils;
import com.peltania.utils.UMengUtil;
import com.peltania.view.TextViewEh;
import com.peltania.wxapi.WxPayHelper;
import com.peltania.event.HttpMessage2;

import java.util.List;

public class PayAct extends ActBase implements View.OnClickListener {


    /**
     * Log tag used by every LogUtil call in this activity.
     */
    private final String TAG = PayAct.class.getSimpleName();
    /**
     * Parsed from the order's order_type in initData. The values 5, 6 and 13 change the notify
     * URL, the status check and the cancel behaviour; the value also indexes the servicetype
     * string array.
     */
    int mServiceType;
    /**
     * Order number and order amount labels; the amount label is later overwritten with the
     * server's amount from the discount config.
     */
    TextView orderSnText, orderMoneyText;
    CheckBox aliPayCheck, weChatCheck;
    TextViewEh confirmButton;


    /**
     * E-card option; only when it is checked does updateAmount use the discounted price.
     */
    private CheckBox ePayCheck;

    /**
     * Loaded from the local database in initData and replaced whenever event 57 succeeds; null or
     * an empty is_epay triggers a fresh request.
     */
    private HospitalInfoBean hospitalInfo;//医院信息
    /**
     * Display name of the service, taken from the user's stored service types or the servicetype
     * resource array; used in order names and the e-card upload.
     */
    private String serviceName;


    private TextView discountText;
    /**
     * Currency prefix read from resources and put before amounts in orderMoneyText.
     */
    private String rmbSymbol;

    private TextView payAmountText;

    private RelativeLayout aliPayLayout;
    private RelativeLayout weChatLayout;

    /**
     * Order passed in under the intent extra "car"; its order number and amount are used by every
     * request and payment path.
     */
    private PayBean payBean;

    /**
     * Amount actually charged, always set through setPayAmount so it is normalised by
     * Arithmetic.toCommonMoney.
     */
    private String payAmount;
    private DialogEh messageDialog;
    /**
     * Non-null while the cancel dialog is showing; onKeyDown checks it so a double back press does
     * not open two dialogs.
     */
    DialogEh cancelDialog;

    /**
     * Three recharge-method labels whose selected state is set from the is_epay value in the
     * discount config.
     */
    private TextView hosRechargeText, cashRechargeText, onlineRechargeText;

    private RelativeLayout ePayLayout;
    private PermissionUtils permissionUtils;
    /**
     * Guard against reentering doPay; reset when the 500 ms animator ends.
     */
    boolean isPaying;
    WxPayHelper wxPayHelper;
    /**
     * Server discount config, assigned only in the event 121 handler; while it is null, confirming
     * just re-requests it.
     */
    EcardDiscountDataBean discountData;

    //订单号中的类型标记
    private final String rechargeMark = "-2";
    /**
     * Both marks are appended to the order number for Alipay and WeChat orders; consumeMark also
     * picks the WeChat order name.
     */
    private final String consumeMark = "-1";

    //是否重复请求
    private String isRepeat = "0";

    /**
     * Binds the base class's activity field to this instance; other methods pass activity to
     * dialogs, ApiClient and helpers.
     */
    @Override
    public void setActivity() {
        activity = this;
    }

    /**
     * initView must run before initData, because initData writes into the views it looks up.
     */
    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.act_cleancar_pay);
        initView();
        initData();
        wxPayHelper = new WxPayHelper(activity);
    }


    /**
     * The toolbar's up arrow shows the cancel dialog instead of leaving directly.
     */
    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.dingdanzhifu);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });
    }


    /**
     * Looks up all views and attaches this activity as the click listener of the three method rows
     * and the confirm button.
     */
    void initView() {
        // Sets the status bar colour through the base class.
        onExtraInt(R.color.bg_title);//设置状态栏颜色
        orderSnText = (TextView) findViewById(R.id.acp_name);
        orderMoneyText = (TextView) findViewById(R.id.acpcar_money);
        aliPayCheck = (CheckBox) findViewById(R.id.acpcar_zhifubao);
        weChatCheck = (CheckBox) findViewById(R.id.acpcar_weixin);
        ePayCheck = (CheckBox) findViewById(R.id.acpcar_epay);
        // The label is built as HTML so the appended text renders in red; Html.fromHtml turns the
        // font tag into styled text.
        StringBuilder builder = new StringBuilder(getResources().getString(R.string.yijiazhifu)).append("<font color='#FF5A58' >");
        builder.append(getResources().getString(R.string.tuijian)).append("</font>");
        discountText = (TextView) findView(R.id.acp_zhikou);
        payAmountText = (TextView) findView(R.id.acp_pay_amount);


        aliPayLayout = (RelativeLayout) findView(R.id.acp_alipay);
        weChatLayout = (RelativeLayout) findView(R.id.acp_weichat_pay);

        aliPayLayout.setOnClickListener(this);
        weChatLayout.setOnClickListener(this);

        confirmButton = (TextViewEh) findViewById(R.id.acpcar_confirm);
        confirmButton.setOnClickListener(this);
        ((TextView) findView(R.id.acp_yizhifu)).setText(Html.fromHtml(builder.toString()));
        ePayLayout = (RelativeLayout) findView(R.id.acp_epay_layout);
        ePayLayout.setOnClickListener(this);
        hosRechargeText = (TextView) findView(R.id.acp_hos_recharge);
        cashRechargeText = (TextView) findView(R.id.acp_cash_recharge);
        onlineRechargeText = (TextView) findView(R.id.acp_online_recharge);


    }

    /**
     * Method rows act as a radio group. Each row checks its own box, clears the other two and then
     * recomputes the amount; only the e-card row asks updateAmount for a discount.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.acp_alipay:
                weChatCheck.setChecked(false);
                aliPayCheck.setChecked(true);
                ePayCheck.setChecked(false);
                updateAmount(false);
                break;
            case R.id.acp_weichat_pay:
                weChatCheck.setChecked(true);
                aliPayCheck.setChecked(false);
                ePayCheck.setChecked(false);
                updateAmount(false);
                break;
            case R.id.acp_epay_layout:
                weChatCheck.setChecked(false);
                aliPayCheck.setChecked(false);
                ePayCheck.setChecked(true);
                updateAmount(true);
                break;
            // Confirm payment.
            case R.id.acpcar_confirm://确认支付
                // The button is disabled before checkAndPay runs. A background thread sleeps one
                // second and then re-enables it on the UI thread, so rapid taps cannot start
                // several payments.
                confirmButton.setFocusable(false);
                confirmButton.setClickable(false);
                checkAndPay();
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    confirmButton.setFocusable(true);
                                    confirmButton.setClickable(true);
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
     * With isChecked false, or when the coupon flag is anything but "0", the full order_money is
     * shown. If the discount config or its order_info is missing, the full amount is shown and the
     * config is requested again. For example, with is_coupon "0" and money_paid "18.5", the
     * payable amount becomes the normalised 18.5 instead of the order money.
     */
    private void updateAmount(boolean isChecked) {
        if (isChecked) {
            if (discountData == null) {
                setPayAmount(payBean.getOrder_money());
                requestOrderInfo();
            } else if (discountData.getOrder_info() == null) {
                setPayAmount(payBean.getOrder_money());
                requestOrderInfo();
            } else if ("0".equals(discountData.getOrder_info().getIs_coupon())) {
                setPayAmount(Arithmetic.toCommonMoney(discountData.getOrder_info().getMoney_paid()));
            } else {
                setPayAmount(payBean.getOrder_money());
            }
        } else {
            setPayAmount(payBean.getOrder_money());
        }

    }

    /**
     * If no discount config has arrived yet, this only re-requests it, so the user has to confirm
     * again. Type 5 pays at once. Other types first send an order status check, and the event 81
     * success handler then calls doPay.
     */
    void checkAndPay() {
        if (discountData == null) {
            requestOrderInfo();
            return;
        }
        if (!weChatCheck.isChecked() && !ePayCheck.isChecked() && !aliPayCheck.isChecked()) {
            showToastRes(R.string.qingxuanzezhifufangshi);
        } else {
            if (mServiceType != 5) {
                // For type 13, a non-empty order_msg from the server blocks payment and is shown
                // to the user instead.
                if (mServiceType == 13 && !AbStrUtil.isEmpty(discountData.getOrder_msg())) {
                    showOrderMsgDialog();
                    return;
                }
                // With a null payBean, nothing is sent and no progress is shown.
                if (payBean != null) {
                    showProgress();
                    OrderCreateRequest request = new OrderCreateRequest();
                    request.setService_type(mServiceType + "");
                    request.setOrder_sn(payBean.getOrder_sn());
                    ApiClient.getInstance(activity).checkOrderStatus(request);
                }
            } else {
                doPay();
            }
        }
    }

    /**
     * The single button of this dialog cancels the order, so acknowledging the message ends in
     * cancelOrder.
     */
    private void showOrderMsgDialog() {
        DialogEh dialog = new DialogEh(activity);
        dialog.setContent(discountData.getOrder_msg());
        dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
            @Override
            public void onCancel(View view) {
                cancelOrder();
            }
        });
        dialog.show();
    }

    /**
     * Dispatches to the checked method. The three branches are checked in turn: Alipay first, then
     * WeChat, then e-card.
     */
    private void doPay() {

        // isPaying and the button stay blocked until a 500 ms animator ends. The animator exists
        // only to time this reset, so a second call within that window returns at once.
        if (isPaying) {
            return;
        }
        isPaying = true;
        confirmButton.setClickable(false);
        ValueAnimator animator = ValueAnimator.ofInt(400);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                confirmButton.setClickable(true);
                isPaying = false;
            }
        });
        animator.setDuration(500).start();

        // Hides the progress indicator 800 ms later, whatever the payment branch does.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        }, 100 * 8);

        if (aliPayCheck.isChecked()) {
            UMengUtil.toUMeng(activity, "click_payforalipay", "pay_input");//统计支付宝点击量
            // The notify URL depends only on mServiceType and the chosen wallet.
            String url = getNotifyUrl(false);
            if (AbStrUtil.isEmpty(url)) {
                showToastRes(R.string.wufazhifucifuwu);
                dismissProgress();
                return;
            }
            AliPayUtil aliPayUtil = new AliPayUtil(activity);
            PayOrder order = new PayOrder();
            order.setPrice(payAmount);
            order.setName(serviceName + "订单(安禾)");
            // The order number is built from parts. For example, order "A100" at hospital "7"
            // gives "A100-2-7-1": the order number, rechargeMark, a dash, the hospital id, and
            // then consumeMark.
            order.setOrderSn(payBean.getOrder_sn() + rechargeMark + "-" + CustomApplication.getInstance().userInfo.getHospital_id() + consumeMark);
            order.setNotifyUrl(url);
            LogUtil.i(true, TAG, "PayAct: clickConfrim: [1111111111111]=" + order);
            // On success, PayResultAct opens with type 0. A pending result is ignored, and a
            // failure shows the message as a toast.
            aliPayUtil.pay2(order, new AliPayUtil.PayCallback() {
                @Override
                public void onPaySuccess(String orderSn) {
                    Intent intent = new Intent();
                    intent.putExtra("type", 0);
                    intent.putExtra("data", mServiceType + "");
                    startIntentToClass(intent, PayResultAct.class);
                }

                @Override
                public void onPayPending(String msg) {

                }

                @Override
                public void onPayFailure(String msg) {
                    showToast(msg);
                }
            });
        } else if (weChatCheck.isChecked()) {//微信支付
            UMengUtil.toUMeng(activity, "click_payforwechat", "pay_input");//统计微信点击量
            // Description is a fixed prefix followed by the service name.
            StringBuilder builder = new StringBuilder("安禾健康-").append(serviceName);

            String url = getNotifyUrl(true);

            if (AbStrUtil.isEmpty(url)) {
                showToastRes(R.string.wufazhifucifuwu);
                dismissProgress();
                return;
            }

            // Stops before building the order when the WeChat app is not installed.
            if (!wxPayHelper.isAppInstalled()) {
                dismissProgress();
                showToastRes(R.string.ninweianweixin);
                return;
            }
            PayOrder order = new PayOrder();
            order.setPrice(payAmount);
            String type;
            // With consumeMark as declared, the first case applies.
            switch (consumeMark) {
                case "-1":
                    type = "消费";
                    break;
                case "-2":
                    type = "充值";
                    break;
                default:
                    type = "安禾健康";
                    break;
            }
            order.setName(type);
            order.setDescription(builder.toString());
            order.setOrderSn(payBean.getOrder_sn() + rechargeMark + "-" + CustomApplication.getInstance().userInfo.getHospital_id() + consumeMark);
            order.setNotifyUrl(url);

            // Order type is "1," followed by the service type, e.g. "1,6" for type 6.
            order.setType("1," + mServiceType);

            // No result callback is registered here.
            wxPayHelper.pay(order);
        } else if (ePayCheck.isChecked()) {//epay
            // e卡通 支付方式
            UMengUtil.toUMeng(activity, "click_payforcard", "pay_input");//统计e卡通点击量
            //判断是否绑定 是否开通
            if (hospitalInfo == null) {
                // Each missing prerequisite starts a fetch and returns. The user must confirm
                // again once the data has arrived.
                requestEcardInfo();
                return;
            }

            if (discountData == null || discountData.getService_conf_info() == null) {
                requestOrderInfo();
                return;
            }
            String isEpay = hospitalInfo.getIs_epay();
            if (StringUtils.isEmpty(isEpay)) {
                requestEcardInfo();
                return;
            }
            // Only is_epay "1" from the hospital info allows e-card payment.
            if (!isEpay.equals("1")) {
                showToastRes(R.string.yiyuanweikaifanka);
                return;
            }

            //开始绑定
            if (AbStrUtil.isEmpty(CustomApplication.getInstance().userInfo.getAccount_no())) {
                DialogEh dialogEh = new DialogEh(activity);
                dialogEh.setContent(R.string.bangdingyika);
                dialogEh.setConfirmText(R.string.bangding);
                dialogEh.setClickListener(new DialogEh.ClickListener() {
                    @Override
                    public void onConfirm(View view) {
                        checkCameraPermission();
                    }

                    @Override
                    public void onCacel(View view) {

                    }

                    @Override
                    public void onDismiss(DialogInterface dialog) {

                    }
                });
                dialogEh.show();
            } else {
                // When pwd_level is true, the user is warned about the password. The cancel button
                // goes on to password entry and records level "2" on discountData, while the
                // confirm button opens ModifyPayPwdAct.
                if (discountData.getPwd_level()) {
                    DialogEh dialogEh = new DialogEh(activity);
                    dialogEh.setTitle(R.string.tishi);
                    dialogEh.setContent(R.string.mimatishi);
                    dialogEh.setConfirmText(R.string.lijixiugai);
                    dialogEh.setCancelText(R.string.jixuzhifu);
                    dialogEh.setClickListener(new DialogEh.ClickListener() {
                        @Override
                        public void onCacel(View view) {
                            showPasswordInput();
                            discountData.setPwd_level("2");
                        }

                        @Override
                        public void onConfirm(View view) {
                            startActivityOf(ModifyPayPwdAct.class);
                        }

                        @Override
                        public void onDismiss(DialogInterface dialog) {

                        }
                    });
                    dialogEh.show();
                } else {
                    showPasswordInput();
                }
            }
        } else {
            showToastRes(R.string.qingxuanzezhifufangshi);
        }
    }

    /**
     * Three notify URL pairs exist. Types 5 and 6 have their own pair, and every other type uses
     * the default pair. weChat picks the WeChat URL of the pair and false picks the Alipay one.
     */
    private String getNotifyUrl(boolean weChat) {
        final String url;
        switch (mServiceType) {
            case 5:
                url = weChat ? "https://api.anhe-pay.example/v2.1.3/order/didi/wechat" : "https://api.anhe-pay.example/v2.1.3/order/didi/alipay";
                break;
            case 6:
                url = weChat ? "https://api.anhe-pay.example/v2.1.3/order/washing/wechat" : "https://api.anhe-pay.example/v2.1.3/order/washing/alipay";
                break;
            default:
                url = weChat ? "https://api.anhe-pay.example/v2.1.3/order/canteen/wechat" : "https://api.anhe-pay.example/v2.1.3/order/canteen/alipay";
                break;
        }
        return url;
    }


    /**
     * The keyboard dialog is given payAmount. The entered password is passed through
     * CryptoUtil.encrypt before submitEcardPay sends it.
     */
    private void showPasswordInput() {
        DialogKeyBoardEh dialogKeyBoardEh = new DialogKeyBoardEh(activity, payAmount);
        dialogKeyBoardEh.setmListener(new DialogKeyBoardEh.OnPayListener() {
            @Override
            public void onSurePay(String pass) {
                showProgress();
                submitEcardPay(CryptoUtil.encrypt(pass));
            }

            @Override
            public void onCancelPay() {

            }
        });
        dialogKeyBoardEh.show();
    }

    /**
     * Sends the request for the current user's hospital info. Event 57 success stores the result
     * in hospitalInfo and hides the progress.
     */
    private void requestEcardInfo() {
        showProgress();
        BaseUploadBean uploadBean = new BaseUploadBean();
        uploadBean.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
        ApiClient.getInstance(activity).getHospitalInfo(uploadBean, 1);
    }

    /**
     * Sends the e-card payment with the current payAmount. is_discount falls back to 0 when no
     * order_info is known. isRepeat is "0" until an event 76 answer sets it to "1", and from then
     * on every later submission carries "1".
     */
    private void submitEcardPay(String pass) {
        EpayUploadBean uploadBean = new EpayUploadBean();
        uploadBean.setUser_id(CustomApplication.getInstance().userInfo.getId());
        uploadBean.setOrder_sn(payBean.getOrder_sn());
        uploadBean.setOrder_type(mServiceType + "");
        uploadBean.setPay_password(pass);
        uploadBean.setTran_money(payAmount);
        uploadBean.setConsumer_scenarios_name(serviceName);
        // Fixed platform code sent with each e-card payment.
        uploadBean.setPlatform_code("eh_hospital");
        uploadBean.setIs_discount(discountData == null || discountData.getOrder_info() == null ? 0 : discountData.getOrder_info().getIs_discount());
        uploadBean.setIs_repeat(isRepeat);
        ApiClient.getInstance(activity).ecardPay(uploadBean);
    }


    /**
     * Reads the order from the intent, loads cached hospital info and fetches it if missing or
     * without is_epay. It then shows the order number and full amount and requests the discount
     * config behind a progress indicator.
     */
    private void initData() {
        payBean = (PayBean) getIntent().getSerializableExtra("car");
        rmbSymbol = getResources().getString(R.string.renminbi_);
        // order_type must be an integer string, or Integer.parseInt throws and the activity fails
        // to start.
        mServiceType = Integer.parseInt(payBean.getOrder_type());
        LogUtil.i(true, TAG, "PayAct: initData:mServiceType =" + mServiceType);

        hospitalInfo = DbDataManager.getInstance(activity).getHospitalInfo(CustomApplication.getInstance().userInfo.getHospital_id());
        if (hospitalInfo == null)
            requestEcardInfo();
        else if (StringUtils.isEmpty(hospitalInfo.getIs_epay()))
            requestEcardInfo();

        if (payBean != null) {
            orderMoneyText.setText(rmbSymbol + Arithmetic.toCommonMoney(payBean.getOrder_money()));
            setPayAmount(payBean.getOrder_money());
        }
        String[] serviceType = getResources().getStringArray(R.array.servicetype);
        orderSnText.setText(payBean.getOrder_sn());

        SparseArray<String> list = DbDataManager.getInstance(activity).getServiceTypes(CustomApplication.getInstance().userInfo.getId());
        // The stored service type name wins. The resource array is only the default, and it must
        // have an entry at index mServiceType or the lookup throws.
        serviceName = list.get(mServiceType, serviceType[mServiceType]);
        showProgress();
        requestOrderInfo();

    }

    /**
     * Only sends the request; discountData is assigned in the event 121 handler.
     */
    private void requestOrderInfo() {
        EcardDiscountUploadBean discountUpload = new EcardDiscountUploadBean();
        discountUpload.setOrder_sn(payBean.getOrder_sn());
        discountUpload.setService_type(mServiceType + "");
        discountUpload.setUser_id(CustomApplication.getInstance().userInfo.getId());
        discountUpload.setUser_type(CustomApplication.getInstance().userInfo.getUser_type());
        ApiClient.getInstance(activity).getEcardDiscountConfig(discountUpload);
    }

    /**
     * The cancel button's label and action depend on the type. Type 13 cancels the order on the
     * server. Other types leave and post EventMessage 138. Confirming or dismissing clears
     * cancelDialog so it can be shown again.
     */
    private void showCancelDialog() {
        cancelDialog = new DialogEh(activity);
        cancelDialog.setContent(R.string.dingdanyishengcheng);
        if (mServiceType == 13)
            cancelDialog.setCancelText(R.string.quxiaodingdan);
        else
            cancelDialog.setCancelText(R.string.canrenjujue);
        cancelDialog.setConfirmText(R.string.jixuzhifu);
        cancelDialog.setClickListener(new DialogEh.ClickListener() {
            @Override
            public void onConfirm(View view) {
                cancelDialog = null;
            }

            @Override
            public void onCacel(View view) {
                if (mServiceType == 13) {
                    cancelOrder();
                } else {
                    goBack();
                    postEvent(new EventMessage(138, ""));
                }
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                cancelDialog = null;
            }
        });
        cancelDialog.show();
    }

    /**
     * Cancels the current order for the current user; the order number is also passed separately
     * to the client call.
     */
    private void cancelOrder() {
        showProgress();
        OrderCancelRequest request = new OrderCancelRequest();
        request.setUser_id(CustomApplication.getInstance().userInfo.getId());
        request.setOrder_sn(payBean.getOrder_sn());
        ApiClient.getInstance(activity).cancelCanteenOrder(request, payBean.getOrder_sn());
    }

    /**
     * Events 80, 90 and 119 all close this screen; others are ignored.
     */
    @Override
    public void onEventCore(EventMessage event) {
        switch (event.event) {
            case 80:
                goBack();
                break;
            case 90:
                goBack();
                break;
            case 119:
                goBack();
                break;
            default:
                break;
        }
    }

    /**
     * Successful results are routed by event number. Failed ones show a message for event 76 and
     * hide the discount text for event 121. Every failure ends by dismissing the progress.
     */
    @Override
    public void onEventMainThread(HttpMessage2 message) {
        if (message.success) {
            switch (message.event) {
                case 38:
                    // The first extra item is the paid order number; onPaySuccess ignores it
                    // unless it matches this order.
                    onPaySuccess((String) message.mOther[0]);
                    break;
                case 57:
                    dismissProgress();
                    hospitalInfo = (HospitalInfoBean) message.data;
                    break;
                case 81:
                    // Continues payment after a successful answer to this event.
                    doPay();
                    break;
                // E-card duplicate order.
                case 76://e卡通 重复订单
                    // Marks later e-card submissions as repeats and opens the result screen with
                    // type 0.
                    isRepeat = "1";
                    dismissProgress();
                    Intent intent = new Intent();
                    intent.putExtra("type", 0);
                    intent.putExtra("data", mServiceType + "");
                    startIntentToClass(intent, PayResultAct.class);
                    break;
                case 121:
                    dismissProgress();
                    discountData = (EcardDiscountDataBean) message.data;
                    LogUtil.i(true, TAG, "PayAct: onEventMainThread: [1111111]=" + discountData);
                    // A config without order_info leaves the page as it was, apart from the hidden
                    // progress.
                    if (discountData == null || discountData.getOrder_info() == null) break;
                    // The order label now shows the server's amount rather than the amount passed
                    // in.
                    orderMoneyText.setText(rmbSymbol + Arithmetic.toCommonMoney(discountData.getOrder_info().getAmount()));

                    if (discountData.getService_conf_info() != null) {
                        //设置e卡通优惠指示图
                        if (AbStrUtil.isEmpty(discountData.getService_conf_info().getEpay_discount()) || "1".equals(discountData.getService_conf_info().getEpay_discount())) {
                            discountText.setVisibility(View.GONE);
                        } else {
                            if (AbStrUtil.isEmpty(discountData.getService_conf_info().getEpay_discount_rmark())) {
                                discountText.setVisibility(View.GONE);
                            } else {
                                discountText.setVisibility(View.VISIBLE);
                                discountText.setText(discountData.getService_conf_info().getEpay_discount_rmark());
                            }
                        }
                    } else {
                        discountText.setVisibility(View.GONE);
                    }

                    if (discountData.getService_conf_info() != null) {
                        // The rows are only made visible here, never hidden. For example, pay_list
                        // ["1","4"] shows the Alipay and e-card rows and leaves the WeChat row as
                        // laid out.
                        List<String> list = discountData.getService_conf_info().getPay_list();
                        //显示 pay_list 中包含的支付方式
                        if (list.size() > 0) {
                            if (list.contains("1")) {
                                aliPayLayout.setVisibility(View.VISIBLE);
                            }
                            if (list.contains("2")) {
                                weChatLayout.setVisibility(View.VISIBLE);
                            }
                            if (list.contains("4")) {
                                ePayLayout.setVisibility(View.VISIBLE);
                            }
                        }

                        //根据 is_epay 设置各充值方式的选中状态
                        switch (discountData.getService_conf_info().getIs_epay()) {
                            case "1":
                                hosRechargeText.setSelected(true);
                                cashRechargeText.setSelected(true);
                                onlineRechargeText.setSelected(true);
                                break;
                            case "2":
                                hosRechargeText.setSelected(true);
                                cashRechargeText.setSelected(false);
                                onlineRechargeText.setSelected(false);
                                break;
                            case "3":
                                hosRechargeText.setSelected(false);
                                cashRechargeText.setSelected(false);
                                onlineRechargeText.setSelected(true);
                                break;
                            case "4":
                                hosRechargeText.setSelected(false);
                                cashRechargeText.setSelected(true);
                                onlineRechargeText.setSelected(false);
                                break;
                            case "5":
                                hosRechargeText.setSelected(false);
                                cashRechargeText.setSelected(true);
                                onlineRechargeText.setSelected(true);
                                break;
                            case "6":
                                hosRechargeText.setSelected(true);
                                cashRechargeText.setSelected(true);
                                onlineRechargeText.setSelected(false);
                                break;
                            case "7":
                                hosRechargeText.setSelected(true);
                                cashRechargeText.setSelected(false);
                                onlineRechargeText.setSelected(true);
                                break;
                        }
                    }

                    // If the e-card is already chosen when the config arrives, the payable amount
                    // is refreshed with the same rule as updateAmount.
                    if (ePayCheck.isChecked()) {
                        //校验折扣订单金额是否为空
                        if (discountData.getOrder_info() != null) {
                            if ("0".equals(discountData.getOrder_info().getIs_coupon())) {
                                String money = Arithmetic.toCommonMoney(discountData.getOrder_info().getMoney_paid());
                                LogUtil.i(true, TAG, "PayAct: onEventMainThread: [apiMessage]=" + money);
                                setPayAmount(money);
                            } else {
                                setPayAmount(payBean.getOrder_money());
                            }
                        }
                    }
                    break;
                case 99:
                    // Records password level "2" on the current discount config.
                    discountData.setPwd_level("2");
                    break;
                default:
                    // Any other successful event only hides the progress.
                    dismissProgress();
                    break;

            }
        } else {
            switch (message.event) {
                case 76: //e卡通 重复订单
                    isRepeat = "1";
                    showMessageDialog(message.description);
                    break;
                case 121:
                    LogUtil.i(true, TAG, "PayAct: onEventMainThread: [apiMessage]=" + message.data);
                    discountText.setVisibility(View.GONE);
                    break;

                default:
                    break;
            }
            dismissProgress();
        }
    }

    /**
     * Shows server text with one button that does nothing but close; tapping outside also closes
     * it.
     */
    private void showMessageDialog(String content) {
        messageDialog = new DialogEh(activity);
        messageDialog.setOutCanCancleable(true);
        messageDialog.setContent(content);
        messageDialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
            @Override
            public void onCancel(View view) {

            }
        });
        messageDialog.show();
    }

    /**
     * Posts EventMessage 81, opens PayResultAct with type 2 and closes this screen, in that order.
     */
    private void onPaySuccess(String orderSn) {
        if (!(orderSn.equals(payBean.getOrder_sn())))
            return;
        postEvent(new EventMessage(81, ""));
        Intent intent = new Intent();
        intent.putExtra("type", 2);
        intent.putExtra("data", mServiceType + "");
        startIntentToClass(intent, PayResultAct.class);
        goBack();
    }


    /**
     * Back is always consumed and shows the cancel dialog unless one is already open, so the user
     * can only leave through that dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Prevents two dialogs on a double press.
            if (cancelDialog == null) //防止在双击时弹两次dialog
                showCancelDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Normalises the amount once so payAmount, the label and every payment request use the same
     * string.
     */
    private void setPayAmount(String amount) {
        payAmount = Arithmetic.toCommonMoney(amount);
        payAmountText.setText(String.format(getResources().getString(R.string.querenzhifu_clean_car), payAmount));
    }


    /**
     * The first call only builds the helper for the camera permission with its callbacks. Later
     * calls run checkPermission on that same helper. When permission is granted, the card-binding
     * scan screen opens.
     */
    private void checkCameraPermission() {
        if (permissionUtils != null) {
            permissionUtils.checkPermission();
        } else {
            permissionUtils = new PermissionUtils(activity, new PermissionUtils.PerListener() {
                @Override
                public void onPermissionSuccess() {
                    startActivityOf(TwoDimensionAct.class);
                }

                @Override
                public void onPermissionFail() {
                    showToast("授权失败");
                }

                @Override
                public int continuePermissionRequest() {
                    return R.string.request_camera_permission;
                }
            }, Manifest.permission.CAMERA);
        }
    }


}
