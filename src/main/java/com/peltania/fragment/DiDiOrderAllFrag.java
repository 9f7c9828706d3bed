/*
 * Shows a paged, pull-to-refresh list of orders requested with type id "2", and opens a screen
 * chosen by the tapped order's flow status. Requests go out through loadOrders to ApiClient.
 * Results come back as HttpMessage2 events on the main thread, where list responses tagged with
 * another type id are ignored, and refreshing and loadingMore decide whether the page replaces or
 * extends the list. Several events set reloadPending instead of loading at once;
 * setUserVisibleHint and onResume consume that flag by calling loadOrders. The first load waits
 * until the page becomes visible.
 */
package com.peltania.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.activity.DiDiDriverInfoAct;
import com.peltania.activity.DiDiOrderDetailAct;
import com.peltania.activity.DiDiWaitAct;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.DiDiOrderListAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.FlowersOrderClassifyBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.request.OrderListUploadBean;
import com.peltania.utils.DialogEh;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * * 所有滴滴订单的列表
 */
public class DiDiOrderAllFrag extends FragBase {

    /**
     * Set by events that want the list reloaded later; setUserVisibleHint or onResume clear it
     * just before they call loadOrders.
     */
    private boolean reloadPending;
    private final String TAG = DiDiOrderAllFrag.class.getSimpleName();
    PullToRefreshLayout refreshLayout;
    /**
     * Mark which kind of request is in flight, so the list response either replaces the list
     * (refresh) or appends to it (load-more); both false means a plain reload that replaces the
     * list.
     */
    boolean refreshing, loadingMore;
    /**
     * Last value given to setUserVisibleHint; event 135 uses it to choose between loading now and
     * deferring.
     */
    private boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        // firstLoad stays true until a list response with this type id arrives, so each time the
        // page becomes visible before then, the spinner is shown and another request goes out.
        if (isVisibleToUser && firstLoad) {
            showProgress();
            loadOrders();
        } else if (isVisibleToUser && reloadPending) {
            // Clearing the flag before the request keeps a later visibility change from sending
            // the same reload again.
            reloadPending = false;
            loadOrders();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending reload runs on resume whether or not the page is visible: the first branch
        // covers the visible case and the second the rest, and each clears the flag first, so only
        // one request goes out.
        if (reloadPending && userVisible) {
            reloadPending = false;
            loadOrders();
        }
        if (reloadPending) {
            reloadPending = false;
            loadOrders();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent and attachToRoot false; the fragment manager attaches the
        // returned view itself.
        return inflater.inflate(R.layout.viewpager_canteen, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.vc_pullToRefreshView);
        PullableRecyclerView pullableRecyclerView = (PullableRecyclerView) getView().findViewById(R.id.vc_listview);
        pullableRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        emptyView = (TextView) getView().findViewById(R.id.vc_empty);
        adapter = new DiDiOrderListAdapter(activity);
        pullableRecyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down always restarts at page 1 and marks the request as a refresh, so the
                // response replaces the list and closes the refresh header.
                refreshing = true;
                page = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // totalPages is 0 until the first list response, so a load-more before then only
                // shows the no-more toast. With totalPages 3, pulls request pages 2 and 3; at page
                // 3 the toast shows and the footer closes as SUCCEED without a request.
                if (page < totalPages) {
                    page++;
                    loadingMore = true;
                    loadOrders();       //加载更多
                } else {
                    showToastRes(R.string.zanwugengduoshuju);
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                }
            }
        });
        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<DiDiOrderBean>() {
            @Override
            public void onItemClick(int position, DiDiOrderBean diDiOrderBean) {
                // A null status, or any value not listed below, leaves the tap without effect.
                String orderStatus = diDiOrderBean.getFlow_status();
                if (orderStatus != null) {
                    Intent intent = new Intent();
                    switch (orderStatus) {
                        case "300":
                            // The waiting and driver screens read the order under "data"; the
                            // detail screen reads it under "orderdetail".
                            intent.putExtra("data", diDiOrderBean);
                            startIntentTo(intent, DiDiWaitAct.class, true);
                            break;
                        case "400":
                        case "410":
                        case "500":
                        case "600":
                            intent.putExtra("data", diDiOrderBean);
                            startIntentTo(intent, DiDiDriverInfoAct.class, false);
                            break;
                        case "800":
                        case "700":
                        case "610":
                        case "311":
                            intent.putExtra("orderdetail", diDiOrderBean);
                            startIntentTo(intent, DiDiOrderDetailAct.class, false);
                            break;
                    }
                }
            }
        });
    }


    DiDiOrderListAdapter adapter;
    int page = 1;
    private int totalPages;
    List<DiDiOrderBean> orders;
    private TextView emptyView;
    private final String typeOne = "1";     //未支付
    private final String typeTwo = "2";
    private boolean firstLoad = true;
    private String typeId = "2";

    /**
     * Sends nothing while no user is logged in. page is reset to 1 unless a load-more is in
     * flight, so refreshes and deferred reloads always fetch the first page; the result arrives
     * later as HttpMessage2 event 104.
     */
    private void loadOrders() {
        if (CustomApplication.getInstance().userInfo != null) {
            if (!loadingMore) page = 1;
            OrderListUploadBean uploadBean = new OrderListUploadBean();
            uploadBean.setPage("" + page);
            uploadBean.setType_id(typeId);
            uploadBean.setUser_id(CustomApplication.getInstance().userInfo.getId());
            // typeId goes along so the response carries it back in mOther[0], letting the handler
            // drop list responses that were requested with another type id.
            ApiClient.getInstance(activity).listDidiOrders(uploadBean, typeId);
        }
    }


    @Override
    public void onDestroy() {
        refreshLayout.release();
        super.onDestroy();
    }

    @Override
    public void onEventMainThread(EventMessage msg) {
        switch (msg.event) {
            case 80:
                // Events 80 and 81 only schedule a reload; it runs on the next visibility change
                // or resume.
                reloadPending = true;
                break;
            case 81:
                reloadPending = true;
                break;
            case 135:
                //消息内容含 cars-list 时刷新列表，不可见时延后刷新
                if (((String) msg.data).contains("cars-list")) {
                    if (userVisible) {
                        loadOrders();
                    } else {
                        reloadPending = true;
                    }
                }
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        // Every HTTP result hides the fragment's progress indicator first, whatever its event or
        // outcome.
        dismissProgress();
        if (msg.success) {
            switch (msg.event) {
                case 104://订单列表
                    if (msg.mOther != null && typeId.equals((String) msg.mOther[0])) {//接口返回类型是否正确
                        firstLoad = false;
                        FlowersOrderClassifyBean flowersOrderBean = (FlowersOrderClassifyBean) msg.data;
                        // page_count arrives as a string; Integer.parseInt throws
                        // NumberFormatException if it is not a whole number.
                        totalPages = Integer.parseInt(flowersOrderBean.page_count);
                        if (refreshing) {
                            refreshing = false;
                            orders = (List<DiDiOrderBean>) flowersOrderBean.getData();
                            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                        } else if (loadingMore) {
                            loadingMore = false;
                            // Appends the newly fetched page to the orders already shown.
                            orders.addAll((List<DiDiOrderBean>) flowersOrderBean.getData());
                            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                        } else {
                            // A reload started by an event or a visibility change replaces the
                            // list with the first page and leaves the refresh layout untouched.
                            orders = (List<DiDiOrderBean>) flowersOrderBean.getData();
                        }
                        // A null or empty list shows the empty-state text instead of rows.
                        if (orders == null || orders.size() == 0) {
                            emptyView.setVisibility(View.VISIBLE);
                        } else {
                            emptyView.setVisibility(View.GONE);
                        }
                        adapter.setData(orders);
                    }
                    break;
                case 68:
                    // Any result for event 68, success or failure, schedules a reload for the next
                    // visibility change or resume.
                    reloadPending = true;
                    adapter.dismissProgress();
                    // mOther[0] must hold an Integer and mOther[1] the order opened from the
                    // dialog; the dialog or toast appears only when mOther[0] is 0.
                    int isLess = (Integer) msg.mOther[0];
                    if (isLess == 0) {
                        //结果码 9003 时弹窗，确认后进入订单详情
                        if ("9003".equals(msg.code)) {
                            DialogEh dialogEh = new DialogEh(activity);
                            // Not cancellable, so the single button is the only way out; pressing
                            // it opens the order's detail and posts event 81, which sets
                            // reloadPending in this fragment.
                            dialogEh.setCanCancleable(false);
                            dialogEh.setContent(msg.description);
                            dialogEh.setSingleClickListener(new DialogEh.ClickCancelListener() {
                                @Override
                                public void onCancel(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra("orderdetail", (DiDiOrderBean) msg.mOther[1]);
                                    startIntentTo(intent, DiDiOrderDetailAct.class, false);
                                    EventBus.getDefault().post(new EventMessage(81, ""));
                                }
                            });
                            dialogEh.show();
                        } else {
                            showToast(msg.description);
                        }
                    }
                    adapter.dismissProgress();
                    break;
                case 106:
                    //按订单号标记对应订单
                    String orderno = (String) msg.mOther[0];
                    // Only the first order whose order_sn matches is marked, then the adapter gets
                    // the same list again to redraw it; no list or no match changes nothing.
                    if (orders != null && orders.size() > 0) {
                        for (int i = 0; i < orders.size(); i++) {
                            DiDiOrderBean bean = orders.get(i);
                            if (orderno.equals(bean.getOrder_sn())) {
                                bean.setIs_sub(1);
                                adapter.setData(orders);
                                break;
                            }
                        }
                    }
                    break;
            }
        } else {
            switch (msg.event) {

                case 104://订单列表
                    if (msg.mOther != null && !typeId.equals((String) msg.mOther[0])) break;//接口返回类型是否正确
                    // A failed list response also ends the first-load phase, so later visibility
                    // changes load only when a reload is pending.
                    firstLoad = false;
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                    } else if (loadingMore) {
                        loadingMore = false;
                        // Undoes the increment from onLoadMore so the next pull retries the same
                        // page: page 2 goes to 3, the request fails, and page returns to 2.
                        page--;
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.FAIL);
                    }
                    break;
                case 68:
                    // A failed event 68 is handled like a successful one: a reload is scheduled
                    // and the same dialog or toast is shown.
                    reloadPending = true;
                    adapter.dismissProgress();
                    int isLess = (Integer) msg.mOther[0];
                    if (isLess == 0) {
                        if ("9003".equals(msg.code)) {
                            DialogEh dialogEh = new DialogEh(activity);
                            dialogEh.setCanCancleable(false);
                            dialogEh.setContent(msg.description);
                            dialogEh.setSingleClickListener(new DialogEh.ClickCancelListener() {
                                @Override
                                public void onCancel(View v) {
                                    Intent intent = new Intent();
                                    intent.putExtra("orderdetail", (DiDiOrderBean) msg.mOther[1]);
                                    startIntentTo(intent, DiDiOrderDetailAct.class, false);
                                    EventBus.getDefault().post(new EventMessage(81, ""));
                                }
                            });
                            dialogEh.show();
                        } else {
                            showToast(msg.description);
                        }
                    }
                    break;
            }
        }
    }
}
