/*
 * Shows the details of one canteen order and lets the user pay for it, cancel it or review it.
 * initData reads the stored user and the Goods passed in the intent, then requestOrderDetail fires
 * an asynchronous request. The reply comes back as HttpMessage2 event 26 in onEventMainThread,
 * which stores orderDetailData, orderInfo and statusInfo and then calls bindOrderDetail and
 * updateStatusView. A cancel reply comes back as event 38 and opens PayResultAct. Events that
 * arrive while another screen is on top set needReload, and onResume uses that flag to fetch the
 * order again.
 */
package com.peltania.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.CanteenBillsAdapter;
import com.peltania.adapter.OrderDetailAdapter;
import com.peltania.request.OrderCancelRequest;
import com.peltania.request.OrderDetailRequest;
import com.peltania.bean.Goods;
import com.peltania.bean.H5ActivityBean;
import com.peltania.bean.MenuList;
import com.peltania.bean.OrderDetailBean;
import com.peltania.bean.OrderDetailDataBean;
import com.peltania.bean.OrderDetailMsgBean;
import com.peltania.bean.PayBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.QRImageUtil;
import com.peltania.utils.UMengUtil;

import java.util.List;

public class CanteenOrderDetailAct extends ActBase implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {

    RecyclerView recyclerView;
    TextView orderTrackTv, evaluateTv, addressTv, moneyTv;
    OrderDetailAdapter orderDetailAdapter;
    /**
     * The order's status timeline from the last event-26 reply. updateStatusView hands it to
     * orderDetailAdapter together with flowStatus.
     */
    List<OrderDetailBean> statusInfo;
    Goods goods;
    private PullToRefreshLayout refreshLayout;
    /**
     * True only while a pull-to-refresh is running. It tells the event-26 handler to close the
     * refresh indicator with SUCCEED or FAIL and then clear the flag, so loads started on resume
     * or by a push leave the refresh layout alone.
     */
    private boolean refreshing;
    private UserInfoBean userInfo;
    /**
     * Stays null until the first successful event-26 reply. bindOrderDetail and clickPay return
     * early while it is null.
     */
    private OrderDetailMsgBean orderInfo;
    private OrderDetailDataBean orderDetailData;
    /**
     * The raw flow_status string. The inline comments map it as 0 cancelled, 1 unpaid, 2 paid, 3
     * delivering, and 4 or 5 completed. It is also sent with a cancel request so the reply can
     * report it back.
     */
    private String flowStatus;
    private TextView remarkTv;
    private ImageView statusImg;
    private TextView orderSnTv, deliveryTypeTv;
    /**
     * Marks a reload that has been put off until the screen is visible again. onResume clears it
     * and reloads.
     */
    private boolean needReload;
    private final boolean enabled = true;
    /**
     * Pay-type codes compared against getPay_type in bindOrderDetail. The code "4" is written
     * there as a literal.
     */
    private final String payTypeAlipay = "1";
    private final String payTypeWechat = "2";
    /**
     * Sent as order_type on every detail request.
     */
    private final String orderTypeDefault = "3";
    private ImageView canteenImg;
    private TextView canteenTv, timeHintTv, deliveryTimeTv, addressHintTv, statusTv, orderTimeTv, distributionNumTv,
            lunchBoxTv, couponsTv, flowerTv, flowerHintTv, payTypeTv, cardTv, dishMoneyHintTv, dishMoneyTv;
    private View flowerLine, payTypeLine, statusLine, statusReserveLine, billLine, dishMoneyLine;
    private TextView orderNameHint, typeHint;
    private CanteenBillsAdapter billsAdapter;
    private TextView payTypeHintTv;
    private final String TAG = CanteenOrderDetailAct.class.getSimpleName();


    @Override
    public void initViews() {
        activity = this;
    }

    /**
     * Order matters: the layout must be set before bindViews looks up views, and initData must
     * fill userInfo and goods before requestOrderDetail, which does nothing while either is null.
     */
    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.act_canteen_order_details);
        bindViews();
        onExtraInt(R.color.bg_title);
        initData();
        showProgress();
        requestOrderDetail();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        // The cancel action stays hidden until bindOrderDetail sees flow status "1".
        rightView.setVisibility(View.GONE);
        titleView.setText(R.string.dingdanxiangqing);
        rightView.setText(R.string.quxiaodingdan);
        rightView.setOnClickListener(this);
        setupToolbarBack();
    }

    private void bindViews() {
        // Only the adapter is kept as a field. The bill list is later filled through
        // billsAdapter.setData.
        RecyclerView billRecyclerView = (RecyclerView) findView(R.id.acod_bill_recycler);
        billsAdapter = new CanteenBillsAdapter(this);
        billRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        billRecyclerView.setAdapter(billsAdapter);
        refreshLayout = (PullToRefreshLayout) findView(R.id.acod_pullToRefreshView);
        refreshLayout.setOnRefreshListener(this);
        remarkTv = (TextView) findViewById(R.id.acod_beizhu);
        canteenImg = (ImageView) findView(R.id.acod_canteen_img);
        canteenTv = (TextView) findView(R.id.acod_canteen_tv);
        timeHintTv = (TextView) findView(R.id.acod_time_hint_tv);
        deliveryTimeTv = (TextView) findView(R.id.acod_time_tv);
        addressHintTv = (TextView) findView(R.id.acod_address_hint_tv);
        statusTv = (TextView) findView(R.id.acod_status_tv);
        orderTimeTv = (TextView) findView(R.id.acod_order_time_tv);
        distributionNumTv = (TextView) findView(R.id.acod_distribution_num_tv);
        lunchBoxTv = (TextView) findView(R.id.acod_lunch_box_tv);
        couponsTv = (TextView) findView(R.id.acod_coupons_tv);
        flowerTv = (TextView) findView(R.id.acod_flower_tv);
        flowerHintTv = (TextView) findView(R.id.acod_flower_hint_tv);
        flowerLine = findView(R.id.acod_flower_line);
        payTypeTv = (TextView) findView(R.id.acod_pay_type_tv);
        cardTv = (TextView) findView(R.id.acod_card_tv);
        typeHint = (TextView) findView(R.id.acod_type_hint);
        orderSnTv = (TextView) findViewById(R.id.acod_order_sn);
        deliveryTypeTv = (TextView) findViewById(R.id.acod_fangshi);
        addressTv = (TextView) findViewById(R.id.acod_adress);
        moneyTv = (TextView) findViewById(R.id.acod_money);
        recyclerView = (RecyclerView) findViewById(R.id.acod_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        orderDetailAdapter = new OrderDetailAdapter(activity);
        recyclerView.setAdapter(orderDetailAdapter);
        orderTrackTv = (TextView) findViewById(R.id.acod_dingdanzhuizong);
        evaluateTv = (TextView) findViewById(R.id.acod_pay_evaluate);
        statusImg = (ImageView) findViewById(R.id.aco_status);
        payTypeHintTv = (TextView) findView(R.id.acod_pay_type_hint_tv);
        payTypeLine = findView(R.id.acod_pay_type_line);
        orderNameHint = (TextView) findView(R.id.acod_order_name_hint);
        dishMoneyTv = (TextView) findView(R.id.acod_dish_money_tv);
        dishMoneyHintTv = (TextView) findView(R.id.acod_dish_money_hint_tv);
        statusLine = findView(R.id.acod_status_line);
        statusReserveLine = findView(R.id.acod_status_reserve_line);
        billLine = findView(R.id.acod_bill_line);
        dishMoneyLine = findView(R.id.acod_dish_money_line);
    }


    /**
     * Returns nothing. The reply arrives later as event 26. If userInfo or goods is null the
     * method does nothing, so no request is sent and no reply follows.
     */
    private void requestOrderDetail() {
        if (userInfo == null || goods == null) {
            return;
        }
        OrderDetailRequest apiRequest = new OrderDetailRequest();
        apiRequest.setOrder_sn(goods.getOrder_sn());
        apiRequest.setOrder_type(orderTypeDefault);
        apiRequest.setUser_id(userInfo.getId());
        ApiClient.getInstance(activity).getCanteenOrderDetail(apiRequest);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The flag is set before the request so that the response handler, on success or failure,
        // knows it must finish the refresh animation.
        refreshing = true;
        requestOrderDetail();
    }

    /**
     * Left empty on purpose: the detail is a single record, so there is nothing more to page in.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    private void initData() {
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
        // The caller must put a Goods under the "orderdetail" extra. It is dereferenced on the
        // next line without any null check.
        goods = (Goods) getIntent().getSerializableExtra("orderdetail");
        orderSnTv.setText(goods.getOrder_sn());
    }


    private void bindOrderDetail() {
        if (orderInfo == null) {
            return;
        }

        // orderDetailData is set together with orderInfo in the event-26 handler, so it is
        // non-null once orderInfo is.
        List<MenuList> billLists = orderDetailData.getOrder_detail();
        billsAdapter.setData(billLists);


        // The deduction2 and deduction4 amounts are always shown with a minus sign. deduction1 is
        // shown only when it is non-empty and not "0". Its views are only ever made visible here,
        // never hidden again.
        couponsTv.setText("-￥" + Arithmetic.toCommonMoney(orderInfo.getDeduction2()));
        cardTv.setText("-￥" + Arithmetic.toCommonMoney(orderInfo.getDeduction4()));
        if (!AbStrUtil.isEmpty(orderInfo.getDeduction1()) && !orderInfo.getDeduction1().equals("0")) {
            flowerTv.setText("-￥" + Arithmetic.toCommonMoney(orderInfo.getDeduction1()));//花卡抵扣
            flowerTv.setVisibility(View.VISIBLE);
            flowerLine.setVisibility(View.VISIBLE);
            flowerHintTv.setVisibility(View.VISIBLE);
        }
        // All three pay-type views are shown first, and the default branch hides them again. So
        // any pay_type other than "1", "2" or "4" leaves no pay-type row.
        payTypeTv.setVisibility(View.VISIBLE);
        payTypeHintTv.setVisibility(View.VISIBLE);
        payTypeLine.setVisibility(View.VISIBLE);
        // A switch on a String requires pay_type to be non-null.
        switch (orderInfo.getPay_type()) {
            case payTypeAlipay:
                payTypeTv.setText(R.string.zhifubaozhifu);
                break;
            case payTypeWechat:
                payTypeTv.setText(R.string.weixinzhifu);
                break;
            case "4":
                payTypeTv.setText(R.string.yijiaka);
                break;
            default:
                payTypeTv.setVisibility(View.GONE);
                payTypeHintTv.setVisibility(View.GONE);
                payTypeLine.setVisibility(View.GONE);
                break;
        }
        // Canteen types "13" and "14" change the type hint label. For other types the hint keeps
        // its layout text.
        if (orderInfo.getCanteen_type().equals("13") || orderInfo.getCanteen_type().equals("14")) {
            typeHint.setText(R.string.peisongfangshi);
        }

        orderTimeTv.setText(DateTimeUtil.toTimePhpToJava(orderInfo.getAddtime(), "yyyy-MM-dd HH:mm:ss"));
        // An empty remark shows as "无".
        remarkTv.setText(AbStrUtil.isEmpty(orderInfo.getRemark()) ? "无" : orderInfo.getRemark());
        // is_lobby "1" selects the pickup or dine-in path, where address and time are hidden. Any
        // other value selects the delivery path, which builds the address text.
        String type = orderInfo.getIs_lobby();

        // Delivery cost and lunch-box fee are shown as received, without the toCommonMoney
        // formatting used for the deductions.
        distributionNumTv.setText(getString(R.string.renmingbifuhao) + orderInfo.getDelivery_costs());
        lunchBoxTv.setText(getString(R.string.renmingbifuhao) + orderInfo.getLunch_box());
        //餐品配送方式
        if (type.equals("1")) {
            showAddressInfo(true);
            if (orderInfo.getCanteen_type().equals("13") || orderInfo.getCanteen_type().equals("14")) {
                deliveryTypeTv.setText(R.string.meishiziqu);
            } else {
                deliveryTypeTv.setText(R.string.shitangtangchi);
            }
        } else {
            //送餐详情  姓名 电话   楼+楼层+病房  +房间号
            showAddressInfo(false);
            //送餐地址
            StringBuilder ac = new StringBuilder();
            ac.append(orderInfo.getBook_username()).append(" ");
            // Only gender "2" gives 女士. Any other value, including null, gives 先生. Calling equals
            // on the literal avoids a null dereference.
            if ("2".equals(orderInfo.getGender())) {
                ac.append("女士");
                ac.append("  ");
            } else {
                ac.append("先生").append("  ");
            }
            ac.append(orderInfo.getBook_mobile()).append("\n").append(orderInfo.getBuilding_name()).append("  ").append(orderInfo.getDm_name());
            ac.append("  ").append(orderInfo.getFloors()).append(orderInfo.getWard_name()).append("  ").append(orderInfo.getRoom_number());
            addressTv.setText(ac.toString());
            if (orderInfo.getCanteen_type().equals("13") || orderInfo.getCanteen_type().equals("14")) {
                deliveryTypeTv.setText(R.string.meishiwaisong);
            } else {
                deliveryTypeTv.setText(R.string.waimaisongcan);
            }
            deliveryTimeTv.setText(orderInfo.getDelivery_time());
        }
        moneyTv.setText("实付：￥" + orderInfo.getMoney_paid());
        // The QR code and its caption are hidden by default. Only a paid pickup order (flow 2 with
        // is_lobby "1") shows them again below.
        canteenImg.setVisibility(View.GONE);
        canteenTv.setVisibility(View.GONE);

        flowStatus = orderInfo.getFlow_status();
        // A flow status that is null or not numeric throws NumberFormatException here.
        switch (Integer.parseInt(flowStatus)) {
            case 0:// 订单取消
                statusTv.setText(R.string.yiquxiao);
                evaluateTv.setVisibility(View.GONE);
                break;

            case 1: // 未付款
                statusTv.setText(R.string.daizhifu);
                evaluateTv.setVisibility(View.VISIBLE);
                evaluateTv.setText(R.string.zhifu);
                // Each bind replaces the listener, so repeated reloads never stack click handlers.
                evaluateTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clickPay();
                    }
                });
                break;

            case 2:// 已付款
                if (type.equals("1")) {
                    statusTv.setText(R.string.daiyandan);

                    QRImageUtil qrImageUtil = new QRImageUtil(activity);
                    // The QR image encodes the order number with the qr_logo drawable and is built
                    // again on every bind.
                    Bitmap bitmap = qrImageUtil.createQRImage(orderInfo.getOrder_sn(), R.drawable.qr_logo);
                    canteenImg.setImageBitmap(bitmap);
                    canteenImg.setVisibility(View.VISIBLE);
                    canteenTv.setVisibility(View.VISIBLE);
                } else {
                    statusTv.setText(R.string.daipeisong);
                }
                evaluateTv.setVisibility(View.GONE);


                break;

            case 3:// 配送中
                statusTv.setText(R.string.daisongda);
                evaluateTv.setVisibility(View.GONE);
                break;

            case 4:// 已完成
                statusTv.setText(R.string.yiwancheng);
                // The review button appears only when is_comment is "0", meaning the order has not
                // yet been reviewed.
                if (orderInfo.getIs_comment().equals("0")) {
                    evaluateTv.setText(R.string.pingjia);
                    evaluateTv.setVisibility(View.VISIBLE);
                    evaluateTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goEvaluate();
                        }
                    });
                } else {
                    evaluateTv.setVisibility(View.GONE);
                }
                break;

            // Status 5 behaves the same as status 4: completed, with a review option.
            case 5:// 已完成
                statusTv.setText(R.string.yiwancheng);
                if (orderInfo.getIs_comment().equals("0")) {
                    evaluateTv.setText(R.string.pingjia);
                    evaluateTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            goEvaluate();
                        }
                    });
                    evaluateTv.setVisibility(View.VISIBLE);
                } else {
                    evaluateTv.setVisibility(View.GONE);
                }
                break;
            default:
                evaluateTv.setVisibility(View.GONE);
                break;
        }
        // Cancelling is offered only for unpaid orders.
        if (flowStatus.equals("1")) {
            rightView.setVisibility(View.VISIBLE);
        } else {
            rightView.setVisibility(View.GONE);
        }

        // Only canteen type "13" shows a dish-money row. That value is computed in two
        // Arithmetic.jian steps, first from amount and delivery_costs and then from that result
        // and lunch_box. The same branch also switches the separator lines and the header
        // background.
        if (orderInfo.getCanteen_type().equals("13")) {
            dishMoneyHintTv.setVisibility(View.VISIBLE);
            dishMoneyTv.setVisibility(View.VISIBLE);
            String dishMoney = Arithmetic.jian(orderInfo.getAmount(), orderInfo.getDelivery_costs());
            dishMoney = Arithmetic.jian(dishMoney, orderInfo.getLunch_box());
            dishMoneyTv.setText(getString(R.string.renmingbi_ , dishMoney));
            dishMoneyLine.setVisibility(View.VISIBLE);
            statusReserveLine.setVisibility(View.VISIBLE);
            orderNameHint.setBackgroundColor(getResources().getColor(R.color.white));
            // When scenes_name is empty, orderNameHint keeps whatever text it already had.
            if (!AbStrUtil.isEmpty(orderInfo.getScenes_name())) {
                orderNameHint.setText(getResources().getString(R.string.qingdan, orderInfo.getScenes_name()));
            }
            billLine.setVisibility(View.GONE);
            statusLine.setVisibility(View.GONE);
        } else {
            dishMoneyHintTv.setVisibility(View.GONE);
            dishMoneyTv.setVisibility(View.GONE);
            dishMoneyLine.setVisibility(View.GONE);
            statusReserveLine.setVisibility(View.GONE);
            orderNameHint.setBackgroundColor(getResources().getColor(R.color.color_06_bg));
            billLine.setVisibility(View.VISIBLE);
            statusLine.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When ziqu is true, the address and time views are hidden. When it is false, they are shown
     * and the QR views are hidden as well. bindOrderDetail calls this before its status switch, so
     * a paid pickup order can still show the QR code afterwards.
     */
    private void showAddressInfo(boolean ziqu) {
        if (ziqu) {
            addressTv.setVisibility(View.GONE);
            timeHintTv.setVisibility(View.GONE);
            addressHintTv.setVisibility(View.GONE);
            deliveryTimeTv.setVisibility(View.GONE);
        } else {
            addressTv.setVisibility(View.VISIBLE);
            timeHintTv.setVisibility(View.VISIBLE);
            addressHintTv.setVisibility(View.VISIBLE);
            deliveryTimeTv.setVisibility(View.VISIBLE);
            canteenImg.setVisibility(View.GONE);
            canteenTv.setVisibility(View.GONE);
        }
    }

    /**
     * This can only be reached through listeners set in bindOrderDetail, which run after orderInfo
     * has been assigned. The order fields are packed into an H5ActivityBean stored under
     * "evaluate_canteen", and "data" names that key.
     */
    private void goEvaluate() {
        UMengUtil.toUMeng(activity,"click_nowevaluation","order_detail");
        Intent intent = new Intent();
        H5ActivityBean H5ActivityBean = new H5ActivityBean();
        H5ActivityBean.setCanteen_type(orderInfo.getCanteen_type());
        H5ActivityBean.setHelper_id(orderInfo.getHelper_id());
        H5ActivityBean.setOrder_id(orderInfo.getId());
        H5ActivityBean.setOrder_sn(orderInfo.getOrder_sn());
        H5ActivityBean.setMoney_paid(orderInfo.getMoney_paid());
        intent.putExtra("data", "evaluate_canteen");
        intent.putExtra("evaluate_canteen", H5ActivityBean);
        startIntentToClass(intent, InformationH5Act.class);
    }

    /**
     * Logs the click before checking orderInfo, so a tap made before the first load is counted but
     * does nothing else. The canteen type is sent as the pay order_type, and the bean is passed
     * under the "car" extra.
     */
    void clickPay() {
        UMengUtil.toUMeng(activity,"click_pay","order_detail");
        if (orderInfo == null)
            return;
        PayBean payBean = new PayBean();
        payBean.setOrder_money(orderInfo.getMoney_paid());
        payBean.setOrder_sn(orderInfo.getOrder_sn());
        payBean.setOrder_type(orderInfo.getCanteen_type());
        LogUtil.i(true, TAG, "CanteenOrderDetailAct: clickPay: [mGoodmGoodmGood]=" + goods);
        Intent intent = new Intent(activity, PayAct.class);
        intent.putExtra("car", payBean);
        activity.startActivity(intent);
    }

    /**
     * The request goes out only when the dialog is confirmed and userInfo is present. flowStatus
     * travels with the request as the extra object array, and the event-38 handler reads it back
     * from mOther[0].
     */
    void clickCancelOrder() {
        UMengUtil.toUMeng(activity,"click_cancelorder","order_detail");
        DialogEh dialog = new DialogEh(activity);
        dialog.setContent(R.string.quxiaodingdanma);
        dialog.setClickListener(new DialogEh.ClickListener() {
            @Override
            public void onConfirm(View v) {
                UMengUtil.toUMeng(activity,"click_sure","order_detail");
                if (userInfo != null) {
                    showProgress();
                    OrderCancelRequest cancelRequest = new OrderCancelRequest();
                    cancelRequest.setUser_id(userInfo.getId());
                    // The order number comes from the intent's Goods, so this works even if the
                    // detail failed to load.
                    cancelRequest.setOrder_sn(goods.getOrder_sn());
                    ApiClient.getInstance(activity).cancelCanteenOrder(cancelRequest, new Object[]{flowStatus});
                }
            }

            @Override
            public void onCacel(View v) {
                UMengUtil.toUMeng(activity,"click_cancel","order_detail");
            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        dialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.i(true, TAG, "CanteenOrderDetailAct: onDestroy: [dddddddddd]=");
    }

    /**
     * @param status 取消时的订单状态
     */
    private void showPayResult(String status) {
        // Event 81 is posted before PayResultAct opens. The onEventCore handler for 81 either
        // reloads at once or sets needReload.
        EventMessage event = new EventMessage(81, "");
        postEvent(event);
        LogUtil.i(true, TAG, "【CanteenOrderDetailAct.clickCancel()】"
                + "【status=" + status + "】");
        Intent mIntent = new Intent();
        // Status "1" (unpaid) sends type 2 and status "2" (paid) sends type 1. Any other status
        // sends no type extra at all.
        if (status.equals("1")) {
            mIntent.putExtra("type", 2);
        } else if (status.equals("2")) {
            mIntent.putExtra("type", 1);
        }
        // Set here so that returning from PayResultAct refetches the order in onResume.
        needReload = true;
        mIntent.putExtra("data", goods.getService_type());
        startIntentToClass(mIntent, PayResultAct.class);
    }


    @Override
    public void onResume() {
        super.onResume();
        if (needReload) {
            needReload = false;
            requestOrderDetail();
        }

    }


    @Override
    public void onEventCore(EventMessage event) {
        // Event 81 reloads at once only if this screen is on top and otherwise waits for onResume.
        // Events 80 and 102 always wait. Event 136 always reloads at once.
        switch (event.event) {
            case 90:
                LogUtil.i(true, TAG, "CanteenOrderDetailAct: onViewEvent:****000090");
                goBack();
                break;
            case 81:
                if (isTopActivity()) {
                    requestOrderDetail();
                } else {
                    needReload = true;
                }
                break;
            case 80:
                needReload = true;
                break;
            case 102:
                needReload = true;
                break;
            case 136://推送刷新食堂
                LogUtil.i(true, TAG, "CanteenOrderDetailAct: onViewEvent: 推送堂吃刷新=");
                requestOrderDetail();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 apiMessage) {
        // The progress dialog is dismissed for every reply, successful or not, before anything
        // else is checked.
        dismissProgress();
        if (!apiMessage.success) {
            // Event 26 is the only failed reply handled here, and only to close a running refresh
            // as FAIL. Other failures are dropped silently.
            if (apiMessage.event == 26) {
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                }
            }
            return;
        }

        int event = apiMessage.event;
        switch (event) {
            case 26:
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                }

                // The reply is assumed to carry an OrderDetailDataBean.
                orderDetailData = (OrderDetailDataBean) apiMessage.data;
                orderInfo = orderDetailData.getOrder_info();
                LogUtil.i(true, TAG, "CanteenOrderDetailAct: onEventMainThread: [apiMessage]=" + orderInfo.toString());
                statusInfo = orderDetailData.getStatus_info();
                // bindOrderDetail must run first, because it sets the flowStatus that
                // updateStatusView reads.
                bindOrderDetail();
                updateStatusView();
                break;
            case 38:
                String status = (String) apiMessage.mOther[0];
                showPayResult(status);
                break;
            default:
                break;
        }
    }

    /**
     * 已完成(4、5)显示完成图标，已取消(0)显示取消图标，其余隐藏
     */
    private void updateStatusView() {
        // flowStatus must already be set by bindOrderDetail, otherwise the equals calls below
        // would dereference null.
        orderDetailAdapter.updateData(flowStatus, statusInfo);
        orderTrackTv.setAlpha(1f);
        if (flowStatus.equals("4") || flowStatus.equals("5")) {
            statusImg.setImageResource(R.drawable.ic_order_detail_finish);
            statusImg.setVisibility(View.VISIBLE);
        } else if (flowStatus.equals("0")) {
            statusImg.setImageResource(R.drawable.order_cancel);
            statusImg.setVisibility(View.VISIBLE);
        } else {
            statusImg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // initToolbar registered this listener on rightView, which carries the id toolbar_right,
        // so that case starts cancellation.
        switch (view.getId()) {
            case R.id.acod_pay_evaluate://去支付
                clickPay();
                break;
            case R.id.toolbar_right://取消订单
                clickCancelOrder();
                break;
            default:
                break;
        }
    }
}
