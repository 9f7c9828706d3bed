/*
 * Lists the user's unpaid car-washing orders as a paged pull-to-refresh list and reacts to payment
 * replies. Unlike the all-orders tab, it loads at once in onViewCreated. After that it reloads
 * page 1 on becoming visible or on resume only when needRefresh was set, by EventMessage 102, 80
 * or 135, or by an event-25 reply. Order pages arrive as HttpMessage2 event 43 and are merged
 * according to the refreshing and loadingMore flags. Event 25 can also open the pay-result screen
 * and post EventMessage 81.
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
import com.peltania.activity.PayResultAct;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.CleanCarOrderListAdapter;
import com.peltania.request.OrderListUploadBean;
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

import de.greenrobot.event.EventBus;

import java.util.List;

public class CleanCarNotPayFrag extends FragBase {
    PullToRefreshLayout refreshLayout;
    UserInfoBean user;
    /**
     * Page number of the current or next request, starting at 1.
     */
    int page = 1;
    /**
     * Total page count from the last successful event-43 reply; 0 before any reply, which makes
     * load-more report that there is no more data.
     */
    private int pageCount;
    private TextView emptyView;
    /**
     * refreshing makes a reply replace the list and loadingMore makes it append; with neither set,
     * the reply also replaces the list.
     */
    boolean refreshing,loadingMore;
    CleanCarOrderListAdapter adapter;
    /**
     * The list the adapter shows; a load-more appends to this object, so an earlier reply must
     * have set it.
     */
    List<OrderBean> orders;
    private boolean needRefresh;   //响应请求成功后的刷新数据
    private boolean visibleToUser;  //该Frag是否可见
    private final String PAY_TYPE_FIRST = "1";
    private final String PAY_TYPE_SECOND = "2";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshing = true;
                // Pull-down restarts from page 1 and lets the reply replace the list.
                page = 1;
                loadOrders();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (page < pageCount) {
                    // Advanced before the request; a failure carrying event 43 steps it back.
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
                Goods goods = new Goods();
                goods.setOrder_sn(item.getOrder_sn());
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("orderdetail", goods);
                intent.putExtras(bundle);
                startIntentTo(intent, CleanCarOrderDetailAct.class, true);
            }
        });
        // Loads on view creation without waiting for visibility, so the first page is requested
        // even while another tab is showing.
        showProgress();
        loadOrders();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.visibleToUser = isVisibleToUser;
        // Only a reload deferred by an event triggers a request here; clearing the flag first
        // stops onResume from sending a second one.
        if (isVisibleToUser && needRefresh) {
            needRefresh = false;
            page = 1;
            loadOrders();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Covers returning to this screen while the tab is visible, where setUserVisibleHint is
        // not called again.
        if (visibleToUser && needRefresh) {
            needRefresh = false;
            page = 1;
            loadOrders();
        }
    }

    @Override
    public void onEventMainThread(EventMessage evt) {
        switch (evt.event) {
            case 102:
                //下次Frag可见时刷新数据
                needRefresh = true;
                break;
            case 80:
                //下次Frag可见时刷新数据
                needRefresh = true;
                break;
            case 135:
                // evt.data must be a non-null String. The reload starts again from page 1 and, with
                // neither flag set, replaces the list.
                if(((String)evt.data).contains("cars-list")){
                    page = 1;
                    if(visibleToUser){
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
    public void onEventMainThread(HttpMessage2 msg) {
        // Dismissed on every HTTP message, including events that are not handled below.
        dismissProgress();
        if(msg.success){
            switch (msg.event) {
                case 43:
                    FlowersOrderClassifyBean order = (FlowersOrderClassifyBean) msg.data;
                    // page_count is a string; if it is not numeric, parseInt throws.
                    pageCount = Integer.parseInt(order.page_count);

                    if (refreshing) {
                        refreshing = false;
                        orders = order.getData();
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                    }else if (loadingMore) {
                        loadingMore = false;
                        // Appends the new page to the existing list; both lists must be non-null.
                        orders.addAll(order.getData());
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                    }else {
                        orders = order.getData();
                    }

                    // A null list and an empty list both show the empty view.
                    if(orders == null || orders.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                    }else {
                        emptyView.setVisibility(View.GONE);
                    }

                    adapter.setData(orders);
                    break;
                // The list is marked stale so the next visible moment reloads page 1, whether or
                // not the result screen opens.
                case 25:
                    adapter.dismissProgress();
                    needRefresh = true;
                    // mOther must hold at least one element, and the first must be a String.
                    String payType = (String) msg.mOther[0];
                    // The result screen opens only when exactly two extras are present and they
                    // are equal. Example: {"1","1"} sends type 2, {"2","2"} sends type 1, and
                    // {"1","2"} opens nothing.
                    if (msg.mOther.length == 2 && payType.equals(msg.mOther[1])) {
                        Intent intent = new Intent();
                        // The pay types map crosswise, "1" to 2 and "2" to 1. Any other matching
                        // pair opens the screen with no "type" extra.
                        if (payType.equals("1")) {
                            intent.putExtra("type", 2);
                        } else if (payType.equals("2")) {
                            intent.putExtra("type", 1);
                        }
                        intent.putExtra("data","6");
                        startIntentTo(intent, PayResultAct.class, true);
                        // Other subscribers receive event 81 with an empty string as data.
                        EventBus.getDefault().post(new EventMessage(81, ""));
                    }
                    break;
            }
        }else {
            switch (msg.event){
                case 43:
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                    }else if (loadingMore) {
                        loadingMore = false;
                        // Undoes the increment from onLoadMore so the same page can be requested
                        // again.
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshLayout.release();
    }

    /**
     * Sends nothing when no user is stored; replies are handled in
     * onEventMainThread(HttpMessage2).
     */
    private void loadOrders() {
        if (user != null) {
            OrderListUploadBean bean = new OrderListUploadBean();
            bean.setPage("" + page);
            bean.setUser_id(user.getId());
            ApiClient.getInstance(activity).listWashingNoPayOrders(bean);
        }
    }
}
