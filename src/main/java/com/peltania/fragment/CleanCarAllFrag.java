/*
 * Shows the user's car-washing orders as a paged pull-to-refresh list, and tapping an order opens
 * its detail screen. Loading waits for the tab: the first request goes out the first time the
 * fragment becomes visible, and later reloads are deferred through needRefresh until
 * setUserVisibleHint or onResume finds it visible. loadOrders only sends the request. The list is
 * filled when onEventMainThread(HttpMessage2) receives event 36, where the refreshing and
 * loadingMore flags decide whether the page replaces or extends the list.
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
import com.peltania.activity.CleanCarOrderDetailAct;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.CleanCarOrderListAdapter;
import com.peltania.request.OrderListUploadBean;
import com.peltania.bean.FlowersOrderClassifyBean;
import com.peltania.bean.Goods;
import com.peltania.bean.OrderBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;

import java.util.List;

public class CleanCarAllFrag extends FragBase {
    private final String TAG = CleanCarAllFrag.class.getSimpleName();

    PullToRefreshLayout refreshLayout;
    UserInfoBean user;

    /**
     * Page number of the current or next request. It starts at 1, and a failed load-more request
     * steps it back by one.
     */
    int page = 1;
    /**
     * Total page count from the last successful reply. It is 0 until then, so a load-more before
     * any reply only reports that there is no more data.
     */
    private int pageCount;
    private TextView emptyView;

    /**
     * Tell the reply handler which gesture started the request: refreshing replaces the list,
     * loadingMore appends to it, and with neither set the list is replaced. The handler checks
     * refreshing first.
     */
    boolean refreshing,loadingMore;
    CleanCarOrderListAdapter adapter;
    /**
     * The list the adapter shows; a load-more appends to this object in place, so a previous reply
     * must have set it.
     */
    List<OrderBean> orders;
    private boolean needRefresh;   //响应请求成功后的刷新数据
    private boolean visibleToUser;  //该Frag是否可见
    private final String PAY_TYPE_FIRST = "1";
    private final String PAY_TYPE_SECOND = "2";
    /**
     * Stays true until the first event-36 reply, whether it succeeds or fails; until then,
     * becoming visible shows a progress dialog and loads.
     */
    private boolean firstShow = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i(true, TAG, "setUserVisibleHint: isVisibleToUser=" + isVisibleToUser + ",mAllIsNeedRefresh=" + needRefresh);
        this.visibleToUser = isVisibleToUser;
        // The first visible moment loads the current page without resetting it. Later visible
        // moments reload page 1 only when a reload was deferred.
        if (isVisibleToUser && firstShow) {
            showProgress();
            loadOrders();
        } else if (isVisibleToUser && needRefresh) {
            needRefresh = false;
            page = 1;
            loadOrders();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh && visibleToUser) {
            needRefresh = false;
            page = 1;
            loadOrders();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If no user is stored, loadOrders sends nothing and the list stays empty.
        user = DbDataManager.getInstance(activity).getUserInfo();

        return inflater.inflate(R.layout.viewpager_canteen, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) this.getView().findViewById(R.id.vc_pullToRefreshView);
        final PullableRecyclerView pullableRecyclerView = (PullableRecyclerView) this.getView().findViewById(R.id.vc_listview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        pullableRecyclerView.setLayoutManager(layoutManager);
        emptyView = (TextView) this.getView().findViewById(R.id.vc_empty);

        adapter = new CleanCarOrderListAdapter(activity);
        pullableRecyclerView.setAdapter(adapter);

        // Pulling down restarts from page 1; pulling up requests the next page only while pages
        // remain.
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshing = true;
                page = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example: with page_count "3" and page 2 shown, page becomes 3 and is requested.
                // At page 3 the toast shows instead and the footer closes as a success.
                if (page < pageCount) {
                    page++;
                    loadingMore = true;
                    loadOrders();
                } else {
                    showToastRes(R.string.zanwugengduoshuju);
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                }
            }
        });

        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<OrderBean>() {
            @Override
            public void onItemClick(int position, OrderBean item) {
                // The detail screen gets a Goods that carries only the order number, under the key
                // "orderdetail".
                Goods goods = new Goods();
                goods.setOrder_sn(item.getOrder_sn());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderdetail", goods);
                intent.putExtras(bundle);
                startIntentTo(intent, CleanCarOrderDetailAct.class, true);
            }
        });

    }

    @Override
    public void onEventMainThread(EventMessage evt) {
        switch (evt.event) {
            // Events 102 and 80 only mark the list stale; the reload happens in setUserVisibleHint
            // or onResume.
            case 102:
                needRefresh = true;
                break;
            case 80:
                //下次Frag可见时刷新数据
                needRefresh = true;
                break;
            case 135:
                // evt.data must be a non-null String for this event. The reload goes back to the
                // first page and, with neither flag set, replaces the list.
                if(((String)evt.data).contains("cars-list")){
                    if(visibleToUser){
                        page = 1;
                        loadOrders();
                    }else {
                        needRefresh = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refreshLayout is set in onViewCreated, so this expects the view to have been created.
        refreshLayout.release();
    }

    /**
     * Requests the current page for the stored user; the outcome is handled in
     * onEventMainThread(HttpMessage2), not here.
     */
    private void loadOrders() {
        if (user != null) {
            OrderListUploadBean bean = new OrderListUploadBean();
            bean.setPage("" + page);
            bean.setUser_id(user.getId());
            ApiClient.getInstance(activity).listWashingOrders(bean);
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        // Any HTTP message dismisses the progress dialog, including messages for events this
        // fragment ignores.
        dismissProgress();
        if(msg.success){
            switch (msg.event) {
                case 36:
                    // Cleared on every event-36 reply, so later visible moments stop auto-loading.
                    firstShow = false;
                    FlowersOrderClassifyBean order = (FlowersOrderClassifyBean) msg.data;
                    // page_count arrives as a string; a value that is not a number throws
                    // NumberFormatException here.
                    pageCount = Integer.parseInt(order.page_count);

                    if (refreshing) {
                        refreshing = false;
                        orders = order.getData();
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                    }else if (loadingMore) {
                        loadingMore = false;
                        // Appends to the list from the earlier reply; order.getData() must not be
                        // null here.
                        orders.addAll(order.getData());
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                    }else {
                        // Neither flag is set: this is the first load or an event-driven reload,
                        // so the list is replaced.
                        orders = order.getData();
                    }

                    // A null list and an empty list both show the empty view; the adapter still
                    // receives the list.
                    if(orders == null || orders.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }

                    adapter.setData(orders);
                    break;
                // Event 25 marks the list stale and hides the adapter's progress; the reload waits
                // until the tab is next visible.
                case 25:
                    needRefresh = true;
                    adapter.dismissProgress();
                    break;
            }
        }else {
            switch (msg.event){
                case 36:
                    firstShow = false;
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                    }else if (loadingMore) {
                        loadingMore = false;
                        // Undoes the increment from onLoadMore, so a retry asks for the same page.
                        // Example: page goes from 2 to 3, the request fails, and page returns to
                        // 2.
                        page--;
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.FAIL);
                    }
                    break;
                case 25:
                    adapter.dismissProgress();
                    break;
            }
        }
    }

}
