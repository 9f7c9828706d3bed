/*
 * Confirms payment for an order handed over as a PayBean under "car". The screen shows the amount
 * and, when "other" is "1", loads the coupon configuration that arrives as HttpMessage2 108. A
 * coupon chosen through CouponsAct arrives as EventMessage 99, which updates the coupon text and
 * recomputes the payable amount with calculateCurrentMoney. Confirm sends a verification request.
 * Its 106 reply opens PayAct with the server's money_paid, posts event 81 and closes this screen.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CanteenConfigBean;
import com.peltania.bean.CouponCountBean;
import com.peltania.bean.CouponsBean;
import com.peltania.bean.PayBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.request.CanteenConfigUploadBean;
import com.peltania.request.DiDiPayVerificationUpload;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DialogEh;
import com.peltania.utils.UMengUtil;

public class DiDiPayAct extends ActBase implements View.OnClickListener {
    private final String TAG = DiDiPayAct.class.getSimpleName();
    private TextView moneyText;
    private ImageView carImage;
    private TextView currentMoneyText;
    private TextView couponsSelectText;
    private String currencySymbol;
    private PayBean payBean;
    /**
     * parseInt throws if order_type is not numeric.
     */
    private int orderType;//支付类型
    /**
     * Amount before any discount; every recalculation starts from it, whereas payBean's amount
     * changes only when the 106 reply arrives.
     */
    private String originalMoney;
    private CouponsBean selectedCoupon;
    private CanteenConfigBean canteenConfig;
    /**
     * True only when the PayBean's other field is "1"; while false, chooseCoupon shows a dialog
     * instead of opening the coupon list.
     */
    boolean couponEnabled;
    /**
     * Rewritten by each calculateCurrentMoney call and used as the amount subtracted for
     * non-percentage coupons.
     */
    private String discountAmount = "0";//优惠的金额
    /**
     * Stays null until the 108 config reply arrives, and that request is made only when coupons
     * are enabled.
     */
    private CouponCountBean couponCount;
    private RelativeLayout ecardLayout;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_didi_pay);
        currencySymbol = getResources().getString(R.string.renminbi_);
        bindViews();
        payBean = (PayBean) getIntent().getSerializableExtra("car");
        orderType = Integer.parseInt(payBean.getOrder_type());
        originalMoney = payBean.getOrder_money();
        // The header shows the amount through Arithmetic.toMoney, while the confirm text below
        // uses the raw order money until a coupon is chosen.
        moneyText.setText(currencySymbol + Arithmetic.toMoney(payBean.getOrder_money()));
        currentMoneyText.setText(String.format(getResources().getString(R.string.querenzhifu_clean_car), payBean.getOrder_money()));


        // Calling equals on the literal also handles a null other field.
        if ("1".equals(payBean.getOther())) {
            couponEnabled = true;
            requestEcardConfig();
        }
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.zhifu);
        setupToolbarBack();
    }

    private void bindViews() {
        moneyText = (TextView) findViewById(R.id.acpcar_money);
        carImage = (ImageView) findViewById(R.id.adp_image);
        currentMoneyText = (TextView) findViewById(R.id.acp_current_money);
        couponsSelectText = (TextView) findViewById(R.id.aep_coupons_select);
        carImage.setImageResource(R.drawable.didi_pay_car);
        ecardLayout = (RelativeLayout) findView(R.id.adp_ecard_lay);
        ecardLayout.setOnClickListener(this);
        findViewById(R.id.ap_confirm).setOnClickListener(this);
        findViewById(R.id.aep_coupons_).setOnClickListener(this);
    }


    public void onEventCore(EventMessage event) {
        // Event 80 closes the screen, 132 replaces the coupon count, and 99 delivers the selected
        // coupon, which may be null to clear the choice.
        switch (event.event) {
            case 80:
                goBack();
                break;
            case 132:
                couponCount.setCount(((int) event.data) + "");
                break;
            case 99:
                selectedCoupon = (CouponsBean) event.data;
                if (selectedCoupon != null) {
                    LogUtil.i(true, TAG, "DiDiPayAct: onViewEvent: [000000]=" + selectedCoupon);

                }
                updateCouponText();
                // Must come after updateCouponText, because for type 3 coupons
                // calculateCurrentMoney overwrites the coupon text with the computed discount.
                String currentMoney = calculateCurrentMoney();
                currentMoneyText.setText(String.format(getResources().getString(R.string.querenzhifu_clean_car), currentMoney));
                break;
        }
    }


    /**
     * The reply arrives as HttpMessage2 108; the user id and type come from the logged-in user
     * held by CustomApplication.
     */
    private void requestEcardConfig() {
        CanteenConfigUploadBean uploadBean = new CanteenConfigUploadBean();
        // Service id "5" and use type "6" match the data and type extras that chooseCoupon
        // passes to CouponsAct.
        uploadBean.setService_id("5");
        uploadBean.setUse_type("6");
        uploadBean.setUser_id(CustomApplication.getInstance().userInfo.getId());
        uploadBean.setUser_type(CustomApplication.getInstance().userInfo.getUser_type());
        ApiClient.getInstance(activity).getCanteenServiceConfig(uploadBean);
    }


    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Closes the progress shown by the confirm tap; it runs for every message, including
        // failures.
        dismissProgress();
        if (event.success) {
            switch (event.event) {
                case 106:
                    DiDiPayVerificationUpload didiPayVerificationUpload = (DiDiPayVerificationUpload) event.data;
                    // PayAct receives the money_paid confirmed by the server, not the locally
                    // computed amount.
                    payBean.setOrder_money(didiPayVerificationUpload.getMoney_paid());
                    Intent intent = new Intent(activity, PayAct.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("car", payBean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Event 81 makes DiDiOrderDetailAct reload on resume, and goBack removes this
                    // step so leaving PayAct does not return here.
                    postEvent(new EventMessage(81, ""));
                    goBack();
                    break;
                case 108:
                    canteenConfig = (CanteenConfigBean) event.data;
                    couponCount = canteenConfig.getCoupon_info();
                    updateCouponText();
                    String epayDiscountStr = canteenConfig.getConfig_info().getEpay_discount();
                    // The ecard row is hidden when epay_discount is empty or "1" and shown for any
                    // other value.
                    if (AbStrUtil.isEmpty(epayDiscountStr) || epayDiscountStr.equals("1")) {
                        ecardLayout.setVisibility(View.GONE);
                    } else {
                        ecardLayout.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    private void updateCouponText() {
        if (selectedCoupon == null) {
            // With no coupon chosen, a count above zero prompts the user to choose one; a null or
            // "0" count shows the no-coupons text. The count must parse as an int.
            if (couponCount != null && couponCount.getCount() != null && Integer.parseInt(couponCount.getCount()) > 0) {
                couponsSelectText.setText("您有" + canteenConfig.getCoupon_info().getCount() + "张优惠券,请您选择");
                couponsSelectText.setTextColor(getResources().getColor(R.color.coupons_select));
            } else {
                couponsSelectText.setText(R.string.zanwukeyongcoupons);
                couponsSelectText.setTextColor(getResources().getColor(R.color.color_05_text));
            }
        } else {
            // Type 3 coupons skip this text because calculateCurrentMoney writes their computed
            // discount instead.
            if (selectedCoupon.getCoupon_type() != 3) {
                couponsSelectText.setText("-¥" + Arithmetic.toMoney(selectedCoupon.getAmount()));
            }
            couponsSelectText.setTextColor(getResources().getColor(R.color.color_10_text));
        }
    }

    /**
     * When coupons are disabled it shows a single-button dialog whose handler does nothing.
     * Otherwise it opens CouponsAct with the current choice, type 6 and data "5", and a choice is
     * handled when event 99 arrives.
     */
    void chooseCoupon() {
        if (!couponEnabled) {
            DialogEh dialogEh = new DialogEh(activity);
            dialogEh.setContent(R.string.chufadibushidangqianyiyuan);
            dialogEh.setSingleClickListener(new DialogEh.ClickCancelListener() {
                @Override
                public void onCancel(View v) {
                }
            });
            dialogEh.show();
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("coupons", selectedCoupon);
        intent.putExtra("type", 6);
        intent.putExtra("data", "5");
        startIntentToClass(intent, CouponsAct.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.adp_ecard_lay:
                Intent intent = new Intent();
                // Opens the ecard discount rule page in InformationH5Act.
                intent.putExtra("data", "ecard_discount_rule");
                startIntentToClass(intent, InformationH5Act.class);
                break;
            case R.id.ap_confirm:
                UMengUtil.toUMeng(activity, "click_registerpay", "didi_index");
                // The progress stays up until onEventMainThread receives a reply.
                showProgress();
                String currentMoney = calculateCurrentMoney();
                DiDiPayVerificationUpload upload = new DiDiPayVerificationUpload();
                // amount carries the undiscounted original and money_paid the discounted value;
                // coupon_id is sent only when a coupon is selected.
                upload.setAmount(originalMoney + "");
                if (selectedCoupon != null) {
                    upload.setCoupon_id(selectedCoupon.getId());
                }
                upload.setOrder_sn(payBean.getOrder_sn());
                upload.setMoney_paid(currentMoney);
                upload.setUser_id(CustomApplication.getInstance().userInfo.getId());
                ApiClient.getInstance(activity).verifyDidiOrder(upload);
                break;
            case R.id.aep_coupons_:
                chooseCoupon();
                break;
        }
    }

    /**
     * With no coupon, or a type other than 2 or 3, the discount is "0" and the original amount is
     * returned. Type 2 uses the coupon amount as discountAmount and computes the payment with
     * Arithmetic.jian. A result that Arithmetic.compareTo ranks below "0" becomes "0", and the
     * result is formatted with toMoney.
     */
    private String calculateCurrentMoney() {
        if (selectedCoupon == null) {
            discountAmount = "0";
        } else {
            switch (selectedCoupon.getCoupon_type()) {
                default:
                    discountAmount = "0";
                    break;
                case 2:
                    discountAmount = selectedCoupon.getAmount();
                    break;
                case 3:
                    discountAmount = selectedCoupon.getAmount();
                    // Type 3 derives the payable amount from originalMoney and the coupon amount
                    // through Arithmetic.cheng. It shows Arithmetic.jian(originalMoney, curMoney)
                    // as the discount and returns early, skipping the zero clamp.
                    String curMoney = Arithmetic.cheng(originalMoney, discountAmount);
                    LogUtil.i(true, TAG, "DiDiPayAct: getCurrentMoney: [1111111]=" + discountAmount);
                    LogUtil.i(true, TAG, "DiDiPayAct: getCurrentMoney: [22222222]" + "mOriginalMoney=" + originalMoney + "curMoney=" + curMoney);
                    couponsSelectText.setText("-¥" + Arithmetic.toMoney(Arithmetic.jian(originalMoney, curMoney) + ""));
                    return Arithmetic.toMoney(curMoney + "");
            }
        }
        String payMoney = Arithmetic.jian(originalMoney, discountAmount);
        if (Arithmetic.compareTo(payMoney, "0") < 0) {
            payMoney = "0";
        }
        return Arithmetic.toMoney(payMoney + "");
    }


}
