/*
 * Shows the user's flower balance above a three-column grid of coupons. initData lays out the
 * views, shows progress and calls listExchangeMall. A successful response under event 122 sets the
 * balance text, keeps the total in flowerNum and fills the adapter. Pull-to-refresh and event 140
 * rerun the same request. Tapping an eligible coupon opens ExchangeCouponsAct with that bean, and
 * the two info views open InformationH5Act with "flower_rule" or open FlowersAct.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ExchangeMallAdapter;
import com.peltania.bean.CouponsMallBean;
import com.peltania.bean.ExchangeMallBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.request.BaseUploadBean;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.view.DividerItemDecoration;

public class ExchangeMallAct extends ActBase implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**鲜花数量*/
    TextView flowerNumView;
    /**
     * Created with no data in setupViews; its rows are replaced from the coupon list of each
     * successful response.
     */
    ExchangeMallAdapter adapter;
    /**服务器返回的鲜花总数*/
    String flowerNum;

    private PullToRefreshLayout refreshLayout;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.duihuanshangcheng);
        setupToolbarBack();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_exchange_mall);
        // Views must exist before the request goes out, because the response handler writes to
        // refreshLayout, flowerNumView and adapter.
        setupViews();
        showProgress();
        loadExchangeMall();
    }

    private void loadExchangeMall() {
        BaseUploadBean request = new BaseUploadBean();
        ApiClient.getInstance(activity).listExchangeMall(request);
    }

    private void setupViews() {
        flowerNumView = (TextView) findView(R.id.aem_flower_num);

        refreshLayout = (PullToRefreshLayout) findView(R.id.aem_pullToRefreshView);
        refreshLayout.setOnRefreshListener(this);

        adapter = new ExchangeMallAdapter(activity, null);
        RecyclerView recyclerView = (RecyclerView) findView(R.id.aem_recycler);

        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, R.drawable.transparent, DividerItemDecoration.GRID);
        itemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.exchange_item_line_height));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(adapter);

        findViewById(R.id.aem_exchange_info).setOnClickListener(this);
        findViewById(R.id.aem_flower_info).setOnClickListener(this);

        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<CouponsMallBean>() {
            @Override
            public void onItemClick(int position, CouponsMallBean bean) {
                // A coupon opens only when its coupon_amount is above zero and either
                // limited_number is 0, which is treated as no limit, or the user's coupon count is
                // below that limit. For example, with a limit of 2, a count of 2 blocks the tap
                // and a count of 1 allows it; a blocked tap does nothing.
                if (bean.getCoupon_amount() > 0 && (bean.getLimited_number() == 0 || bean.getUser_coupon_count() < bean.getLimited_number())) {
                    Intent intent = new Intent();
                    intent.putExtra("data", "exchangecou");
                    // The flower total from the last response is written into the bean itself, so
                    // the next screen receives it along with the coupon.
                    bean.setAll_flower_number(flowerNum);
                    intent.putExtra("exchangecou",bean);
                    startIntentToClass(intent, ExchangeCouponsAct.class);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        dismissProgress();
        // Any failed response, whatever its event, ends the pull refresh as failed; only a
        // successful event 122 ends it as succeeded.
        if (event.success) {
            switch (event.event) {
                case 122:
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                    ExchangeMallBean exchangeMallBean = (ExchangeMallBean) event.data;
                    // A null payload leaves the balance text and the grid unchanged.
                    if (exchangeMallBean != null) {
                        flowerNum = exchangeMallBean.getFlower_num();
                        flowerNumView.setText(exchangeMallBean.getFlower_num() + " 鲜花");
                        adapter.setData(exchangeMallBean.getCoupon_list());
                    }
                    break;
                default:
                    break;
            }
        } else {
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
        }
    }

    @Override
    protected void onEventCore(EventMessage event) {
        super.onEventCore(event);
        switch (event.event) {
            // Event 140, posted from elsewhere in the app, triggers a full reload with the
            // progress dialog shown.
            case 140:
                showProgress();
                loadExchangeMall();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.aem_exchange_info:
                intent = new Intent();
                intent.putExtra("data", "flower_rule");
                startIntentToClass(intent, InformationH5Act.class);
                break;
            case R.id.aem_flower_info:
                startActivityOf(FlowersAct.class);
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // No progress dialog is shown here, unlike the first load and event 140; the pull layout's
        // state is closed in onEventMainThread.
        loadExchangeMall();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
