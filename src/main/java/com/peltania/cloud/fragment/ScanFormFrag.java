/*
 * Shows the user's scan-based repair orders in a pull-to-refresh list that pages through results
 * from CloudHttpDataMode. Each request sends the current page, and the reply comes back through
 * onEventMainThread(HttpMessage2). There the refreshing and loadingMore flags choose between
 * replacing the rows, appending a page, or closing a gesture as failed. The gesture callbacks and
 * the reply handler share the page and maxPage counters. Tapping a row opens the repair order
 * detail screen.
 */
package com.peltania.cloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.cloud.activity.RepairDatailFormAct;
import com.peltania.cloud.adapter.MyRepairAdapter;
import com.peltania.cloud.bean.BaseListBean;
import com.peltania.cloud.bean.MyRepairBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.view.DividerItemDecoration;

import java.util.List;

public class ScanFormFrag extends FragBase implements PullToRefreshLayout.OnRefreshListener{
    private PullableRecyclerView recyclerView;
    private PullToRefreshLayout refreshLayout;
    private TextView emptyView;
    private MyRepairAdapter adapter;
    /**
     * page counts from 1. maxPage is -1 until a list reply sets it, so load-more before then
     * reports that there is no more data.
     */
    private int page = 1,maxPage= -1;
    /**
     * Each flag is raised by its gesture and lowered by the reply or failure handler, which uses
     * it to pick the indicator to close.
     */
    private boolean refreshing,loadingMore;
    /**
     * The rows of all loaded pages are kept in one list object, and load-more appends into it.
     */
    private List<MyRepairBean> repairList;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_pull_recy,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.arr_listview);
        refreshLayout = view.findViewById(R.id.arr_pullToRefreshView);
        emptyView=view.findViewById(R.id.arr_empty);
        refreshLayout.setOnRefreshListener(this);
        initList();
    }

    private void initList(){
        DividerItemDecoration divider = new DividerItemDecoration(activity,R.drawable.transparent, LinearLayoutManager.VERTICAL);
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.order_msg_pading));
        divider.setDrawLastDivider(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new MyRepairAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The initial load has neither flag set, so its reply replaces the rows.
        showProgress();
        requestList();

        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object value) {
                MyRepairBean repairBean=(MyRepairBean) value;
                // The detail screen receives only the repair order id, not the bean.
                Intent intent=new Intent(activity,RepairDatailFormAct.class);
                intent.putExtra("data",repairBean.getId());  //报修单id
                startIntent(intent);
            }
        });
    }

    private void requestList(){
        // The rows arrive later as event 201. Set page and the flags before calling.
        CloudHttpDataMode.getInstance(activity).getMyRepairList(page);
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // Only the screen progress is hidden here. The adapter's progress is hidden only in
        // refresh().
        dismissProgress();
        if (message.success) {
            switch (message.event) {
                case 201://扫码报修列表
                    BaseListBean repairListBean=(BaseListBean)message.data;
                    if(repairListBean!=null&&repairListBean.getRows()!=null){
                        // Every successful list reply updates the page count that onLoadMore
                        // checks.
                        maxPage=repairListBean.getPageTools().getRecordPage();
                        if(refreshing){
                            refreshing=false;
                            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                            repairList=repairListBean.getRows();
                        }else if(loadingMore){
                            loadingMore=false;
                            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                            // The new page is appended in place, and the whole list is passed to
                            // the adapter again.
                            repairList.addAll(repairListBean.getRows());
                        }else {
                            repairList=repairListBean.getRows();
                        }
                        // The check runs on the combined list, so an empty extra page keeps
                        // earlier rows visible.
                        if(repairList!=null&&repairList.size()!=0){
                            emptyView.setVisibility(View.GONE);
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(repairList);
                    }else {
                        // A success with no rows object is handled as empty, and any pending
                        // gesture is closed as failed.
                        emptyView.setVisibility(View.VISIBLE);
                        handleLoadFailure();
                    }
                    break;
                case 202:
                case 203:
                case 212:
                case 213:
                    // These events reload page 1 without raising a flag, so the reply replaces the
                    // rows.
                    refresh();
                    break;
            }
        }else{
            // Only a failed list request closes a gesture. Other failures are ignored here.
            if(message.event==201){
                handleLoadFailure();
            }
        }
    }

    private void refresh(){
        adapter.dismissProgress();
        page = 1;
        requestList();
    }

    /**
     * This rolls page back after a failed load-more, so the next pull retries the same page. For
     * example, if page 4 fails, page returns to 3. A failure with neither flag set leaves
     * everything unchanged.
     */
    private void handleLoadFailure() {
        if (refreshing) {
            refreshing = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
        } else if (loadingMore) {
            loadingMore = false;
            page--;
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.FAIL);
        }
    }

    @Override
    public void onEventMainThread(EventMessage msg) {

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refreshing = true;
        page = 1;
        requestList();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // For example, with maxPage 2, a pull at page 1 loads page 2. A pull at page 2 shows the
        // toast and closes the gesture as succeeded, so the indicator does not hang.
        if (page < maxPage) {
            loadingMore = true;
            page++;
            requestList();
        } else {
            showToastRes(R.string.zanwugengduoshuju);
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
        }
    }

}
