/*
 * Shows a paged pull-to-refresh coupon list fetched with request type "3", or type "4" when the
 * "data" argument is true. The empty text and the adapter mode change with that choice. The first
 * load waits until the fragment is visible and its view exists, started by whichever of
 * setUserVisibleHint and onViewCreated sees both conditions. Replies share HttpMessage2 event 58
 * with the other coupon list, so only those whose mOther[0] equals listType are handled.
 * EventMessage 80 reloads page 1 at once.
 */
package com.peltania.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.adapter.CouponsAdapter;
import com.peltania.request.CouponListRequest;
import com.peltania.bean.CouponsBean;
import com.peltania.bean.TeQuanBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.view.DividerItemDecoration;

import java.util.Collection;
import java.util.List;

public class CouponsUnavailableFrag extends FragBase {
    private final String TAG = CouponsUnavailableFrag.class.getSimpleName();
    PullToRefreshLayout refreshLayout;
    UserInfoBean user;
    int page = 1;
    /**
     * 0 until the first successful reply, so load-more reports that there is no more data before
     * then.
     */
    private int pageCount;
    /**
     * Read from the "data" argument; false when there are no arguments. It selects request type
     * "4" over "3" and adapter mode 2 over 1.
     */
    private boolean expired;
    private TextView emptyView;
    boolean refreshing,loadingMore;
    CouponsAdapter adapter;
    List<CouponsBean> coupons;

    /**
     * 1 with no arguments and 2 whenever an arguments bundle exists, even if "data" is false. It
     * is passed to listTeQuan and compared with mOther[0] in the reply handler.
     */
    private int listType = 1;

    /**
     * Cleared by the first event-58 reply for this listType, success or failure; after that,
     * visibility changes no longer trigger a load.
     */
    private boolean firstShow = true;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        LogUtil.i(true, TAG, "setUserVisibleHint: isVisibleToUser=" + isVisibleToUser + ",isFirstShow=" + firstShow);
        // The getView check skips the load when the hint arrives before the view exists;
        // onViewCreated then sees the visible hint and loads instead.
        if (isVisibleToUser && firstShow && getView() != null) {
            showProgress();
            loadCoupons();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        user = DbDataManager.getInstance(activity).getUserInfo();
        // Any arguments bundle switches listType to 2, even one without "data".
        final Bundle bundle = getArguments();
        if(bundle != null){
            expired = bundle.getBoolean("data");
            listType = 2;
        }
        return inflater.inflate(R.layout.frg_pull_recycler_view, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.vc_pullToRefreshView);
        final PullableRecyclerView pullableRecyclerView = (PullableRecyclerView) getView().findViewById(R.id.vc_listview);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, R.drawable.transparent, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.coupons_content_bottom));
        pullableRecyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        pullableRecyclerView.setLayoutManager(layoutManager);
        emptyView = (TextView) getView().findViewById(R.id.vc_empty);

        if(expired){
            emptyView.setText(R.string.meiyouyiguoqiguoyouhuiquan);
        }else {
            emptyView.setText(R.string.meiyoushiyongguoyouhuiquan);
        }

        // Mode 2 for the "data"-true list, 1 otherwise, matching request types "4" and "3".
        adapter = new CouponsAdapter(activity, expired ? 2 : 1);
        pullableRecyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                // Pull-down restarts from page 1 and lets the reply replace the list.
                refreshing = true;
                page = 1;
                loadCoupons();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                if (page < pageCount) {
                    page++;
                    loadingMore = true;
                    loadCoupons();
                } else {
                    showToastRes(R.string.zanwugengduoshuju);
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                }
            }

        });

        // Covers a view created while the fragment is already visible, where the earlier
        // setUserVisibleHint call found no view.
        if (getUserVisibleHint() && firstShow) {
            showProgress();
            loadCoupons();
        }
    }

    private void loadCoupons() {
        // With no stored user nothing is sent and no reply dismisses the progress dialog.
        if(user != null){
            CouponListRequest listRequest = new CouponListRequest();
            if(expired){
                listRequest.setType("4");
            }else {
                listRequest.setType("3");
            }
            listRequest.setHospital_id(user.getHospital_id());
            listRequest.setPage(""+page);
            listRequest.setUser_id(user.getId());

            ApiClient.getInstance(activity).listTeQuan(listRequest, listType);
        }
    }

    @Override
    public void onEventMainThread(EventMessage evt) {
        switch (evt.event) {
            case 80:
                // Reloads at once from the first page. With neither flag set, the reply replaces
                // the list.
                page = 1;
                loadCoupons();
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        // Dismissed for every HTTP message, even one for the other coupon list.
        dismissProgress();
        if(msg.success){
            switch (msg.event) {
                case 58:
                    // mOther[0] must be an Integer; replies for another list type leave this
                    // fragment's flags and page untouched.
                    int type = (int) msg.mOther[0];
                    if(type == listType){
                        firstShow = false;
                        handleCouponsResult(msg);
                    }
                    break;
            }
        }else {
            switch (msg.event){
                case 58:
                    int type = (int) msg.mOther[0];
                    if(type == listType){
                        firstShow = false;
                        handleCouponsFailure();
                    }
                    break;
            }
        }
    }

    private void handleCouponsResult(HttpMessage2 msg) {
        TeQuanBean te = (TeQuanBean) msg.data;
        // Both values are parsed from strings, and non-numeric text throws. The page number
        // reported by the server replaces the local one.
        pageCount = Integer.parseInt(te.getPage_count());
        page = Integer.parseInt(te.getPage());

        if (refreshing) {
            refreshing = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            coupons = te.data;
        }else if (loadingMore) {
            loadingMore = false;
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            // Appends to the list from the earlier reply, which must exist by now.
            coupons.addAll((Collection<? extends CouponsBean>) te.data);
        }else {
            coupons = te.data;
        }

        // A null list and an empty list both show the empty text chosen in onViewCreated.
        if(coupons == null || coupons.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
        }

        adapter.setData(coupons);

    }

    private void handleCouponsFailure() {
        if (refreshing) {
            refreshing = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
        }else if (loadingMore) {
            loadingMore = false;
            // Returns page to its value before onLoadMore, so the next pull-up asks for the same
            // page again.
            page--;
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.FAIL);
        }
    }
}
