/*
 * Shows one car-wash order: the order passed in the launching Intent supplies the order number and
 * a first status, and a detail request then refills the car, address, price and status views.
 * readExtras fires the request, and replies arrive in onEventMainThread, which stores orderInfo,
 * replaces flowStatus, and then runs initStatus and updateStatusIcon, so flowStatus has to be set
 * before either runs. Pull-to-refresh, EventMessage codes and onResume all re-run loadOrderDetail,
 * with pendingReload holding a reload back until the screen is resumed. The pay and cancel buttons
 * start the pay screen or a cancel request from the loaded data.
 */
package com.peltania.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.CompareAdapter2;
import com.peltania.adapter.OrderDetailAdapter;
import com.peltania.request.OrderCancelRequest;
import com.peltania.request.OrderDetailRequest;
import com.peltania.request.WashingImageRequest;
import com.peltania.bean.CompareBean;
import com.peltania.bean.FlowList;
import com.peltania.bean.Goods;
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
import com.peltania.utils.Arithmetic;
import com.peltania.utils.DialogEh;

import java.util.List;

/**
 * 洗车订单详情
 */
public class CleanCarOrderDetailAct extends ActBase implements PullToRefreshLayout.OnRefreshListener {
    /**
     * Log tag, also used in the initStatus trace line.
     */
    private final String tag = CleanCarOrderDetailAct.class.getSimpleName();
    TextView carAddress;
    RecyclerView flowRecycler;

    LinearLayout compareLayout;
    TextView moneyView;
    TextView originalMoneyView;
    TextView payButton;
    TextView couponsInfoView;
    TextView cancelButton;
    GridView compareGrid;
    TextView carMsgView;
    /**
     * Order type sent with the detail request; the pay screen gets "6" instead.
     */
    String requestOrderType = "2";
    /**
     * Color names from R.array.carcolor, indexed by the numeric car_color of the loaded order.
     */
    String[] carColors;
    UserInfoBean userInfo;
    /**
     * Null until the first successful detail reply, so goToPay does nothing before then.
     */
    private OrderDetailMsgBean orderInfo;
    List<OrderDetailBean> statusList;
    private Goods goods;
    private ImageView statusImage;
    /**
     * Set when a reload is needed while the screen is not in front; onResume clears it and reloads
     * once.
     */
    private boolean pendingReload;
    private TextView takeCarTime;
    CompareAdapter2 compareAdapter;
    private TextView carOrderSn;
    private TextView serviceTypeView;
    OrderDetailAdapter orderDetailAdapter;
    private final String codeOne = "1";
    private final String codeTwo = "2";
    /**
     * Numeric status text: first taken from the Intent's Goods, then replaced by each detail
     * reply.
     */
    private String flowStatus;
    private TextView yikaDiscountView;
    private PullToRefreshLayout refreshLayout;
    /**
     * True while a pull-to-refresh is running: loadOrderDetail then skips the progress dialog, and
     * the event-26 reply clears it and reports SUCCEED or FAIL to refreshLayout.
     */
    private boolean refreshing;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle bundle) {
        // The layout must be set before findViews. findViews must run before readExtras,
        // which writes into the views.
        setContentView(R.layout.act_cleancar_order_details);
        carColors = getResources().getStringArray(R.array.carcolor);
        findViews();
        readExtras();
        setListeners();

    }


    private void findViews() {
        carMsgView = (TextView) findViewById(R.id.acod_car_msg);
        moneyView = (TextView) findViewById(R.id.acod_money);
        originalMoneyView = (TextView) findViewById(R.id.acod_original_money);
        payButton = (TextView) findViewById(R.id.acod_pay);
        carOrderSn = (TextView) findViewById(R.id.acod_car_order_sn);
        serviceTypeView = (TextView) findViewById(R.id.acod_type);
        refreshLayout=((PullToRefreshLayout) findView(R.id.acod_pullToRefreshView));
        refreshLayout.setOnRefreshListener(this);

        yikaDiscountView = ((TextView) findView(R.id.acod_yika_zhekou));
        couponsInfoView = (TextView) findView(R.id.acod_coupons_use_info);
        takeCarTime = (TextView) findViewById(R.id.acod_take_car_time);
        cancelButton = (TextView) findViewById(R.id.acod_cancel_order);
        carAddress = (TextView) findViewById(R.id.acod_car_adress);
        flowRecycler = (RecyclerView) findViewById(R.id.acod_listview);
        compareLayout = (LinearLayout) findViewById(R.id.acod_duibizhao_layout);
        compareGrid = (GridView) findViewById(R.id.ap_gridview);
        // Strikes through the original price so it reads as the pre-discount amount beside
        // moneyView.
        originalMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        statusImage = (ImageView) findViewById(R.id.aco_status);

    }

    /**
     * Needs an Intent extra "orderdetail" holding a Goods, and a stored user, because both are
     * dereferenced without null checks.
     */
    void readExtras() {
        onExtraInt(R.color.bg_title);

        Intent intent = getIntent();
        goods = (Goods) intent.getSerializableExtra("orderdetail");


        // The last flow entry is the current status; with no entries the order-level flow_status
        // is used. For example, entries with statuses 1 and 2 give "2".
        List<FlowList> flow_list = goods.getFlow_list();
        if (flow_list == null || flow_list.size() == 0) {
            flowStatus = goods.getFlow_status();
        } else {
            int lastIndex = flow_list.size() - 1;
            FlowList flowList = flow_list.get(lastIndex);
            flowStatus = flowList.getFlow_status();
        }
        carOrderSn.setText(goods.getOrder_sn());

        userInfo = DbDataManager.getInstance(activity).getUserInfo();
        // Service type 6 names this service, with R.string.xichefuwu as the fallback when the map
        // has no key 6.
        SparseArray<String> serviceTypes = DbDataManager.getInstance(activity).getServiceTypes(userInfo.getId());
        serviceTypeView.setText(serviceTypes.get(6, getString(R.string.xichefuwu))+"服务");
        // The adapter must exist before any reply reaches updateStatusIcon, so it is built before
        // the first request.
        initOrderList();
        loadOrderDetail();

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refreshing=true;
        loadOrderDetail();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }

    /**
     * Reads flowStatus as an int, so a non-numeric status throws NumberFormatException. Only
     * status 1 shows pay and cancel, and status 4 also asks the server for the washing images.
     */
    private void initStatus() {
        int i = Integer.parseInt(flowStatus);
        LogUtil.i(true, tag, "CleanCarOrderDetailAct: initStatus: [ppppppp]=" + i);
        switch (i) {
            case 1:
                cancelButton.setVisibility(View.VISIBLE);
                payButton.setVisibility(View.VISIBLE);
                break;
            case 2:
                payButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                break;
            case 3:
                payButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                break;
            case 4:
                payButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                WashingImageRequest washingImageRequest = new WashingImageRequest();
                washingImageRequest.setOrder_sn(goods.getOrder_sn());
                ApiClient.getInstance(activity).uploadWashingImage(washingImageRequest);
                break;
            default:
                payButton.setVisibility(View.GONE);
                cancelButton.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Confirming sends the cancel request with the order number and the current flowStatus, passed
     * as an extra Object array; cancelling the dialog does nothing, and without a user nothing is
     * sent.
     */
    void showCancelDialog() {
        DialogEh cancelDialog = new DialogEh(activity);
        cancelDialog.setContent(R.string.quxiaodingdanma);
        cancelDialog.setClickListener(new DialogEh.ClickListener() {
            @Override
            public void onConfirm(View v) {
                if (userInfo != null) {
                    showProgress();
                    OrderCancelRequest orderCancelRequest = new OrderCancelRequest();
                    orderCancelRequest.setUser_id(userInfo.getId());
                    orderCancelRequest.setOrder_sn(goods.getOrder_sn());
                    ApiClient.getInstance(activity).cancelWashingOrder(orderCancelRequest, new Object[]{flowStatus});
                }

            }

            @Override
            public void onCacel(View v) {

            }

            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        });
        cancelDialog.show();
    }

    /**
     * 进入支付页面
     */
    void goToPay() {
        if (orderInfo != null) {
            PayBean bean = new PayBean();
            bean.setOrder_money(orderInfo.getMoney_paid());//需支付总金额
            bean.setOrder_sn(goods.getOrder_sn());
            bean.setOrder_type("6");//洗车服务
            Intent intent = new Intent();
            Bundle b = new Bundle();
            b.putSerializable("car", bean);
            intent.putExtras(b);
            startIntentToClass(intent, PayAct.class);
        }
    }

    private void setListeners() {

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCancelDialog();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToPay();
            }
        });

        findViewById(R.id.aco_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack2();
            }
        });
    }


    void goBack2() {
        goBack();
    }

    /**
     * The reply comes back later as HttpMessage2 event 26 in onEventMainThread.
     */
    private void loadOrderDetail() {
        if(!refreshing){
            showProgress();
        }
        OrderDetailRequest orderDetailRequest = new OrderDetailRequest();
        orderDetailRequest.setOrder_sn(goods.getOrder_sn());
        orderDetailRequest.setOrder_type(requestOrderType);
        orderDetailRequest.setUser_id(userInfo.getId());
        ApiClient.getInstance(activity).getWashingOrderDetail(orderDetailRequest);
    }


    private void initOrderList() {
        orderDetailAdapter = new OrderDetailAdapter(activity);
        flowRecycler.setLayoutManager(new LinearLayoutManager(activity));
        flowRecycler.setAdapter(orderDetailAdapter);

    }


    @Override
    public void onEventCore(EventMessage eventMessage) {
        switch (eventMessage.event) {
            case 80:
                pendingReload = true;
                break;
            case 81:
                if (isTopActivity()) {
                    loadOrderDetail();
                } else {
                    pendingReload = true;
                }
                break;
            case 90:
                goBack();
                break;
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        if (pendingReload) {
            pendingReload = false;
            loadOrderDetail();
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        dismissProgress();
        if (msg.success) {
            switch (msg.event) {
                case 33:
                    // Event 33 shows the before/after photo grid; tapping a photo opens CompareAct
                    // with the whole bean and the tapped position.
                    final CompareBean compareBean = (CompareBean) msg.data;
                    compareLayout.setVisibility(View.VISIBLE);
                    compareAdapter = new CompareAdapter2(activity, compareBean);
                    compareGrid.setAdapter(compareAdapter);
                    compareGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent intent = new Intent();
                            Bundle b = new Bundle();
                            b.putSerializable("car", compareBean);
                            intent.putExtras(b);
                            intent.putExtra("data", position);
                            startIntentToClass(intent, CompareAct.class);
                        }
                    });

                    break;
                // Event 26 is the order detail reply. Views are filled only when order_info is
                // present, but status handling still runs on the current flowStatus.
                case 26:
                    if(refreshing){
                        refreshing=false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                    }
                    OrderDetailDataBean bean = (OrderDetailDataBean) msg.data;
                    orderInfo = bean.getOrder_info();
                    statusList = bean.getStatus_info();
                    if (orderInfo != null) {
                        takeCarTime.setText(orderInfo.getTake_time());
                        String carcolor = orderInfo.getCar_color();
                        // car_color must be an index inside carColors; "2", for example, selects
                        // carColors[2] after the plate number and brand.
                        carMsgView.setText(orderInfo.getCar_sn() + orderInfo.getCar_brand() + " " + carColors[Integer.parseInt(carcolor)]);
                        carAddress.setText(orderInfo.getCar_position());
                        // With no money_paid the view keeps its earlier text.
                        if (orderInfo.getMoney_paid() != null) {
                            moneyView.setText("￥" + orderInfo.getMoney_paid());
                        }
                        originalMoneyView.setText("￥" + Arithmetic.toCommonMoney(orderInfo.getAmount()));
                        // The server status replaces the one from the Intent before the buttons
                        // and icon are updated.
                        flowStatus = orderInfo.getFlow_status();
                        couponsInfoView.setText("-￥" + Arithmetic.toCommonMoney(orderInfo.getDeduction2()));
                        yikaDiscountView.setText("-￥" + Arithmetic.toCommonMoney(orderInfo.getDeduction4()));
                    }
                    initStatus();
                    updateStatusIcon();
                    break;
                case 25:
                    // Event 25 leads to the pay-result screen.
                    dismissProgress();
                    jumpToPayResult(msg);
                    break;

            }
        } else {
            dismissProgress();
            switch (msg.event) {
                // A failed detail reply only ends a running refresh with FAIL; the views keep
                // their earlier data.
                case 26:
                    if(refreshing){
                        refreshing=false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                    }
                    break;
            }
        }
    }



    /**
     * Gives the adapter the status and flow list, then shows the finished icon for "4", the
     * cancelled icon for "0", and hides the icon otherwise.
     */
    private void updateStatusIcon() {
        orderDetailAdapter.updateData(flowStatus, statusList);
        if (flowStatus.equals("4")) {
            statusImage.setImageResource(R.drawable.ic_order_detail_finish);
            statusImage.setVisibility(View.VISIBLE);
        } else if (flowStatus.equals("0")) {
            statusImage.setImageResource(R.drawable.order_cancel);
            statusImage.setVisibility(View.VISIBLE);
        } else {
            statusImage.setVisibility(View.GONE);
        }
    }

    /**
     * Posts event 81 and marks pendingReload so the order is reloaded on return from the
     * pay-result screen.
     */
    private void jumpToPayResult(HttpMessage2 msg) {
        postEvent(new EventMessage(81, ""));
        // The first extra object is read as a code string: "1" sends type 2, "2" sends type 1, and
        // any other code sends no type extra.
        final String code = (String) msg.mOther[0];
        Intent intent = new Intent();
        if (code.equals(codeOne)) {
            intent.putExtra("type", 2);
        } else if (code.equals(codeTwo)) {
            intent.putExtra("type", 1);
        }
        intent.putExtra("data", "6");//洗车服务
        startIntentToClass(intent, PayResultAct.class);
        pendingReload = true;
    }

}
