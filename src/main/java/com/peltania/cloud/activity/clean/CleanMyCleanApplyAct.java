/*
 * Lists the user's cleaning applications or cleaning orders, one tab at a time, with
 * pull-to-refresh and load-more paging. page and tabType pick which of the two requests runs.
 * Events 227 and 228 both go to handleListResult, which uses the refreshing and loadingMore flags
 * to replace or extend the single shared applyList and then binds it to the current tab's adapter.
 * Failures go to handleLoadFailure, which ends the pull and undoes a load-more page step. Taps
 * open CleanCleanApplyAct for applications or CleanDetailAct for orders.
 */
package com.peltania.cloud.activity.clean;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.cloud.adapter.clean.CleanMyCleanApplyAdapter;
import com.peltania.cloud.bean.CleanMyCleanApplyBean;
import com.peltania.cloud.bean.CleanMyCleanApplyListBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.event.HttpMessage2;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：保洁 我的保洁申请界面
 */
public class CleanMyCleanApplyAct extends ActBase {
    private RadioGroup tabGroup;
    private PullableRecyclerView listView;
    private PullToRefreshLayout refreshLayout;
    private TextView emptyView;
    /**
     * Set by the pull gestures and cleared once that pull's response or failure is handled; when
     * neither is set, a result counts as a plain reload.
     */
    private boolean refreshing,loadingMore;
    /**
     * One list serves both tabs; a tab switch replaces it with the new tab's first page.
     */
    private List<CleanMyCleanApplyBean> applyList;
    private CleanMyCleanApplyAdapter applyAdapter,formAdapter;

    /**
     * page is 1-based; tabType 1 is the application tab and 2 the order tab.
     */
    private int page = 1,tabType=1;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fetches page 1 of the application tab, which is the starting tab.
        requestApplyList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_clean_my_clean_apply);
        bindViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current tab from the first page on every return to this screen.
        page = 1;
        if (tabType == 1) {
            requestApplyList();
        } else if (tabType == 2) {
            requestFormList();
        }

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.my_clean_apply);
        setupToolbarBack();
    }

    /**
     * 描述：绑定所有控件
     */
    private void bindViews() {
        tabGroup = findView(R.id.act_cmca_radio_group);
        refreshLayout = findView(R.id.vc_pullToRefreshView);
        emptyView = findView(R.id.empty);
        listView=findView(R.id.mess_frame);
        listView.setLayoutManager(new LinearLayoutManager(activity));

        // Both tabs use the same adapter class, built with 1 or 2 to match tabType.
        applyAdapter = new CleanMyCleanApplyAdapter(activity,1);
        formAdapter = new CleanMyCleanApplyAdapter(activity,2);

        applyAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Intent intent = new Intent();
                intent.putExtra("data", (CleanMyCleanApplyBean)data);
                startIntentToClass(intent, CleanCleanApplyAct.class);
            }
        });

        formAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                Intent intent = new Intent();
                // The detail screen gets the order's id and status, plus 3 under "data".
                intent.putExtra("data", 3);
                CleanMyCleanApplyBean mDemoBean=((CleanMyCleanApplyBean) data);
                intent.putExtra("id", mDemoBean.getId());
                intent.putExtra("status", mDemoBean.getStatus());
                startIntentToClass(intent, CleanDetailAct.class);
            }
        });

        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int optionId) {
                switch (optionId) {
                    case R.id.act_cmca_audio_apply:
                        tabType = 1;
                        // Switching tab restarts at page 1 without setting either flag, so the
                        // result replaces the list.
                        page = 1;
                        requestApplyList();
                        break;
                    case R.id.act_cmca_clean_form:
                        tabType = 2;
                        page = 1;
                        requestFormList();
                        break;
                }
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                refreshing = true;
                page = 1;
                if (tabType == 1) {
                    requestApplyList();
                } else if (tabType == 2) {
                    requestFormList();
                }
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                loadingMore = true;
                // page is advanced before the request; a failed or empty load-more steps it back.
                page++;
                if (tabType == 1) {
                    requestApplyList();
                } else if (tabType == 2) {
                    requestFormList();
                }
            }
        });

    }


    /**
     * 描述：我的保洁申请
     */
    private void requestApplyList() {
        CloudHttpDataMode.getInstance(activity).getCleanMyCleanApplyCleanApplyList(page);
    }


    /**
     * 描述：我的保洁单
     */
    private void requestFormList() {
        CloudHttpDataMode.getInstance(activity).getCleanMyCleanApplyCleanFormList(page);
    }

    @Override
    public void onEventMainThread(final HttpMessage2 event) {
        if (event.success) {
            switch (event.event) {
                // Both list events take the same path; the adapter is chosen by tabType when the
                // result arrives, not by which event came in.
                case 227:
                    handleListResult(event);
                    break;
                case 228:
                    handleListResult(event);
                    break;
            }
        } else {
            switch (event.event) {
                case 227:
                    handleLoadFailure();
                    break;
                case 228:
                    handleLoadFailure();
                    break;
            }
        }
    }

    /**
     * 描述：处理数据
     */
    private void handleListResult(final HttpMessage2 event){
       CleanMyCleanApplyListBean mCleanListBean = (CleanMyCleanApplyListBean) event.data;
        // A null body shows the empty view and ends any pull in progress. The current list is left
        // as it is.
        if (mCleanListBean == null) {
            if (refreshing || loadingMore) {
                handleLoadFailure();
            }
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        listView.setVisibility(View.VISIBLE);
        if (refreshing) { //下拉刷新
            refreshing = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            applyList = mCleanListBean.getRows();
        } else if (loadingMore) {  //上拉加载
            loadingMore = false;
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            if (applyList == null) {
                applyList = new ArrayList<CleanMyCleanApplyBean>();
            }
            if (mCleanListBean.getRows() != null) {
                applyList.addAll(mCleanListBean.getRows());
            }
            // An empty page beyond the first shows a "no more data" toast and steps page back: if
            // page 3 returns no rows, page goes back to 2, so the next load-more asks for page 3
            // again.
            if (page != 1) {
                if (mCleanListBean.getRows() != null && mCleanListBean.getRows().size() == 0) {
                    showToastRes(R.string.yiwugengduoshuju);
                    page--;
                }
            }
        } else {
            applyList = mCleanListBean.getRows();
        }
        if (applyList == null || applyList.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        // The adapter is set again on each result, so after a tab switch the list shows the new
        // tab's rows with that tab's click behavior.
        if (tabType == 1) {
            listView.setAdapter(applyAdapter);
            applyAdapter.setData(applyList);
        } else if (tabType == 2) {
            listView.setAdapter(formAdapter);
            formAdapter.setData(applyList);
        }

    }

    /**
     * 描述：请求不成功处理
     */
    private void handleLoadFailure() {
        // A failed refresh keeps the current list, a failed load-more reverts page, and a failed
        // plain load hides the list and shows the empty view.
        if (refreshing) {
            refreshing = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
        } else if (loadingMore) {
            loadingMore = false;
            page--;
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.FAIL);
        } else {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

    }
}
