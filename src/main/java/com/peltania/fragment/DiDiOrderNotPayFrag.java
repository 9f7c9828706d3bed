/*
 * Shows a paged, pull-to-refresh list of orders requested with type id "1", with the same
 * status-based navigation on tap as the list for type id "2". The first request goes out as soon
 * as the view is built. After that, pull-down, load-more, event 135 and reloadPending drive
 * loadOrders, which sends whatever page is current, so each caller sets page itself. List
 * responses arrive as HttpMessage2 event 104 and are matched against typeId. refreshing and
 * loadingMore decide whether the list is replaced or extended. A successful event 68 schedules a
 * reload and may open the pay result screen.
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
import com.peltania.activity.PayResultAct;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.DiDiOrderListAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.FlowersOrderClassifyBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.request.OrderListUploadBean;

import java.util.List;

public class DiDiOrderNotPayFrag extends FragBase {

    private final String TAG = DiDiOrderNotPayFrag.class.getSimpleName();
    PullToRefreshLayout refreshLayout;
    /**
     * Mark which request is in flight so the list response replaces (refresh) or appends
     * (load-more); both false means a plain reload that replaces the list.
     */
    boolean refreshing, loadingMore;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
                // Pull-down restarts at page 1 and marks the request as a refresh, so the response
                // replaces the list and closes the header.
                refreshing = true;
                page = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Only requests the next page while page < totalPages. totalPages is 0 until a
                // list response arrives, so earlier pulls just show the no-more toast and close
                // the footer as SUCCEED.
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
                // A null status or an unlisted value does nothing; the chosen screen reads the
                // order under "data" or "orderdetail".
                String orderStatus = diDiOrderBean.getFlow_status();
                if (orderStatus != null) {
                    Intent intent = new Intent();
                    switch (orderStatus) {
                        case "300":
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
        // The list is requested as soon as the view exists, and the progress indicator stays up
        // until any HTTP result arrives.
        showProgress();

        loadOrders();

    }

    DiDiOrderListAdapter adapter;
    int page = 1;
    private int totalPages;
    List<DiDiOrderBean> orders;
    private TextView emptyView;
    private final String typeOne = "1";     //未支付
    private final String typeTwo = "2";
    /**
     * Set by events that defer a reload; setUserVisibleHint and onResume clear it and load page 1.
     */
    private boolean reloadPending;
    private boolean userVisible;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && reloadPending) {
            reloadPending = false;
            // page is reset here because loadOrders sends the current page unchanged.
            page = 1;
            loadOrders();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending reload runs on resume whether or not the page is visible; each branch clears
        // the flag first, so only one request goes out.
        if (userVisible && reloadPending) {
            reloadPending = false;
            page = 1;
            loadOrders();
        }
        if (reloadPending) {
            LogUtil.i(true, TAG, "DiDiOrderNotPayFrag: onResume: [iiiiiiiii]=" + reloadPending);
            reloadPending = false;
            page = 1;
            loadOrders();
        }
    }

    /**
     * Sent with every request and compared with mOther[0] of list responses, so results requested
     * with another type id are ignored.
     */
    private String typeId = "1";

    @Override
    public void onEventMainThread(EventMessage msg) {
        switch (msg.event) {
            case 80:
                reloadPending = true;
                break;
            case 81:
                reloadPending = true;
                break;
            case 135:
                //消息内容含 cars-list 时刷新列表，不可见时延后刷新
                if (((String) msg.data).contains("cars-list")) {
                    if (userVisible) {
                        // Reset to page 1 before loading, since loadOrders keeps whatever page is
                        // current.
                        page = 1;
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
        // Every HTTP result hides the progress indicator first.
        dismissProgress();
        if (msg.success) {
            switch (msg.event) {
                case 104://订单列表
                    if (msg.mOther != null && typeId.equals((String) msg.mOther[0])) {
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
                            // list with the first page.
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
                case 106:
                    //按订单号标记对应订单
                    String orderno = (String) msg.mOther[0];
                    // Only the first order whose order_sn matches is marked, and the adapter then
                    // redraws the same list; no list or no match changes nothing.
                    if (orders!=null && orders.size() > 0) {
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
                case 68:
                    // A successful event 68 schedules a reload for the next visibility change or
                    // resume.
                    reloadPending = true;
                    // mOther[0] must hold an Integer; when it is 0, the pay result screen opens
                    // with type 2 and data "5".
                    int isTime = (int) msg.mOther[0];
                    if (isTime == 0) {
                        Intent intent = new Intent();
                        intent.putExtra("type", 2);
                        intent.putExtra("data", "5");
                        startIntentTo(intent, PayResultAct.class, true);
                    }
                    adapter.dismissProgress();
                    break;
            }
        } else {
            switch (msg.event) {
                case 104://订单列表
                    // Failed list responses for another type id are ignored. A failed refresh
                    // closes the header as FAIL, and a failed load-more closes the footer as FAIL.
                    if (msg.mOther != null && !typeId.equals((String) msg.mOther[0])) break;//接口返回类型是否正确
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
                    // A failed event 68 only hides the adapter's progress; unlike success, it
                    // schedules no reload.
                    adapter.dismissProgress();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshLayout.release();
    }

    /**
     * Sends nothing while no user is logged in. The current page is sent as is, so the refresh and
     * reload paths set it to 1 first and load-more increments it first.
     */
    private void loadOrders() {
        if (CustomApplication.getInstance().userInfo != null) {
            OrderListUploadBean uploadBean = new OrderListUploadBean();
            uploadBean.setPage("" + page);
            uploadBean.setType_id(typeId);
            uploadBean.setUser_id(CustomApplication.getInstance().userInfo.getId());
            ApiClient.getInstance(activity).listDidiOrders(uploadBean, typeId);
        }
    }


}
