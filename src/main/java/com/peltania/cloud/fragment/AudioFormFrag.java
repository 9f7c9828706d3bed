/*
 * Shows the user's audio repair submissions in a pull-to-refresh list that pages through results
 * loaded by CloudHttpDataMode. requestList sends a request for the current page, and the reply
 * arrives later on the main thread in onEventMainThread(HttpMessage2). The refreshing and
 * loadingMore flags, set by the pull gestures, decide whether a reply replaces the rows or appends
 * to them, and which gesture indicator to close. The page and maxPage counters are shared by the
 * gesture callbacks and the reply handler. Tapping a row opens either the linked repair order or
 * the audio detail screen.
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
import com.peltania.cloud.activity.AudioRepairDetailAct;
import com.peltania.cloud.activity.RepairDatailFormAct;
import com.peltania.cloud.adapter.MyAudioRepairAdapter;
import com.peltania.cloud.bean.MyRepairAudioBean;
import com.peltania.cloud.bean.MyRepairAudioListBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.view.DividerItemDecoration;

import java.util.List;

public class AudioFormFrag extends FragBase implements PullToRefreshLayout.OnRefreshListener{
    private PullableRecyclerView recyclerView;
    private PullToRefreshLayout refreshLayout;
    private TextView emptyView;
    private MyAudioRepairAdapter adapter;
    /**
     * page counts from 1. maxPage stays -1 until the first list reply arrives, so a load-more
     * before then always takes the "no more data" branch.
     */
    private int page = 1,maxPage= -1;
    /**
     * These flags are raised by onRefresh and onLoadMore and lowered when the matching reply or
     * failure arrives, so the reply handler knows which gesture is waiting.
     */
    private boolean refreshing,loadingMore;
    /**
     * Holds the rows of every page loaded so far. A load-more appends into this same list object.
     */
    private List<MyRepairAudioBean> audioList;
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
        adapter=new MyAudioRepairAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The first load runs with neither flag set, so its reply takes the plain replace branch.
        showProgress();
        requestList();

        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object value) {
                MyRepairAudioBean audioBean=(MyRepairAudioBean) value;
                Intent intent;
                if(audioBean.getStatus()==1&&audioBean.getOrderDto()!=null){  //状态为1且已生成报修单
                    // The order screen receives the order id, type 1 and the audio id. It does not
                    // receive the bean.
                    intent=new Intent(activity,RepairDatailFormAct.class);
                    intent.putExtra("data",audioBean.getOrderDto().getId());
                    intent.putExtra("type",1);
                    intent.putExtra("audio_id",audioBean.getId());
                    startIntent(intent);
                }else {
                    // Any other status, or status 1 with no order attached, opens the audio detail
                    // screen with the whole bean as the "data" extra.
                    intent=new Intent(activity,AudioRepairDetailAct.class);
                    intent.putExtra("data",audioBean);
                    startIntent(intent);
                }
            }
        });
    }

    private void requestList(){
        // This only starts the request, and the rows come back as an event. Set page and the flags
        // before calling.
        CloudHttpDataMode.getInstance(activity).getMyAudioRepairList(page);
    }

    @Override
    public void onEventMainThread(HttpMessage2 message) {
        // Both the screen progress and the adapter's own progress are hidden for every reply,
        // whatever its event.
        dismissProgress();
        adapter.dismissProgress();
        if (message.success) {
            switch (message.event) {
                // These events only reload page 1. refresh() leaves both flags unset, so the list
                // reply that follows replaces the rows.
                case 202:
                case 203:
                case 212:
                case 219:
                    refresh();
                    break;
                case 218:
                    MyRepairAudioListBean myRepairListBean=(MyRepairAudioListBean)message.data;
                    if(myRepairListBean!=null&&myRepairListBean.getRows()!=null){
                        // maxPage is refreshed from every successful list reply, so onLoadMore
                        // always compares against the latest page count.
                        maxPage=myRepairListBean.getPageTools().getRecordPage();
                        if(refreshing){
                            refreshing=false;
                            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                            audioList=myRepairListBean.getRows();
                        }else if(loadingMore){
                            loadingMore=false;
                            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                            // The appended rows join the existing list in place, and the same list
                            // is handed to the adapter again.
                            audioList.addAll(myRepairListBean.getRows());
                        }else {
                            audioList=myRepairListBean.getRows();
                        }
                        // Visibility follows the combined list, so a load-more that returns zero
                        // rows keeps the earlier rows showing.
                        if(audioList!=null&&audioList.size()!=0){
                            emptyView.setVisibility(View.GONE);
                        }else {
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        adapter.setData(audioList);
                    }else {
                        // A successful reply without a rows object shows the empty view and closes
                        // any pending gesture as failed.
                        emptyView.setVisibility(View.VISIBLE);
                        handleLoadFailure();
                    }
                    break;
            }
        }else{
            // Failures of other events are ignored here. Only the list request can close a
            // gesture.
            if(message.event==218){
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
     * This undoes the page increment from onLoadMore, so the next pull asks for the same page
     * again. For example, if loading page 3 fails, page drops back to 2. A failed first load, with
     * neither flag set, changes nothing.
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
        // For example, with maxPage 3, pulls at pages 1 and 2 fetch the next page. At page 3 the
        // toast shows and the gesture is closed as succeeded, so the indicator does not stay open.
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
