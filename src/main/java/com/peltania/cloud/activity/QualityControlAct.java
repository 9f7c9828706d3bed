/*
 * Lists quality-control records for the ids passed in the "data" extra. onCreate builds a
 * QualityControlUploadBean from that extra and sends the request before calling super.onCreate.
 * The reply arrives on onEventMainThread as event 224, and onQualityControlLoaded fills the
 * adapter. Pull-to-refresh resends the same uploadBean and sets isRefreshing, so the reply
 * replaces the list and closes the header. Load-more sends no request and reports that there is no
 * more data. Tapping a row opens InformationH5Act with that row's qcUrl.
 */
package com.peltania.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.activity.InformationH5Act;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.cloud.adapter.QualityControlAdapter;
import com.peltania.cloud.bean.QualityControlBean;
import com.peltania.cloud.bean.QualityControlListBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.QualityControlUploadBean;
import com.peltania.cloud.viewutil.SpaceItemDecoration;
import com.peltania.event.HttpMessage2;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.view.DividerItemDecoration;

import java.util.List;

public class QualityControlAct extends ActBase {

    private PullToRefreshLayout refreshLayout;
    private PullableRecyclerView recyclerView;//list
    private TextView emptyView;
    private QualityControlAdapter adapter;
    private boolean isRefreshing;//判断是否处于刷新状态
    private boolean isLoadingMore;//判断是否处于更多状态
    /**
     * Built once in onCreate and reused unchanged by every refresh.
     */
    QualityControlUploadBean uploadBean;
    /**
     * Null until the first successful load. It is replaced on a first load or refresh and appended
     * to in the load-more branch.
     */
    private List<QualityControlBean> qualityControlList;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // getStringExtra returns null when the extra is absent, and the request is still sent
            // with that null id.
            String data = getIntent().getStringExtra("data");
            uploadBean = new QualityControlUploadBean();
            uploadBean.setIds(data);
            // The response is handled later in onEventMainThread, which uses refreshLayout,
            // emptyView and adapter set up in bindViews.
            requestQualityControlList(uploadBean);
        }
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_qc);
        bindViews();
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.quality_control);
        setupToolbarBack();
    }

    protected void bindViews() {
        //Pulltorefresh
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.vc_pullToRefreshView);
        recyclerView = (PullableRecyclerView) findViewById(R.id.mess_frame);
        emptyView = (TextView) findViewById(R.id.empty3);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        DividerItemDecoration divider = new DividerItemDecoration(activity, R.drawable.transparent, LinearLayoutManager.VERTICAL);
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.order_news_margintop));
        divider.setDrawLastDivider(false);
        recyclerView.addItemDecoration(new SpaceItemDecoration(activity));
        adapter = new QualityControlAdapter(activity);
        recyclerView.setAdapter(adapter);
        //设置Item点击回调
        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object data) {
                // The adapter passes back the row object, cast here to QualityControlBean. The
                // "data" extra is the fixed tag quality_control, not the row itself.
                QualityControlBean qualityControlBean = (QualityControlBean) data;
                Intent intent = new Intent();
                intent.putExtra("data", "quality_control");
                intent.putExtra("url", qualityControlBean.getQcUrl());
                startIntentToClass(intent, InformationH5Act.class);
            }
        });
        refreshLayout.setOnRefreshListener(new PullToRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
                isRefreshing = true;
                // Reuses the uploadBean from onCreate, so a refresh fetches the same ids again.
                requestQualityControlList(uploadBean);
            }

            @Override
            public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
                // Sends no request: it closes the footer at once with SUCCEED and shows the
                // no-more-data toast.
                isLoadingMore = false;
                refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                showToastRes(R.string.yiwugengduoshuju);
            }
        });
    }

    private void requestQualityControlList(QualityControlUploadBean uploadBean) {
        CloudHttpDataMode.getInstance(activity).getQualityControlList(uploadBean);
    }

    /**
     * Null data shows the empty view and ends a pending refresh, but leaves qualityControlList and
     * the adapter untouched, so old rows stay on screen.
     */
    private void onQualityControlLoaded(HttpMessage2 message) {
        QualityControlListBean QualityControlListBean = (QualityControlListBean) message.data;
        if (QualityControlListBean == null) {
            emptyView.setVisibility(View.VISIBLE);
            if (isRefreshing) {
                isRefreshing = false;
                refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            }
            return;
        }
        if (isRefreshing) {//是否是下拉框刷新
            isRefreshing = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            // getRows may return null. The check below then shows emptyView, and setData receives
            // null.
            qualityControlList = QualityControlListBean.getRows();
        } else if (isLoadingMore) {//是否是加载更多
            isLoadingMore = false;
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            qualityControlList.addAll(QualityControlListBean.getRows());
        } else {//第一次加载list
            qualityControlList = QualityControlListBean.getRows();
        }

        // For example, a refresh returning 3 rows replaces a 10-row list with those 3 and hides
        // emptyView. A first load with 0 rows shows emptyView and passes the empty list.
        if (qualityControlList == null || qualityControlList.size() == 0)
            emptyView.setVisibility(View.VISIBLE);
        else
            emptyView.setVisibility(View.GONE);
        adapter.setData(qualityControlList);
    }


    @Override
    public void onEventMainThread(HttpMessage2 message) {
        dismissProgress();
        // Failed responses only dismiss the progress indicator and end a pending refresh.
        if (message.success) {
            switch (message.event) {
                // 224 is the only event handled here. Other successful events only dismiss the
                // progress.
                case 224:
                    onQualityControlLoaded(message);
                    break;
            }
        } else if (isRefreshing) {
            isRefreshing = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
        }
    }
}
