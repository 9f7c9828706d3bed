/*
 * Shows the canteen stores the user can reserve at, for the user's hospital. initData inflates the
 * layout, binds two lists and sends one store request. onEventMainThread then fills a horizontal
 * recommendation row and a vertical store list from the reply. Pull-to-refresh sends the same
 * request again, and the refreshing flag lets a failed reply close the refresh spinner. The title
 * comes from a locally stored entry of type "13" when one exists, otherwise from a string
 * resource, and it is reused in the empty-list message.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ReserveRecommendAdapter;
import com.peltania.adapter.ReserveStoreAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CanteenMealListBean;
import com.peltania.bean.ReserveNavBean;
import com.peltania.bean.ReserveStoreBean;
import com.peltania.bean.YijiaEnterBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.request.CanteenListUploadBean;
import com.peltania.view.DividerItemDecoration;

/**
 * 预定餐厅列表
 */
public class ReserveStoreAct extends ActBase implements PullToRefreshLayout.OnRefreshListener {
    /**
     * parentLayout holds both lists and trades places with emptyText: each successful reply shows
     * one of the two and hides the other.
     */
    private RelativeLayout parentLayout;
    private TextView emptyText, topHintText;

    private View centerView;
    private PullToRefreshLayout refreshLayout;
    private RecyclerView topRecycler, bottomRecycler;
    private ReserveRecommendAdapter recommendAdapter;
    private ReserveStoreAdapter storeAdapter;
    /**
     * Set by onRefresh and cleared only on a failed reply, so the failure path can tell whether a
     * pull gesture is still waiting for refreshFinish.
     */
    private boolean refreshing;
    /**
     * Assigned in initData and read both for the toolbar and for the empty-list message, so it
     * must be set before a reply reports no stores.
     */
    private String functionTitle;

    @Override
    public void initViews() {
        // Adapters, ApiClient and DbDataManager below all receive this inherited field as their
        // context, so it is assigned first.
        activity = this;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setupToolbarBack();
    }

    // 初始化数据
    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before bindViews, which looks up views in this layout.
        setContentView(R.layout.act_reserve_store);

        bindViews();
        // The progress indicator stays up until the first reply, success or failure, because
        // onEventMainThread dismisses it before anything else.
        showProgress();
        requestStoreData();

        // A stored entry replaces the default title; when getEntryByType returns null the string
        // resource stays.
        YijiaEnterBean data = DbDataManager.getInstance(activity).getEntryByType("13");
        functionTitle = getResources().getString(R.string.yuding);
        if (data != null) {
            functionTitle = data.getFunction_title();
        }
        titleView.setText(functionTitle);
    }

    // 初始化控件和列表
    private void bindViews() {
        parentLayout = (RelativeLayout) findView(R.id.ars_parent_lay);
        emptyText = (TextView) findView(R.id.ars_empty_tv);

        topHintText = (TextView) findView(R.id.ars_top_hint_tv);
        centerView = findView(R.id.ars_center);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.fc_pullToRefreshView);
        refreshLayout.setOnRefreshListener(this);
        topRecycler = (RecyclerView) findView(R.id.ars_top_recycler);
        bottomRecycler = (RecyclerView) findView(R.id.ars_bottom_recycler);

        // Recommendations scroll sideways in a single row, while stores stack vertically under a
        // divider one line_height tall.
        topRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        bottomRecycler.setLayoutManager(new LinearLayoutManager(activity));

        recommendAdapter = new ReserveRecommendAdapter(activity);
        storeAdapter = new ReserveStoreAdapter(activity);
        topRecycler.setAdapter(recommendAdapter);
        bottomRecycler.setAdapter(storeAdapter);

        DividerItemDecoration divider = new DividerItemDecoration(this, R.drawable.color_08_bg, LinearLayoutManager.VERTICAL);
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.line_height));
        bottomRecycler.addItemDecoration(divider);

        // A store tap opens ReserveDishAct with the store's code under the "data" key.
        storeAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<ReserveNavBean>() {
            @Override
            public void onItemClick(int pos, ReserveNavBean data) {
                Intent intent = new Intent();
                intent.putExtra("data", data.getCode());
                startIntentToClass(intent, ReserveDishAct.class);
            }
        });
        // A recommendation tap opens the same screen, with the scenes type boxed as an Integer
        // under "data" and the item id under "recommend_id".
        recommendAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<CanteenMealListBean>() {
            @Override
            public void onItemClick(int position, CanteenMealListBean canteenMealListBead) {
                Intent intent = new Intent();
                intent.putExtra("data", Integer.valueOf(canteenMealListBead.getScenes_type()));
                intent.putExtra("recommend_id", canteenMealListBead.getId());
                startIntentToClass(intent, ReserveDishAct.class);
            }
        });
    }

    /**
     * Built from the logged-in user's hospital and user type, so CustomApplication's userInfo must
     * be set before this screen opens; the same type id "13" is used as for the title lookup.
     */
    private void requestStoreData() {
        CanteenListUploadBean uploadBead = new CanteenListUploadBean();
        uploadBead.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
        uploadBead.setType_id("13");
        uploadBead.setUser_type(CustomApplication.getInstance().userInfo.getUser_type());
        ApiClient.getInstance(activity).getReserveStores(uploadBead);
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        dismissProgress();
        if (msg.success) {
            // Only event 128 is handled; its data is read as a ReserveStoreBean.
            if (msg.event == 128) {
                // The refresh is closed as succeeded on every successful reply, whether or not a
                // pull is in progress.
                refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                ReserveStoreBean bean = (ReserveStoreBean) msg.data;
                // An empty or null store list hides both lists and shows the empty message with
                // functionTitle inserted; the recommendation list is then not looked at.
                if (bean.getScenes_list() == null || bean.getScenes_list().size() == 0) {
                    parentLayout.setVisibility(View.GONE);
                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_reserve_empty, 0, 0);
                    emptyText.setText(getString(R.string.baoqian_dangqianweikaifangyuding, functionTitle));
                    emptyText.setVisibility(View.VISIBLE);
                } else {
                    parentLayout.setVisibility(View.VISIBLE);
                    emptyText.setVisibility(View.GONE);

                    // Without recommendations only the hint and the center separator are hidden,
                    // and the store list still shows.
                    if (bean.getList() == null || bean.getList().size() == 0) {
                        topHintText.setVisibility(View.GONE);
                        centerView.setVisibility(View.GONE);
                    } else {
                        topHintText.setVisibility(View.VISIBLE);
                        centerView.setVisibility(View.VISIBLE);
                    }
                    // Both adapters receive the reply's lists, including a null or empty
                    // recommendation list whose row was just hidden.
                    recommendAdapter.setData(bean.getList());
                    storeAdapter.setData(bean.getScenes_list());
                }
            }
        } else {
            if (msg.event == 128) {
                // Only a pending pull gets the FAIL state; the flag is cleared so a later failure
                // does not close the spinner a second time.
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                }
                // The load-failure message replaces the lists only when no stores are shown yet,
                // so stores from an earlier reply stay visible after a failed refresh.
                if (storeAdapter.getItemCount() == 0) {
                    emptyText.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.homepage_fail, 0, 0);
                    emptyText.setText(R.string.homepagejiazaishibai);
                    emptyText.setVisibility(View.VISIBLE);
                    parentLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onEventCore(EventMessage event) {
        switch (event.event) {
            // Events 80 and 82 both close this screen; every other event is ignored.
            case 80:
            case 82:
                goBack();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // The flag is set before the request goes out, so the failure path can end this pull.
        refreshing = true;
        requestStoreData();
    }

    /**
     * A pull-up does nothing, since the whole store list comes back in one reply.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
