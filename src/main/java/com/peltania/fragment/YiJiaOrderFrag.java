/*
 * Shows one tab of the user's order list and keeps it current through EventBus messages. The tab's
 * type comes from the integer argument "data" (orderType, default 1). loadMessage sends a list
 * request for the current user and type. The successful event-115 branch of
 * onEventMainThread(HttpMessage2) rebuilds goodsList and hands it to OrderListAdapter. Most other
 * events only set needReload, which is consumed later by a visibility change, by onResume when
 * reloadOnResume is set, or by event 116 for this tab; pull-to-refresh reloads at once. Item
 * clicks open a detail screen chosen by the adapter's view type, and the payment events 25, 38 and
 * 68 open PayResultAct.
 */
package com.peltania.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.activity.CanteenOrderDetailAct;
import com.peltania.activity.CleanCarOrderDetailAct;
import com.peltania.activity.DiDiDriverInfoAct;
import com.peltania.activity.DiDiOrderDetailAct;
import com.peltania.activity.DiDiWaitAct;
import com.peltania.activity.PayResultAct;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.OrderListAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.DiDiOrderBean;
import com.peltania.bean.FlowList;
import com.peltania.bean.Goods;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.request.OrderListRequest;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DialogEh;
import com.peltania.utils.UMengUtil;
import com.peltania.view.DividerItemDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class YiJiaOrderFrag extends  FragBase implements PullToRefreshLayout.OnRefreshListener {
    private final String TAG = YiJiaOrderFrag.class.getSimpleName();
    PullableRecyclerView recyclerView;
    PullToRefreshLayout refreshLayout;
    TextView emptyImage;
    private Button orderNowBtn;

    /**
     * Mirrors the last setUserVisibleHint value; event 135 uses it to choose between reloading now
     * and deferring with needReload.
     */
    private boolean userVisible;
    /**
     * One-shot switch: onResume reloads only when both this and needReload are set, and then
     * clears both.
     */
    private boolean reloadOnResume;
    /**
     * Stays true until an event-115 reply for this orderType arrives, whether it succeeded or
     * failed. Until then, every time the tab becomes visible it shows the progress indicator and
     * sends a new request.
     */
    private boolean needsInitialLoad = true;
    /**
     * Set by onRefresh so the event-115 handler knows it must close the pull header with SUCCEED
     * or FAIL. Replies for another orderType leave it set.
     */
    private boolean pullRefreshing;
    /**
     * Stale flag raised by events 80, 81, 82, 90, 102 and 135. It is cleared whenever a deferred
     * reload is actually sent.
     */
    private boolean needReload;

    OrderListAdapter adapter;
    /**
     * The same list instance is cleared in place and passed to adapter.setData on each success.
     * Click handling indexes it by adapter position, so it must match what the adapter shows.
     */
    List<Goods> goodsList = new ArrayList<>();
    /**
     * The push handling pairs 2 with "cars-list" and 1 with "catering-list". Events 25, 38, 68 and
     * 102 also branch on this value.
     */
    private int orderType = 1;

    public void setReloadOnResume(boolean reloadOnResume) {
        this.reloadOnResume = reloadOnResume;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        LogUtil.i(true, TAG, "YiJiaOrderFrag: setUserVisibleHint: =" + isVisibleToUser);
        if (isVisibleToUser && needsInitialLoad) {
            showProgress();
            loadMessage();
        } else if (isVisibleToUser && needReload) {
            needReload = false;
            loadMessage();
        }
        // The adapter only exists after onViewCreated has run setupList, and this hint can arrive
        // before that.
        if (adapter == null)
            return;
        if (isVisibleToUser)
            adapter.exitEditMode();
        else
            adapter.enterEditMode();
    }

    AppBarLayout appBarLayout;

    public void setAppBarLayout(AppBarLayout appBarLayout) {
        this.appBarLayout = appBarLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Both flags must be set, so an ordinary resume with a stale list does not reload here;
        // the stale list waits for a visibility change or for event 116.
        if (needReload && reloadOnResume) {
            LogUtil.i(true, TAG, "onResume: loadMessage");
            needReload = false;
            reloadOnResume = false;
            loadMessage();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments the tab keeps orderType 1.
        if (getArguments() != null)
            orderType = getArguments().getInt("data");
        return inflater.inflate(R.layout.frag_content_, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        emptyImage = (TextView) view.findViewById(R.id.am_iamge);
        orderNowBtn = (Button) view.findViewById(R.id.fc_order_now_btn);
        refreshLayout = (PullToRefreshLayout) view.findViewById(R.id.fc_pullToRefreshView);
        // Pull-down calls onRefresh on this fragment.
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (PullableRecyclerView) view.findViewById(R.id.fc_listview);
        setupList();
        orderNowBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts event 139 for other listeners; this class has no case for 139.
                postEvent(new EventMessage(139, ""));
            }
        });
    }

    private void setupList() {
        adapter = new OrderListAdapter(activity);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        // Pull-up is turned off, so only pull-down refresh is offered and onLoadMore stays empty.
        recyclerView.setCanPullUp(false);
        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, R.drawable.transparent, LinearLayoutManager.VERTICAL);
        // The divider drawable is transparent, so it acts as an order_margin_common gap between
        // cards, with no gap after the last one.
        itemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.order_margin_common));
        itemDecoration.setDrawLastDivider(false);
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);
        setupItemClick();
    }

    private void setupItemClick() {
        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<Goods>() {
            @Override
            public void onItemClick(int position, Goods object) {
                // The view type picks the destination: 6 opens CleanCarOrderDetailAct and 3 opens
                // CanteenOrderDetailAct, both with the Goods as a Serializable under
                // "orderdetail". Type 3 also logs a UMeng click. Type 5 goes to one of three
                // screens by flow status, and any other type does nothing.
                int viewType = adapter.getItemViewType(position);
                Goods goods = goodsList.get(position);
                LogUtil.i(true, TAG, "YiJiaOrderFrag: onItemClick: [11111111]=" + goods);
                switch (viewType) {
                    case 6:
                        Intent intent3 = new Intent();
                        Bundle bundle3 = new Bundle();
                        bundle3.putSerializable("orderdetail", goods);
                        intent3.putExtras(bundle3);
                        startIntentTo(intent3, CleanCarOrderDetailAct.class, true);
                        break;
                    case 3:
                        UMengUtil.toUMeng(activity, "click_orderdetails", "order_index");
                        Intent intent4 = new Intent();
                        Bundle bundle4 = new Bundle();
                        bundle4.putSerializable("orderdetail", goods);
                        intent4.putExtras(bundle4);
                        startIntentTo(intent4, CanteenOrderDetailAct.class, false);
                        break;
                    case 5:
                        // The last entry of flow_list is taken as the current status. A null or
                        // empty list makes the click do nothing.
                        if (goods.getFlow_list() == null || goods.getFlow_list().size() == 0) {
                            return;
                        }
                        FlowList flowList = goods.getFlow_list().get(goods.getFlow_list().size() - 1);
                        DiDiOrderBean orderBean = new DiDiOrderBean();
                        orderBean.setOrder_id(goods.getOrder_id());
                        orderBean.setFlow_status(flowList.getFlow_status());
                        Intent intent5 = new Intent();
                        // For example, a last status of "410" opens DiDiDriverInfoAct with the
                        // bean under "data", while "700" opens DiDiOrderDetailAct with the bean
                        // under "orderdetail". Statuses not listed here do nothing.
                        switch (flowList.getFlow_status()) {
                            case "300":
                                intent5.putExtra("data", orderBean);
                                startIntentTo(intent5, DiDiWaitAct.class, true);
                                break;
                            case "400":
                            case "410":
                            case "500":
                            case "600":
                                intent5.putExtra("data", orderBean);
                                startIntentTo(intent5, DiDiDriverInfoAct.class, false);
                                break;
                            case "700":
                            case "311":
                            case "610":
                            case "800":
                                intent5.putExtra("orderdetail", orderBean);
                                startIntentTo(intent5, DiDiOrderDetailAct.class, false);
                                break;
                        }
                        break;
                }
            }
        });
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // The progress indicator is dismissed for every HTTP message, whatever its event number or
        // outcome.
        dismissProgress();
        if (!message.success) {
            switch (message.event) {
                case 115:
                    // The first extra carries the requested type, and replies for another type are
                    // ignored. On failure the list keeps its previous contents, but the
                    // initial-load state still ends.
                    if (((Integer) message.mOther[0]).intValue() == orderType) {
                        needsInitialLoad = false;
                        if (pullRefreshing) {
                            pullRefreshing = false;
                            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                        }
                    }
                    break;
                // Event 68 is ignored on tab 1 and whenever the first extra is not 11. Code "9003"
                // shows a dialog that cannot be cancelled. Its button opens DiDiOrderDetailAct
                // when a second extra exists, then posts event 81 with empty data, which this
                // class's own handler treats as "every tab is stale". Other codes only show a
                // toast.
                case 68:
                    if (orderType == 1) {
                        return;
                    }
                    // Kept in a local so the anonymous dialog listener can read it.
                    Object[] finalOther = message.mOther;
                    if ((int) finalOther[0] != 11) {
                        return;
                    }
                    if ("9003".equals(message.code)) {
                        DialogEh dialogEh = new DialogEh(activity);
                        dialogEh.setCanCancleable(false);
                        dialogEh.setContent(message.description);
                        dialogEh.setSingleClickListener(new DialogEh.ClickCancelListener() {
                            @Override
                            public void onCancel(View v) {
                                if (finalOther.length >= 2) {
                                    Intent intent = new Intent();
                                    intent.putExtra("orderdetail", (DiDiOrderBean) message.mOther[1]);
                                    startIntentTo(intent, DiDiOrderDetailAct.class, false);
                                }
                                EventBus.getDefault().post(new EventMessage(81, ""));
                            }
                        });
                        dialogEh.show();
                    } else {
                        showToast(message.description);
                    }
                    adapter.dismissProgress();
                    break;
                case 25:
                // On failure, events 25 and 38 only stop the adapter's own progress indicator, on
                // every tab.
                case 38:
                    adapter.dismissProgress();
                    break;
            }
            return;
        }

        switch (message.event) {
            case 115:
                // The same type check as on failure keeps each tab to its own list replies.
                if (((Integer) message.mOther[0]).intValue() != orderType) {
                    return;
                }
                needsInitialLoad = false;
                if (pullRefreshing) {
                    pullRefreshing = false;
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                }
                // The list is cleared before filtering so a reply replaces the old data instead of
                // appending to it. For example, service types "3", "7" and "13" keep the orders of
                // type 3 and 13. A non-numeric service type makes parseInt throw
                // NumberFormatException.
                goodsList.clear();
                List<Goods> list = (List<Goods>) message.data;
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        Goods goods = list.get(i);
                        int type = Integer.parseInt(goods.getService_type());
                        if ((type <= 6 && type >= 1) || type == 13 || type == 14) {
                            LogUtil.i(true, TAG, "YiJiaOrderFrag: onEventMainThread: =" + type);
                            goodsList.add(goods);
                        }
                    }
                }
                // An empty result, including a null list, shows the empty text and the order-now
                // button. Otherwise the view scrolls back to the top.
                if (goodsList.size() == 0) {
                    emptyImage.setVisibility(View.VISIBLE);
                    orderNowBtn.setVisibility(View.VISIBLE);
                } else {
                    recyclerView.scrollToPosition(0);
                    emptyImage.setVisibility(View.GONE);
                    orderNowBtn.setVisibility(View.GONE);
                }
                adapter.setData(goodsList);
                break;
            case 25:
                // Event 25 is handled on tabs other than 1, and event 38 below on tabs other than
                // 2. A result screen opens only when there are exactly three extras and the first
                // equals the second. Pay type "1" maps to result type 2 and "2" to 1; any other
                // value adds no type. Event 25 sends data "6", and event 38 sends "1".
                if (orderType == 1) {
                    return;
                }
                adapter.dismissProgress();
                String payType = (String) message.mOther[0];
                if (message.mOther.length == 3 && payType.equals(message.mOther[1])) {
                    Intent intent = new Intent();
                    if (payType.equals("1")) {
                        intent.putExtra("type", 2);
                    } else if (payType.equals("2")) {
                        intent.putExtra("type", 1);
                    }
                    intent.putExtra("data", "6");
                    startIntentTo(intent, PayResultAct.class, true);
                    // Event 81 with empty data marks every tab stale, so the lists reload after
                    // the result screen.
                    EventBus.getDefault().post(new EventMessage(81, ""));
                }
                break;
            case 38:
                if (orderType == 2) {
                    return;
                }
                adapter.dismissProgress();
                String payType1 = (String) message.mOther[0];
                if (message.mOther.length == 3 && payType1.equals(message.mOther[1])) {
                    Intent intent = new Intent();
                    if (payType1.equals("1")) {
                        intent.putExtra("type", 2);
                    } else if (payType1.equals("2")) {
                        intent.putExtra("type", 1);
                    }
                    intent.putExtra("data", "1");
                    startIntentTo(intent, PayResultAct.class, true);
                    EventBus.getDefault().post(new EventMessage(81, ""));
                }
                break;
            case 68:
                // These are the same guards as in the failure branch; success always opens
                // PayResultAct with type 2 and data "5".
                if (orderType == 1) {
                    return;
                }
                if ((int) message.mOther[0] != 11) {
                    return;
                }
                Intent payIntent = new Intent();
                payIntent.putExtra("type", 2);
                payIntent.putExtra("data", "5");
                startIntentTo(payIntent, PayResultAct.class, true);
                adapter.dismissProgress();
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Set before the request so the reply can finish the pull header.
        pullRefreshing = true;
        loadMessage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
    }

    /**
     * The user id is read from CustomApplication's userInfo with no null check. The request is
     * sent without waiting, and this class updates the list only from an event-115 HttpMessage2
     * whose first extra equals orderType.
     */
    private void loadMessage() {
        LogUtil.i(true, TAG, "loadMessage: =");
        OrderListRequest request = new OrderListRequest();
        request.setUser_id(CustomApplication.getInstance().userInfo.getId());
        request.setType(orderType);
        ApiClient.getInstance(activity).listOrders(request);
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {
        // Most events only mark the list stale. Event 116 reloads when its data equals orderType -
        // 1 and the list is stale; for example, the type-2 tab reacts to data 1. Event 102 marks
        // only tab 1, and event 118 only refreshes user data in the adapter.
        switch (eventMessage.event) {
            case 80:
                needReload = true;
                break;
            case 82:
                needReload = true;
                break;
            case 116:
                if ((int) eventMessage.data == orderType - 1) {
                    if (needReload) {
                        needReload = false;
                        LogUtil.i(true, TAG, "onEventMainThread: home from person loadMessage");
                        loadMessage();
                    }
                }
                break;
            case 102:
                if (orderType == 1)
                    needReload = true;
                break;
            case 90:
                needReload = true;
                break;
            case 118:
                adapter.reloadUserData();
                break;
            case 81:
                // Empty data marks any tab stale. Otherwise the text is matched by substring:
                // "cars-list" marks tab 2 and "catering-list" marks tab 1.
                String type = (String) eventMessage.data;
                if (AbStrUtil.isEmpty(type)) {
                    needReload = true;
                } else {
                    if (type.contains("cars-list") && orderType == 2) {
                        needReload = true;
                    } else if (type.contains("catering-list") && orderType == 1) {
                        needReload = true;
                    }
                }
                break;
            case 135:
                // The data must not be null, because contains is called on it. The matching tab
                // reloads at once if visible and otherwise sets needReload; a tab that does not
                // match ignores the push.
                String pushType = (String) eventMessage.data;
                if (pushType.contains("cars-list") && orderType == 2) {//用车
                    if (userVisible) { //当前页面   都刷新
                        LogUtil.i(true, TAG, "YiJiaOrderFrag: onEventMainThread: jpush 用车 刷新");
                        loadMessage();
                    } else {
                        LogUtil.i(true, TAG, "YiJiaOrderFrag: onEventMainThread: jpush 用车 刷新标志");
                        needReload = true;
                    }
                } else if (pushType.contains("catering-list") && orderType == 1) {//餐饮
                    if (userVisible) { //当前页面   都刷新
                        LogUtil.i(true, TAG, "YiJiaOrderFrag: onEventMainThread: jpush 餐饮 刷新");
                        loadMessage();
                    } else {
                        LogUtil.i(true, TAG, "YiJiaOrderFrag: onEventMainThread: jpush 餐饮 刷新标志");
                        needReload = true;
                    }
                }
                break;
        }
    }
}
