/*
 * Shows a paged pull-to-refresh list of coupons fetched with request type "2". When the list is
 * empty it also shows a notice that opens the coupon-claiming screen. Loading starts in
 * onViewCreated, and EventMessage 80 reloads page 1 at once. Replies come as HttpMessage2 event
 * 58, an event CouponsUnavailableFrag also handles, so only replies whose mOther[0] is 0 are
 * taken. Successes go through handleCouponsResult and failures through handleCouponsFailure, both
 * steered by the refreshing and loadingMore flags.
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
import com.peltania.activity.ReceiveCouponsAct;
import com.peltania.adapter.CouponsAdapter;
import com.peltania.request.CouponListRequest;
import com.peltania.bean.CouponsBean;
import com.peltania.bean.TeQuanBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.view.DividerItemDecoration;

import java.util.Collection;
import java.util.List;

public class CouponsAvailableFrag extends FragBase {
    PullToRefreshLayout refreshLayout;
    UserInfoBean user;

    int page = 1;
    /**
     * 0 until the first successful reply, so a load-more before then only reports that there is no
     * more data.
     */
    int pageCount = 0;
    private TextView emptyView;
    private TextView noticeView;
    boolean refreshing,loadingMore;
    CouponsAdapter adapter;
    /**
     * The list the adapter shows; a load-more appends to this object in place.
     */
    List<CouponsBean> coupons;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        user = DbDataManager.getInstance(activity).getUserInfo();
        return inflater.inflate(R.layout.frg_pull_recycler_view, null, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout) getView().findViewById(R.id.vc_pullToRefreshView);
        final PullableRecyclerView pullableRecyclerView = (PullableRecyclerView) getView().findViewById(R.id.vc_listview);

        // The transparent drawable makes the divider act only as vertical spacing,
        // coupons_content_bottom high, between coupons.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(activity, R.drawable.transparent, LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.coupons_content_bottom));
        pullableRecyclerView.addItemDecoration(dividerItemDecoration);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        pullableRecyclerView.setLayoutManager(layoutManager);
        emptyView = (TextView) getView().findViewById(R.id.vc_empty);
        noticeView = (TextView) getView().findViewById(R.id.fprv_center_tv);

        adapter = new CouponsAdapter(activity, 0);
        pullableRecyclerView.setAdapter(adapter);

        noticeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityOf(ReceiveCouponsAct.class, false);
            }
        });

        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshing = true;
                page = 1;
                loadCoupons();
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Example: with pageCount 3 and page 3, a load-more shows the toast and closes the
                // footer as a success.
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

        // The first page is requested as soon as the view exists, whether or not the fragment is
        // visible.
        showProgress();
        loadCoupons();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshLayout.release();
    }

    private void loadCoupons() {
        // With no stored user nothing is sent, so the progress dialog shown in onViewCreated is
        // not dismissed by a reply.
        if (user != null) {
            CouponListRequest listRequest = new CouponListRequest();
            listRequest.setType("2");
            listRequest.setHospital_id(user.getHospital_id());
            listRequest.setPage(""+page);
            listRequest.setUser_id(user.getId());
            // The 0 here matches the value compared with mOther[0] in the reply handler.
            ApiClient.getInstance(activity).listTeQuan(listRequest, 0);
        }
    }

    @Override
    public void onEventMainThread(EventMessage evt) {
        switch (evt.event) {
            case 80:
                // Reloads at once from page 1. With neither flag set, the reply replaces
                // the list.
                page = 1;
                loadCoupons();
                break;
            default:
                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        // Dismissed for every HTTP message, including replies that belong to other lists.
        dismissProgress();
        if(msg.success){
            switch (msg.event) {
                case 58:
                    // mOther[0] must be an Integer. Event-58 replies with another list type are
                    // ignored, so the flags stay as they are.
                    int type = (int) msg.mOther[0];
                    if(type == 0){
                        handleCouponsResult(msg);
                    }
                    break;
            }
        }else {
            switch (msg.event){
                case 58:
                    int type = (int) msg.mOther[0];
                    if(type == 0){
                        handleCouponsFailure();
                    }
                    break;
            }
        }
    }

    private void handleCouponsResult(HttpMessage2 msg) {
        TeQuanBean te = (TeQuanBean) msg.data;
        // Both fields arrive as strings, and text that is not a number throws. page is overwritten
        // with the server's value, so the next load-more counts from the page the server reports.
        pageCount = Integer.parseInt(te.getPage_count());
        page = Integer.parseInt(te.getPage());

        if (refreshing) {
            refreshing = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            coupons = te.data;
        }else if (loadingMore) {
            loadingMore = false;
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            // Appends to the list from the earlier reply, which must be non-null.
            coupons.addAll((Collection<? extends CouponsBean>) te.data);
        }else {
            coupons = te.data;
        }

        // The empty text and the claim notice are shown and hidden together.
        if(coupons == null || coupons.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
            noticeView.setVisibility(View.VISIBLE);
        }else {
            emptyView.setVisibility(View.GONE);
            noticeView.setVisibility(View.GONE);
        }

        adapter.setData(coupons);

    }

    private void handleCouponsFailure() {
        if (refreshing) {
            refreshing = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
        }else if (loadingMore) {
            loadingMore = false;
            // Steps back the page that onLoadMore advanced, so a retry asks for the same page.
            page--;
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.FAIL);
        }
    }
}
