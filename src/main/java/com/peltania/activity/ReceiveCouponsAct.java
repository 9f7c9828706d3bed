/*
 * Shows a pull-to-refresh list of coupons that the current user can claim, with a count line above
 * it and a link to the rule screen. initData binds the views and starts the first load.
 * loadCoupons sends a request through ApiClient, and replies arrive later in onEventMainThread:
 * event 112 fills the adapter, and event 113 opens a success dialog whose dismissal reloads the
 * list. Item clicks either send a CouponExchangeRequest or show a dialog, and every request reuses
 * the user info captured at startup.
 */
package com.peltania.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ReceiveCouponsAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CouponsBean;
import com.peltania.bean.ReceiveCouponsBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.request.CommonRequest;
import com.peltania.request.CouponExchangeRequest;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.utils.CouponsDialog;
import com.peltania.view.DividerItemDecoration;

import java.util.List;

/**
 * 领取优惠券
 */
public class ReceiveCouponsAct extends ActBase implements PullToRefreshLayout.OnRefreshListener {

    private PullToRefreshLayout refreshLayout;
    private TextView emptyView, ruleText, billCountText;
    private ReceiveCouponsAdapter couponsAdapter;
    private CouponsDialog unsatisfiedDialog, successDialog;
    private RelativeLayout topLayout;
    /**
     * Read once in initData and used by every request; getId() is called on it without a null
     * check.
     */
    private UserInfoBean userInfo;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The layout must be set before bindViews looks up views, and userInfo must be read before
        // loadCoupons builds its request.
        setContentView(R.layout.act_receive_coupons);

        userInfo = CustomApplication.getInstance().userInfo;
        onExtraInt(R.color.bg_title);
        bindViews();
        // Passing false shows the blocking progress indicator, since this first load does not come
        // from a pull gesture.
        loadCoupons(false);
    }

    private void bindViews() {
        PullableRecyclerView recyclerView = (PullableRecyclerView) findView(R.id.arc_recycler);
        emptyView = (TextView) findView(R.id.vc_empty);
        topLayout = (RelativeLayout) findView(R.id.arc_top_lay);
        ruleText = (TextView) findView(R.id.arc_rule_tv);
        billCountText = (TextView) findView(R.id.arc_num_tv);
        // Shows a count of zero until the first list reply supplies the real figure.
        billCountText.setText(getString(R.string.gongbi, "0"));

        // The transparent drawable makes this divider act only as vertical spacing between coupon
        // cards, sized by the coupons_content_bottom dimension.
        DividerItemDecoration decor = new DividerItemDecoration(this, R.drawable.transparent, LinearLayoutManager.VERTICAL);
        decor.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.coupons_content_bottom));
        recyclerView.addItemDecoration(decor);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        couponsAdapter = new ReceiveCouponsAdapter(activity);
        recyclerView.setAdapter(couponsAdapter);
        // Pull-up is turned off, so onLoadMore has no work; the whole list comes from one request.
        recyclerView.setCanPullUp(false);
        refreshLayout = (PullToRefreshLayout) findView(R.id.vc_pullToRefreshView);
        refreshLayout.setOnRefreshListener(this);
        ruleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivityOf(ReceiveCouponsRuleAct.class);
            }
        });
        couponsAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<CouponsBean>() {
            @Override
            public void onItemClick(int position, CouponsBean value) {
                // Clicks are ignored for coupons with an amount of zero or less and for coupons
                // already received (is_receive equal to 1).
                if (value.getCoupon_amount() <= 0 || value.getIs_receive() == 1) {
                    return;
                }
                // When is_satisfy is 1, the exchange request carries the user and coupon ids, and
                // its reply comes back through onEventMainThread.
                if (value.getIs_satisfy() == 1) {
                    showProgress();
                    CouponExchangeRequest request = new CouponExchangeRequest();
                    request.setUser_id(userInfo.getId());
                    request.setCoupon_id(value.getId());
                    ApiClient.getInstance(activity).collarCoupon(request);
                } else {
                    // The dialog is created on the first unsatisfied click and reused on later
                    // ones.
                    if (unsatisfiedDialog == null) {
                        unsatisfiedDialog = new CouponsDialog(activity, 1);
                    }
                    unsatisfiedDialog.show();
                }
            }
        });
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // Both the page progress and the adapter's own progress are cleared for every reply,
        // success or failure, so neither stays visible after an error.
        dismissProgress();
        couponsAdapter.dismissProgress();
        if (!message.success) {
            // Any failure ends a pending pull-to-refresh with FAIL, whichever request failed.
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
            return;
        }
        switch (message.event) {
            case 112:
                // The refresh is marked finished before the null check, so a null payload still
                // stops the spinner but leaves the previous list and count in place.
                refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                ReceiveCouponsBean result = (ReceiveCouponsBean) message.data;
                if (result == null) {
                    return;
                }
                billCountText.setText(getString(R.string.gongbi, result.getBill_count()));
                List<CouponsBean> coupons = result.getCoupon_list();
                // For an empty or missing list, setData is not called, so earlier rows stay in the
                // adapter while the header is hidden and the empty view is shown.
                if (coupons != null && coupons.size() > 0) {
                    couponsAdapter.setData(coupons);
                    emptyView.setVisibility(View.GONE);
                    topLayout.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                    topLayout.setVisibility(View.GONE);
                }
                break;
            case 113:
                // Built only once; its dismiss listener fetches the list again, with the progress
                // indicator, after each successful claim.
                if (successDialog == null) {
                    successDialog = new CouponsDialog(activity);
                    successDialog.setListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            loadCoupons(false);
                        }
                    });
                }
                successDialog.show();
                break;
        }
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.lingquanzhongxin);
        rightView.setText(R.string.wodeyouhuiquan);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityOf(CouponsAllAct.class);
            }
        });
        setupToolbarBack();
    }

    @Override
    public void onRefresh(PullToRefreshLayout ptrl) {
        // Passing true skips showProgress, because the pull gesture already shows its own
        // indicator.
        loadCoupons(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout ptrl) {

    }

    private void loadCoupons(boolean refresh) {
        if (!refresh) {
            showProgress();
        }
        CommonRequest request = new CommonRequest();
        request.setUser_id(userInfo.getId());
        ApiClient.getInstance(activity).getReceiveCoupons(request);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // refreshLayout is assigned in bindViews, so this line depends on initData having run.
        refreshLayout.release();
    }
}
