/*
 * Shows one canteen type's unpaid orders as a paged list with pull-to-refresh and load-more. The
 * canteen type comes from the "data" argument. The list loads as soon as the view is created.
 * requestOrders sends the page request, and onEventMainThread(HttpMessage2) handles event 45
 * replies using the refreshing and loadingMore flags. Stale-list notices set needReload, which is
 * acted on once the fragment is visible. A successful event 38 also marks the list stale. If that
 * reply's two mOther entries match, it opens PayResultAct and posts EventMessage 81.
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
import com.peltania.activity.CanteenOrderDetailAct;
import com.peltania.activity.PayResultAct;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.CanteenOrderListAdapter;
import com.peltania.bean.FlowersOrderClassifyBean;
import com.peltania.bean.Goods;
import com.peltania.bean.OrderBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.request.OrderListUploadBean;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 描述：未支付的订单
 */

public class OrderNotPayFrag extends FragBase {

    PullToRefreshLayout refreshLayout;

    CanteenOrderListAdapter adapter;

    /**
     * The current page, counted from 1. It is set to 1 for full reloads, raised before load-more,
     * and lowered again when a load-more fails.
     */
    int page = 1;
    /**
     * Copied from page_count in the last successful reply. It is 0 before any reply, so load-more
     * then only shows the no-more-data toast.
     */
    private int pageCount;
    /**
     * Set by the pull gestures and cleared by the reply handler. They choose between replacing and
     * appending, and decide which finish call ends the gesture.
     */
    boolean refreshing;
    boolean loadingMore;
    /**
     * Load-more appends into this list from the previous reply, which is also the list the adapter
     * holds.
     */
    List<OrderBean> orders;
    private TextView emptyView;
    UserInfoBean userInfo;
    /**
     * Set when the list may be stale. It is cleared only when a reload actually starts while the
     * fragment is visible.
     */
    private boolean needReload;
    private boolean visible;
    /**
     * Compared with the first mOther entry of a successful event 38 reply, and mapped crosswise to
     * the "type" extra: "1" gives 2 and "2" gives 1.
     */
    private final String typeOne = "1";
    private final String typeTwo = "2";

    /**
     * Replaced by the "data" argument when arguments exist. A missing key gives 0 from
     * Bundle.getInt.
     */
    private int canteenType = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read on each view creation. If it is null, requestOrders sends nothing.
        userInfo = DbDataManager.getInstance(activity).getUserInfo();
        if (getArguments() != null) {
            canteenType = getArguments().getInt("data");
        }
        return inflater.inflate(R.layout.viewpager_canteen, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 下拉刷新
        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.vc_pullToRefreshView);
        PullableRecyclerView recyclerView = (PullableRecyclerView) getView().findViewById(R.id.vc_listview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        emptyView = (TextView) getView().findViewById(R.id.vc_empty);

       adapter = new CanteenOrderListAdapter(activity);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {

                // Makes the reply replace the list and finish the pull-down gesture.
                refreshing = true;
                page = 1;
                requestOrders();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

                // With pageCount 2 and page 2, no request is sent. The gesture is still finished
                // as SUCCEED after the toast.
                if (page < pageCount) {
                    page++;
                    loadingMore = true;
                    requestOrders();
                } else {
                    OrderNotPayFrag.this.showToastRes(R.string.zanwugengduoshuju);
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                }

            }
        });



        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<OrderBean>() {

            @Override
            public void onItemClick(int i, OrderBean item) {
                // The detail screen receives these fields as a Serializable Goods under
                // "orderdetail".
                Goods goods = new Goods();
                goods.setOrder_sn(item.getOrder_sn());
                goods.setCanteen_type(item.getCanteen_type());
                goods.setDish_name(item.getMenu_items());
                goods.setDish_num(item.getMenu_count());
                goods.setMoney_paid(item.getMoney_paid());
                Intent intent = new Intent();
                Bundle data = new Bundle();
                data.putSerializable("orderdetail", goods);
                intent.putExtras(data);
                startIntentTo(intent, CanteenOrderDetailAct.class, true);
            }
        });

        // Loads at once, whether or not this page is visible yet.
        showProgress();
        requestOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        this.visible = isVisibleToUser;
        // Unlike OrderAllFrag, there is no first-load case here. Becoming visible only matters if
        // a reload is pending.
        if (isVisibleToUser && needReload) {
            needReload = false;
            page = 1;
            requestOrders();
        }
    }


    @Override
    public void onResume() {
        super.onResume();

        // Handles returning to the foreground while already visible, since the visibility hint
        // does not change then.
        if (visible) {
            if (needReload) {
                needReload = false;
                page = 1;
                requestOrders();
            }
        }
    }

    @Override
    public void onEventMainThread(EventMessage event) {

        switch (event.event) {
            // These events only mark the list stale. The reload waits until the fragment is
            // visible.
            case 102:

                needReload = true;

                break;
            case 137:
                needReload = true;
                break;
            case 80:
                needReload = true;
                break;

            case 135:
                // Only String payloads containing "catering-list" act. The list reloads now if
                // visible, otherwise later. Execution then reaches default, which only breaks.
                String mss = (String) event.data;
                if (mss.contains("catering-list")) {

                    if (visible) {
                        page = 1;
                        requestOrders();
                    } else {
                        needReload = true;
                    }
                }
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Runs for every HttpMessage2, even replies that are ignored below.
        dismissProgress();
        if (event.success) {

            switch (event.event) {
                case 45: // 未支付的订单

                    // Replies for another canteen type are ignored. They carry their type in
                    // mOther[0].
                    int canteenTypeNew = (int) event.mOther[0];
                    if (canteenTypeNew != canteenType) {
                        return;
                    }

                    FlowersOrderClassifyBean classifyBeans = (FlowersOrderClassifyBean) event.data;

                    // Integer.parseInt throws NumberFormatException if page_count is not a decimal
                    // integer string.
                    pageCount = Integer.parseInt(classifyBeans.page_count);
                    // 正在刷新
                    if (refreshing) {
                        refreshing = false;
                        orders = classifyBeans.getData();
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);

                    } // 正在加载更多
                    else if (loadingMore) {
                        loadingMore = false;
                        orders.addAll(classifyBeans.getData());
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                    } else {

                        orders = classifyBeans.getData();
                    }

                    // vc_empty is shown for an empty or null page, and the adapter still gets the
                    // list so old rows are cleared.
                    if (orders == null || orders.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }

                    adapter.setData(orders);
                    break;
                case 38:

                    needReload = true;
                    adapter.dismissProgress();

                    // Opens PayResultAct only when mOther has exactly two entries and the second
                    // equals the first string. For example, {"1","1"} opens it with type 2 and
                    // data "1". {"1","2"} only leaves the reload flag set.
                    Object[] others = event.mOther;
                    String canclePayntType = (String) others[0];
                    if (others.length == 2 && canclePayntType.equals(others[1])) {
                        Intent intent = new Intent();
                        if (canclePayntType.equals(typeOne)) {
                            intent.putExtra("type", 2);
                        } else if (canclePayntType.equals(typeTwo)) {
                            intent.putExtra("type", 1);
                        }
                        intent.putExtra("data", "1");
                        startIntentTo(intent, PayResultAct.class, true);

                        // Posts EventMessage 81 on the default EventBus. This fragment's own
                        // EventMessage handler has no case for 81.
                        EventBus.getDefault().post(new EventMessage(81, ""));
                    }
                    break;

            }

        } else {
            switch (event.event) {
                case 45: // 未支付的订单

                    int canteenTypeNew = (int) event.mOther[0];
                    if (canteenTypeNew != canteenType) {
                        return;
                    }

                    // 正在刷新
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                    } // 正在加载更多
                    else if (loadingMore) {
                        loadingMore = false;
                        // Undoes the increment made in onLoadMore, so a retry asks for the same
                        // page again.
                        page--;
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.FAIL);
                    }
                    break;
                case 38:

                    adapter.dismissProgress();

                    break;
            }
        }
    }

    /**
     * Uses the unpaid-orders call. The reply comes back as event 45 through
     * onEventMainThread(HttpMessage2).
     */
    private void requestOrders() {

        if (userInfo != null) {
            OrderListUploadBean request = new OrderListUploadBean();
            request.setPage(page + "");
            request.setUser_id(userInfo.getId());
            request.setCanteen_type(canteenType);
            ApiClient.getInstance(activity).listCanteenNoPayOrders(request);
        }
    }


}
