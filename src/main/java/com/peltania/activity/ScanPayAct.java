/*
 * Runs an online payment against a payment code passed in as the "data" extra. initData asks the
 * server about that code. The reply may fix the amount and show the epay option along with its
 * source markers. On confirm, the typed amount and the chosen channel either reuse a bill already
 * created on this screen or request a new one. payByChannel then hands the bill to one of three
 * paths: two external-app payments, or an in-app epay payment that needs a bound account and a
 * password. A successful epay reply opens ScanPaySuccessAct.
 */
package com.peltania.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.BillPayBean;
import com.peltania.bean.OnlinePayBean;
import com.peltania.crypto.CryptoUtil;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.pay.AliPayUtil;
import com.peltania.pay.PayOrder;
import com.peltania.request.BillPayRequest;
import com.peltania.request.BillQueryRequest;
import com.peltania.request.EpayUploadBean;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DialogEh;
import com.peltania.utils.DialogKeyBoardEh;
import com.peltania.utils.PermissionUtils;
import com.peltania.utils.UMengUtil;
import com.peltania.wxapi.WxPayHelper;

import java.util.ArrayList;

//线上付款页面
public class ScanPayAct extends ActBase implements TextWatcher, View.OnClickListener {


    // UI references.
    private EditText moneyEdit;
    private TextView moneyHint, discountText;
    private CheckBox alipayCheck, wechatCheck, epayCheck;
    private RelativeLayout epayLayout, alipayLayout, wechatLayout;
    private TextView confirmBtn, hosRechargeText, cashRechargeText, onlineRechargeText;
    /**
     * amount holds the last confirmed or server-fixed amount as a string; isRepeat is never
     * changed here and is always sent as "0".
     */
    private String amount, isRepeat = "0";
    private WxPayHelper wechatHelper;
    /**
     * The bill that the current payment uses, set just before every payByChannel call. All three
     * payment paths and the event 133 handler read it.
     */
    private BillPayBean bill;
    private String code;
    private DialogEh infoDialog;//弹框
    private PermissionUtils permissionUtils;
    private OnlinePayBean onlinePay;
    private ArrayList<BillPayBean> bills = new ArrayList<>();// 已生成的账单，按金额和支付方式复用

    private final String tag = ScanPayAct.class.getSimpleName();

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        setContentView(R.layout.act_scan_pay);

        code = getIntent().getStringExtra("data");
        LogUtil.i(true, tag, "ScanPayAct: onCreateView: =" + code);
        // With no code, the method returns before any view is bound and before any request goes
        // out, so the screen stays inert.
        if (AbStrUtil.isEmpty(code)) {
            return;
        }
        bindViews();

        wechatHelper = new WxPayHelper(activity);

        requestBill();

    }

    // 初始化控件
    private void bindViews() {
        moneyEdit = (EditText) findView(R.id.asp_money_et);
        moneyEdit.addTextChangedListener(this);
        moneyHint = (TextView) findView(R.id.asp_et_hint);

        discountText = (TextView) findView(R.id.acp_zhikou);

        alipayCheck = (CheckBox) findView(R.id.acpcar_zhifubao);
        wechatCheck = (CheckBox) findView(R.id.acpcar_weixin);
        epayCheck = (CheckBox) findView(R.id.acpcar_epay);

        confirmBtn = (TextView) findView(R.id.acpcar_confirm);
        confirmBtn.setOnClickListener(this);
        hosRechargeText = (TextView) findView(R.id.acp_hos_recharge);
        cashRechargeText = (TextView) findView(R.id.acp_cash_recharge);
        onlineRechargeText = (TextView) findView(R.id.acp_online_recharge);

        alipayLayout = (RelativeLayout) findView(R.id.acp_alipay);
        wechatLayout = (RelativeLayout) findView(R.id.acp_weichat_pay);
        epayLayout = (RelativeLayout) findView(R.id.acp_epay_layout);

        alipayLayout.setOnClickListener(this);
        wechatLayout.setOnClickListener(this);
        epayLayout.setOnClickListener(this);
        // The label is built as HTML: the plain label, then the recommendation word in a red font
        // tag, rendered through Html.fromHtml.
        StringBuilder builder = new StringBuilder(getResources().getString(R.string.yijiazhifu));
        builder.append("<font color='#FF5A58' >" + getResources().getString(R.string.tuijian) + "</font>");//推荐

        ((TextView) findView(R.id.acp_yizhifu)).setText(Html.fromHtml(builder.toString()));
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Caps the input at two decimal places. For "12.345" the dot is at 2 and three digits
        // follow, so delete(5, 6) gives "12.34". Editing s here fires this method again, so a
        // pasted "1.2345" loses one digit per pass until two remain. Text that starts with the
        // dot, or has none, is left alone.
        String num = s.toString();
        int dianIndex = num.indexOf(".");
        if (dianIndex <= 0) {
            return;
        } else if ((num.length() - dianIndex - 1) > 2) {
            s.delete(dianIndex + 3, dianIndex + 4);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    private void requestBill() {
        showProgress();
        BillQueryRequest mBillQueryRequest = new BillQueryRequest();
        mBillQueryRequest.setCode(code);
        ApiClient.getInstance(activity).getReceiptCode(mBillQueryRequest);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xianshangfukuan);
        setupToolbarBack();
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            // The three rows act as a single choice: tapping a row checks its box and unchecks the
            // other two.
            case R.id.acp_alipay:
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(true);
                epayCheck.setChecked(false);
                break;
            case R.id.acp_weichat_pay:
                wechatCheck.setChecked(true);
                alipayCheck.setChecked(false);
                epayCheck.setChecked(false);
                break;
            case R.id.acp_epay_layout:
                wechatCheck.setChecked(false);
                alipayCheck.setChecked(false);
                epayCheck.setChecked(true);
                break;
            case R.id.acpcar_confirm:
                amount = moneyEdit.getText().toString();
                // An empty amount, or one that compareTo ranks below "0.01", is rejected. For
                // example "0" is refused and "0.01" passes.
                if (AbStrUtil.isEmpty(amount) || Arithmetic.compareTo(amount, "0.01") == -1) {
                    showToastRes(R.string.qingshuruzhengquedejiner);
                    return;
                }

                if (!wechatCheck.isChecked() && !alipayCheck.isChecked() && !epayCheck.isChecked()) {
                    showToastRes(R.string.qingxuanzezhifufangshi);
                    return;
                }
                // The confirm button is disabled for one second, so a double tap cannot send two
                // bill requests.
                confirmBtn.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        confirmBtn.setClickable(true);
                    }
                }, 1000);
                showProgress();
                // WeChat maps to 2 and Alipay to 1; otherwise epay, the only remaining checked
                // box, maps to 4.
                int payType = wechatCheck.isChecked() ? 2 : (alipayCheck.isChecked() ? 1 : 4);
                for (BillPayBean bean : bills) {
                    // A bill is reused only if its amount string matches exactly and its pay type
                    // is the same. "10" and "10.00" therefore produce separate bills.
                    if (bean != null && amount.equals(bean.getAmount()) && payType == bean.getPay_type()) {
                        bill = bean;
                        payByChannel();
                        return;
                    }
                }
                BillPayRequest billPay = new BillPayRequest();
                billPay.setCode(code);
                billPay.setAmount(amount);
                billPay.setPay_type(payType);
                // The new bill comes back as event 132, which caches it in bills and continues
                // payment. Progress stays up until then.
                ApiClient.getInstance(activity).getCodePayBill(billPay);
                break;
        }
    }

    @Override
    public void onEventCore(EventMessage event) {
        switch (event.event) {
            // Events 80, 90 and 119 all close this screen.
            case 80:
                goBack();
                break;
            case 90:
                goBack();
                break;
            case 119:
                goBack();
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        if (msg.success) {
            switch (msg.event) {
                case 131:
                    dismissProgress();
                    onlinePay = (OnlinePayBean) msg.data;
                    // A server price of at least 0.01 fills the amount field and locks it against
                    // editing, and the field and its hint are recolored.
                    if (!AbStrUtil.isEmpty(onlinePay.getPrice()) && Arithmetic.compareTo(onlinePay.getPrice(), "0.01") >= 0) {
                        amount = onlinePay.getPrice();
                        moneyEdit.setText(onlinePay.getPrice());
                        moneyEdit.setFocusable(false);
                        moneyEdit.setFocusableInTouchMode(false);
                        moneyEdit.setTextColor(getResources().getColor(R.color.bg_title));
                        moneyHint.setTextColor(getResources().getColor(R.color.bg_title));
                    }
                    // The epay row becomes visible only here, when the reply carries scenarios
                    // with a non-empty pay_online value.
                    if (onlinePay.getScenarios() != null && !AbStrUtil.isEmpty(onlinePay.getScenarios().getPay_online())) {
                        epayLayout.setVisibility(View.VISIBLE);
                        // The value selects the three source markers: "1" selects all, "2"
                        // hospital only, "3" online only, "4" cash only, "5" cash and online, "6"
                        // hospital and cash, "7" hospital and online. Any other value leaves the
                        // markers as they were while still showing the row.
                        switch (onlinePay.getScenarios().getPay_online()) {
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

                    break;
                case 132:
                    bill = (BillPayBean) msg.data;
                    bills.add(bill);
                    payByChannel();
                    break;
                case 133:
                    dismissProgress();
                    Intent data = new Intent();
                    // The success screen receives both the amount actually paid and the amount
                    // that was entered.
                    data.putExtra("data", bill.getMoney_paid());//支付的钱
                    data.putExtra("originalmoney", bill.getAmount());//输入的钱
                    startIntentToClass(data, ScanPaySuccessAct.class);
                    break;
            }
        } else {
            switch (msg.event) {
                case 132:
                    // For these three server codes a dialog that cannot be cancelled closes the
                    // screen when dismissed. Any other failure only shows a toast, so the user can
                    // try again.
                    if (msg.code.equals("0093") || msg.code.equals("0094") || msg.code.equals("0098")) {
                        DialogEh dialog = new DialogEh(activity);
                        dialog.setContent(msg.description);
                        dialog.setCanCancleable(false);
                        dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
                            @Override
                            public void onCancel(View v) {
                                goBack();
                            }
                        });
                        dialog.show();
                    } else {
                        showToast(msg.description);
                    }
                    break;
                case 133:
                    // An epay failure reuses a single info dialog, which the user can dismiss by
                    // tapping outside it.
                    showInfoDialog(msg.description);
                    break;
                case 131:
                    // If the code lookup fails, nothing can be paid, so a dialog that cannot be
                    // cancelled closes the screen.
                    DialogEh dialog = new DialogEh(activity);
                    dialog.setContent(msg.description);
                    dialog.setCanCancleable(false);
                    dialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
                        @Override
                        public void onCancel(View v) {
                            goBack();
                        }
                    });
                    dialog.show();
                    break;
            }
            // Progress is dismissed after every failure, including event codes not listed above.
            dismissProgress();
        }
    }

    private void payByChannel() {
        // Checked in order WeChat, Alipay, epay; onClick keeps at most one box checked.
        if (wechatCheck.isChecked()) {
            payWechat();
        } else if (alipayCheck.isChecked()) {
            payAlipay();
        } else if (epayCheck.isChecked()) {
            // Progress is hidden at once for epay, because a bind prompt or a password dialog
            // opens next.
            dismissProgress();
            payEpay();
        }
    }

    private void payAlipay() {
        UMengUtil.toUMeng(activity, "click_payforalipay", "pay_input");
        AliPayUtil aliPay = new AliPayUtil(activity);
        PayOrder order = new PayOrder();
        order.setPrice(bill.getMoney_paid());
        order.setName("示例平台-线上付款");
        // Both external-app paths use the bill code with a "-2" suffix as the order number.
        order.setOrderSn(bill.getBill_code() + "-2");
        order.setNotifyUrl("https://pay.example/v2.1.3/receipt/alipay");
        // On success the success screen opens with only the paid amount. A pending result does
        // nothing, and a failure shows the callback's text as a toast.
        aliPay.pay2(order, new AliPayUtil.PayCallback() {
            @Override
            public void onPaySuccess(String paySn) {
                Intent data = new Intent();
                data.putExtra("data", bill.getMoney_paid());
                startIntentToClass(data, ScanPaySuccessAct.class);
            }

            @Override
            public void onPayPending(String paySn) {
            }

            @Override
            public void onPayFailure(String paySn) {
                showToast(paySn);
            }
        });
        // Progress is hidden 800 ms after the external payment starts, whatever its outcome.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        }, 800);

    }

    private void payWechat() {
        UMengUtil.toUMeng(activity, "click_payforwechat", "pay_input");

        // Without the app installed the payment stops here; the created bill stays in bills for a
        // later retry.
        if (!wechatHelper.isAppInstalled()) {
            dismissProgress();
            showToastRes(R.string.ninweianweixin);
            return;
        }
        PayOrder order = new PayOrder();
        order.setPrice(bill.getMoney_paid());
        order.setName("示例平台");
        order.setDescription("示例平台-线上付款");
        order.setOrderSn(bill.getBill_code() + "-2");
        order.setNotifyUrl("https://pay.example/v2.1.3/receipt/wechat");
        order.setType("4," + bill.getMoney_paid());
        wechatHelper.pay(order);

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissProgress();
            }
        }, 800);
    }

    private void payEpay() {
        // With no bound account the payment does not continue. Confirming the prompt leads through
        // the camera permission check to TwoDimensionAct.
        if (AbStrUtil.isEmpty(CustomApplication.getInstance().userInfo.getAccount_no())) {//没有绑定进行绑定提示
            DialogEh dialog = new DialogEh(activity);
            dialog.setContent(R.string.bangdingyika);
            dialog.setConfirmText(R.string.bangding);
            dialog.setClickListener(new DialogEh.ClickListener() {
                @Override
                public void onConfirm(View v) {
                    //     开启扫码页面
                    checkCameraPermission();
                }

                @Override
                public void onCacel(View v) {
                }

                @Override
                public void onDismiss(DialogInterface dialog) {

                }
            });
            dialog.show();
        } else {
            showPasswordDialog();
        }
    }

    /**
     * 检查相机权限
     */
    private void checkCameraPermission() {
        // The permission helper is built once with its callbacks; later prompts ask the same
        // instance to check again.
        if (permissionUtils != null) {
            permissionUtils.checkPermission();
            return;
        }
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

    private void showPasswordDialog() {
        // The keyboard dialog shows the typed amount, while submitPay sends bill.getMoney_paid();
        // the success screen reports the two as separate values.
        DialogKeyBoardEh dialogKeyBoard = new DialogKeyBoardEh(activity, amount);
        dialogKeyBoard.setmListener(new DialogKeyBoardEh.OnPayListener() {
            @Override
            public void onSurePay(String psd) {
                showProgress();
                // The password is encrypted with CryptoUtil before submitPay puts it in the
                // request.
                psd = CryptoUtil.encrypt(psd);
                submitPay(psd);
            }

            @Override
            public void onCancelPay() {

            }
        });

        dialogKeyBoard.show();
    }

    private void submitPay(String psd) {
        EpayUploadBean mEpayUploadBean = new EpayUploadBean();
        mEpayUploadBean.setUser_id(CustomApplication.getInstance().userInfo.getId());
        mEpayUploadBean.setBill_code(bill.getBill_code());
        mEpayUploadBean.setPay_password(psd);
        mEpayUploadBean.setTran_money(bill.getMoney_paid());
        mEpayUploadBean.setPlatform_code("eh_hospital");
        mEpayUploadBean.setIs_repeat(isRepeat);
        // This reads onlinePay's scenarios without a null check. It relies on epay being
        // selectable only through the epay row, which is shown only when scenarios are present.
        mEpayUploadBean.setConsumer_scenarios_type(onlinePay.getScenarios().getId());
        ApiClient.getInstance(activity).receiptEpay(mEpayUploadBean);
    }

    private void showInfoDialog(String msg) {
        // The dialog is created on first use and then only has its text replaced, so repeated
        // failures never stack dialogs.
        if (infoDialog == null) {
            infoDialog = new DialogEh(activity);
            infoDialog.setOutCanCancleable(true);
            infoDialog.setSingleClickListener(new DialogEh.ClickCancelListener() {
                @Override
                public void onCancel(View v) {
                }
            });
        }
        infoDialog.setContent(msg);
        infoDialog.show();
    }

}
