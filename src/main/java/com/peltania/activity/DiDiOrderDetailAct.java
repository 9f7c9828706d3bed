/*
 * Shows the detail screen for a ride order. It takes the DiDiOrderBean passed under "orderdetail"
 * and immediately requests fresh details by its order id. Every successful HttpMessage2 event 105
 * replaces the bean and re-renders the screen through showOrder. Reloads happen on
 * pull-to-refresh, and on the next onResume after EventMessage 80, 81 or 102. The confirm button
 * hands a PayBean to DiDiPayAct or PayAct, and the phone button dials the driver once Dexter
 * grants CALL_PHONE. When the loaded status differs from the one captured at launch, onDestroy
 * posts event 81.
 */
package com.peltania.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.PayBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.request.OrderDetailRequest2;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DialogEh;
import com.peltania.utils.UMengUtil;
import com.peltania.view.RoundImageView;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DiDiOrderDetailAct extends ActBase implements PullToRefreshLayout.OnRefreshListener, PermissionListener {
    private final String TAG = DiDiOrderDetailAct.class.getSimpleName();
    ImageView statusImage;
    TextView carTypeText;
    private TextView statusText;
    private TextView startNameText;
    private TextView endNameText;
    private TextView originalMoneyText;
    private TextView moneyText;
    private TextView flowTimeText;
    private TextView addTimeText;
    private TextView carInfoText;
    private TextView driverNameText;
    RoundImageView driverAvatar;
    private TextView orderCountText;
    private TextView confirmButton;
    private RelativeLayout driverLayout;
    /**
     * Set by events 80, 81 and 102 while the screen may be hidden; onResume consumes it so only
     * one reload runs when the screen comes back.
     */
    private boolean needRefresh;
    /**
     * Status from the launch extra; it is never updated, so onDestroy can tell whether any later
     * response changed it.
     */
    String flowStatus;
    private RatingBar ratingBar;
    private TextView starsText;
    private TextView distanceText;
    private TextView couponsText;
    private TextView ecardText;
    private TextView orderSnText;
    /**
     * Starts as the intent extra and is replaced by each successful 105 response; click, call and
     * destroy handlers all read whichever bean is current.
     */
    DiDiOrderBean orderBean;
    private PullToRefreshLayout refreshLayout;
    /**
     * True only between a pull and its response, so refreshFinish runs for pulls and not for the
     * initial or onResume reloads.
     */
    private boolean refreshing;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_didi_order_detail);
        onExtraInt(R.color.color_07_bg);
        // The extra must be present: its flow status is read at once, and requestOrderDetail and
        // onDestroy dereference the bean.
        orderBean = (DiDiOrderBean) getIntent().getSerializableExtra("orderdetail");
        flowStatus = orderBean.getFlow_status();
        bindViews();
        // The launch bean is never rendered; the views stay empty until the first 105 response
        // reaches showOrder, and any HttpMessage2 dismisses this progress.
        showProgress();
        requestOrderDetail();
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.dingdanxiangqing);
        setupToolbarBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            // Cleared before requesting, so later resumes without a new event do not reload again.
            needRefresh = false;
            requestOrderDetail();
        }
    }

    /**
     * Fills every view from the current orderBean; it runs only after a successful response, so
     * every value reflects the server's copy.
     */
    private void showOrder() {
        // Guarded because an empty value would become "000" in formatTime, which is millisecond 0;
        // addtime below has no such guard and must hold numeric seconds.
        if (AbStrUtil.isEmpty(orderBean.getFlow_status_time_700()))
            flowTimeText.setText("");
        else
            flowTimeText.setText(formatTime(orderBean.getFlow_status_time_700()));
        addTimeText.setText(formatTime(orderBean.getAddtime()));
        startNameText.setText(orderBean.getStart_name());
        endNameText.setText(orderBean.getEnd_name());
        originalMoneyText.setText(orderBean.getTotal_price());
        orderSnText.setText(orderBean.getOrder_sn());
        moneyText.setText("￥" + orderBean.getMoney_paid());
        // Empty deductions display as "-￥0.00"; otherwise the amount goes through
        // Arithmetic.toCommonMoney.
        if (AbStrUtil.isEmpty(orderBean.getDeduction2()))
            couponsText.setText("-￥0.00");
        else
            couponsText.setText("-￥" + Arithmetic.toCommonMoney(orderBean.getDeduction2()));
        if (AbStrUtil.isEmpty(orderBean.getDeduction4()))
            ecardText.setText("-￥0.00");
        else
            ecardText.setText("-￥" + Arithmetic.toCommonMoney(orderBean.getDeduction4()));
        // Driver details are shown only when a driver phone is present; otherwise the whole layout
        // is removed from the flow.
        if (AbStrUtil.isEmpty(orderBean.getDriver_phone())) {
            driverLayout.setVisibility(View.GONE);
        } else {
            driverLayout.setVisibility(View.VISIBLE);
            driverNameText.setText(orderBean.getDriver_name() + "  " + orderBean.getDriver_card());
            carInfoText.setText(orderBean.getDriver_car_type());
            orderCountText.setText(orderBean.getDriver_order_count() + "单");
            String levelStr = orderBean.getDriver_level();
            starsText.setText(levelStr);
            // Rounds the level to the nearest whole star: "4.6" falls in [4.5, 5.5) and gives 5,
            // "2.4" gives 2, and values below 0 or from 5.5 up stay 0; a non-numeric string makes
            // parseFloat throw.
            int level = 0;
            if (!AbStrUtil.isEmpty(levelStr)) {
                float levelFlo = Float.parseFloat(levelStr);
                if (levelFlo >= 0.0f && levelFlo < 0.5) {
                    level = 0;
                } else if (levelFlo >= 0.5 && levelFlo < 1.5) {
                    level = 1;
                } else if (levelFlo >= 1.5 && levelFlo < 2.5) {
                    level = 2;
                } else if (levelFlo >= 2.5 && levelFlo < 3.5) {
                    level = 3;
                } else if (levelFlo >= 3.5 && levelFlo < 4.5) {
                    level = 4;
                } else if (levelFlo >= 4.5 && levelFlo < 5.5) {
                    level = 5;
                }
            }
            ratingBar.setRating(level);
        }
        // Visibility is reset on each render because the default case hides the status, and a
        // later response may carry a known status.
        statusText.setVisibility(View.VISIBLE);
        switch (orderBean.getFlow_status()) {
            case "700":
                statusText.setText(R.string.daizhifu);
                confirmButton.setVisibility(View.VISIBLE);
                // Distance is hidden when empty or exactly "0"; a value such as "0.0" still shows
                // through the shijigonglishu format.
                if (AbStrUtil.isEmpty(orderBean.getNormal_distance()) || orderBean.getNormal_distance().equals("0")) {
                    distanceText.setVisibility(View.INVISIBLE);
                } else {
                    distanceText.setVisibility(View.VISIBLE);
                    distanceText.setText(String.format(getResources().getString(R.string.shijigonglishu), orderBean.getNormal_distance()));
                }
                break;
            case "311":
                statusText.setText(R.string.chaoshi);
                // The button text is set but the button stays invisible; goToPay also returns
                // early for this status.
                confirmButton.setVisibility(View.INVISIBLE);
                confirmButton.setText(R.string.chongxinjiaoche);
                break;
            case "610":
                statusText.setText(R.string.yiquxiao);
                confirmButton.setVisibility(View.GONE);
                break;
            case "800":
                statusText.setText(R.string.yiwancheng);
                confirmButton.setVisibility(View.GONE);
                if (AbStrUtil.isEmpty(orderBean.getNormal_distance()) || orderBean.getNormal_distance().equals("0")) {
                    distanceText.setVisibility(View.INVISIBLE);
                } else {
                    distanceText.setVisibility(View.VISIBLE);
                    distanceText.setText(String.format(getResources().getString(R.string.shijigonglishu), orderBean.getNormal_distance()));
                }
                break;
            default:
                statusText.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                break;
        }
        // Strikes through the pre-discount price; adding the flags again on each render leaves
        // them unchanged.
        originalMoneyText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // require_level must be numeric; values other than 100, 200, 400 and 600 leave carTypeText
        // as it was.
        switch (Integer.parseInt(orderBean.getRequire_level())) {
            case 100:
                carTypeText.setText(getResources().getString(R.string.shushixing) + "服务");
                break;
            case 200:
                carTypeText.setText(getResources().getString(R.string.haohuaxing) + "服务");
                break;
            case 400:
                carTypeText.setText(getResources().getString(R.string.shangwuxing) + "服务");
                break;
            case 600:
                carTypeText.setText(getResources().getString(R.string.zhuanchefuwu));
                break;
        }
        ImageLoader2.displayImage(orderBean.getDriver_avatar(), driverAvatar);
    }

    /**
     * Appends "000" to the seconds string to get milliseconds, so "12" becomes 12000 ms; the
     * result is formatted in the default time zone with two spaces between the date and the time.
     */
    String formatTime(String timestamp) {
        timestamp += "000";
        String sendTime = new SimpleDateFormat("yyyy-MM-dd  HH:mm")
                .format(new Date(Long.parseLong(timestamp)));
        return sendTime;
    }

    /**
     * Must run after setContentView; besides finding the views, it wires the refresh listener and
     * the confirm and phone click handlers.
     */
    private void bindViews() {
        statusImage = (ImageView) findViewById(R.id.adod_status);
        carTypeText = (TextView) findViewById(R.id.adod_car_type);
        statusText = (TextView) findViewById(R.id.adod_status_tv);
        startNameText = (TextView) findViewById(R.id.adod_qidian);
        endNameText = (TextView) findViewById(R.id.adod_zhongdian);
        addTimeText = (TextView) findViewById(R.id.adod_begin_time);
        flowTimeText = (TextView) findViewById(R.id.adod_end_time);
        originalMoneyText = (TextView) findViewById(R.id.acod_original_money);
        moneyText = (TextView) findViewById(R.id.acod_money);
        carInfoText = (TextView) findViewById(R.id.adod_car_info);
        driverNameText = (TextView) findViewById(R.id.adod_name_chepai);
        driverAvatar = (RoundImageView) findViewById(R.id.aui_photo);
        orderCountText = (TextView) findViewById(R.id.adod_danshu);
        confirmButton = (TextView) findViewById(R.id.ap_confirm);
        driverLayout = (RelativeLayout) findViewById(R.id.adod_siji_layout);
        starsText = (TextView) findViewById(R.id.addod_stars_num);
        distanceText = (TextView) findViewById(R.id.adod_travel_km_tv);
        ratingBar = (RatingBar) findViewById(R.id.addod_ratingbar);
        refreshLayout = (PullToRefreshLayout) findView(R.id.adod_pullToRefreshView);
        couponsText = (TextView) findView(R.id.adod_coupons);
        ecardText = (TextView) findView(R.id.adod_ecard);
        orderSnText = (TextView) findView(R.id.adod_order_num);
        refreshLayout.setOnRefreshListener(this);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goToPay();
            }
        });
        findViewById(R.id.adod_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callDriver();
            }
        });
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Marks the request as a pull so the 105 handler ends the refresh animation with SUCCEED
        // or FAIL.
        refreshing = true;
        requestOrderDetail();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Records the click, then builds the PayBean with order type "5". is_points becomes "other",
     * which DiDiPayAct checks for "1" to enable coupons.
     */
    private void goToPay() {
        UMengUtil.toUMeng(activity, "click_carsubmit", "didi_index");
        if (orderBean == null) {
            return;
        }
        if (orderBean.getFlow_status().equals("311")) {//超时订单
            return;
        }
        PayBean payBean = new PayBean();
        int isSub = orderBean.getIs_sub();
        payBean.setOther(orderBean.getIs_points());
        payBean.setOrder_sn(orderBean.getOrder_sn());
        payBean.setOrder_type("5");
        Intent intent;
        // An is_sub of 0 sends the order through DiDiPayAct's coupon and verification step; any
        // other value goes straight to PayAct. Event 106 below sets is_sub to 1 once DiDiPayAct
        // has submitted this order.
        if (isSub == 0) {
            intent = new Intent(activity, DiDiPayAct.class);
        } else {
            intent = new Intent(activity, PayAct.class);
        }
        // The amount to pay is money_paid, falling back to total_price when it is empty.
        if (AbStrUtil.isEmpty(orderBean.getMoney_paid()))
            payBean.setOrder_money(orderBean.getTotal_price());
        else
            payBean.setOrder_money(orderBean.getMoney_paid());
        Bundle bundle = new Bundle();
        // "car" is the key DiDiPayAct and PayAct read the PayBean from.
        bundle.putSerializable("car", payBean);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(true, TAG, "DiDiOrderDetailAct: onDestroy: []" + "mFlowStatus=" + flowStatus + "mDiDiOrderBean.getFlow_status()=" + orderBean.getFlow_status());
        // Event 81 is posted only when a reload changed the status since launch; this class itself
        // treats 81 as a reload request.
        if (!flowStatus.equals(orderBean.getFlow_status()))
            postEvent(new EventMessage(81, ""));
    }

    private void callDriver() {
        // Ignores taps while a Dexter check is pending; the outcome arrives through this
        // activity's PermissionListener callbacks.
        if (Dexter.isRequestOngoing()) {
            return;
        }
        Dexter.checkPermission(this, Manifest.permission.CALL_PHONE);
    }


    @Override
    public void onPermissionGranted(PermissionGrantedResponse response) {
        // Uses ACTION_CALL, which dials without a confirmation screen, with the phone number of
        // the current bean.
        startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + orderBean.getDriver_phone())));
    }

    @Override
    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
        DialogEh dialogEh = new DialogEh(activity);
        dialogEh.setTitle(R.string.permission_rationale_title);
        dialogEh.setContent(R.string.permission_dianhua);
        // Confirm continues the request, while cancel and dismiss both cancel it, so each way of
        // closing the dialog resolves the token.
        dialogEh.setClickListener(new DialogEh.ClickListener() {
            @Override
            public void onConfirm(View v) {
                token.continuePermissionRequest();
            }

            @Override
            public void onCacel(View v) {
                token.cancelPermissionRequest();
            }

            @Override
            public void onDismiss(DialogInterface dialog) {
                token.cancelPermissionRequest();
            }
        });
        dialogEh.setConfirmText(android.R.string.ok);
        dialogEh.show();
    }

    @Override
    public void onPermissionDenied(PermissionDeniedResponse response) {
    }

    @Override
    protected void onEventCore(EventMessage event) {
        super.onEventCore(event);
        // Events 80, 81 and 102 only mark the order for reload at the next onResume, and event 90
        // closes the screen.
        switch (event.event) {
            case 80:
                needRefresh = true;
                break;
            case 81:
                needRefresh = true;
                break;
            case 90:
                goBack();
                break;
            case 102:
                needRefresh = true;
                break;
        }
    }


    /**
     * Sends the current bean's order id; the reply comes back on the main thread as HttpMessage2
     * event 105.
     */
    private void requestOrderDetail() {
        OrderDetailRequest2 request = new OrderDetailRequest2();
        request.setOrder_id(orderBean.getOrder_id());
        ApiClient.getInstance(activity).getDidiOrderDetail(request);
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Runs for every HttpMessage2, including replies to other requests, so any message hides
        // the progress.
        dismissProgress();
        if (event.success) {
            switch (event.event) {
                case 105:
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                    }
                    // flowStatus is deliberately left unchanged here so onDestroy can compare
                    // against it.
                    orderBean = (DiDiOrderBean) event.data;
                    showOrder();
                    break;
                case 106://DidiPayAct已发起支付
                    // mOther[0] carries the order sn; only a matching order is marked as
                    // submitted, which makes goToPay route to PayAct next time.
                    if ((((String) event.mOther[0])).equals(orderBean.getOrder_sn())) {
                        orderBean.setIs_sub(1);
                    }
                    break;
            }
        } else {
            // On a failed load the previously shown bean stays on screen; only the pull animation
            // is ended.
            if (event.event == 105) {
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                }
            }
        }
    }


}
