/*
 * Shows a paged, pull-to-refresh list of flower records for one type taken from the "data"
 * argument. The first page loads only once the fragment is visible in its pager. Responses arrive
 * as event 78 carrying the type in mOther[0], so fragments of other types ignore them. The
 * refreshing and loadingMore flags tell showResult and showLoadFailure whether to replace or
 * append the list, and which indicator to finish.
 */
package com.peltania.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.adapter.FlowersAdapter;
import com.peltania.bean.FlowersBean;
import com.peltania.bean.FlowersOrderClassifyBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.CommonRequest;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.view.DividerItemDecoration;

import java.util.List;

public class FlowerDetailedFrag extends FragBase implements PullToRefreshLayout.OnRefreshListener{


    /**
     * At most one of these is set by a gesture, and it is cleared when the matching response or
     * failure arrives.
     */
    private boolean refreshing;
    private boolean loadingMore;

    private boolean firstLoad = true;

    private TextView emptyView;
    private FlowersAdapter adapter;
    private PullToRefreshLayout refreshLayout;


    private int page = 1;
    /**
     * Stays 0 until the first response, so a load-more attempt before that only shows the
     * no-more-data toast.
     */
    private int totalPages;

    private int type;
    private CommonRequest request;

    /**
     * Null until the first response; it is the same list reference that is passed to the adapter.
     */
    private List<FlowersBean> flowers;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser){
            // firstLoad clears only when a response for this type arrives, so becoming visible
            // again before that repeats the request.
            // A pager shows its first page before creating it: onViewCreated loads that one.
            if (firstLoad && request != null){
                showProgress();
               loadPage();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null){
            // Defaults to 0 when no argument or key is given.
            type = getArguments().getInt("data",0);
        }
        UserInfoBean user = DbDataManager.getInstance(activity).getUserInfo();
        // Built once and reused for every page; only its page field changes between requests.
        request = new CommonRequest();
        request.setUser_id(user.getId());
        request.setType(type);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.frag_flower_detailed,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        refreshLayout = (PullToRefreshLayout)getView().findViewById(R.id.ffd_refresh_lay);
        PullableRecyclerView recyclerView = (PullableRecyclerView)getView().findViewById(R.id.ffd_recycler);
        DividerItemDecoration divider = new DividerItemDecoration(activity,R.drawable.color_08_bg, LinearLayoutManager.VERTICAL);
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.line_height));

        recyclerView.addItemDecoration(divider);
        refreshLayout.setOnRefreshListener(this);
        adapter = new FlowersAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        emptyView = (TextView)getView().findViewById(R.id.ffd_empty);
        // This covers the pager's first page, which is visible before any setUserVisibleHint call
        // can load it.
        if (getUserVisibleHint() && firstLoad){
            showProgress();
            loadPage();
        }
    }

    private void loadPage() {
        request.setPage(""+page);
        ApiClient.getInstance(activity).getFlowerLog(request,type);
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refreshing = true;
        // A refresh always restarts from page 1 and replaces the list when its result arrives.
        page = 1;
        loadPage();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // With page 2 of 3, page 3 is requested. With page 3 of 3, the toast is shown and the
        // indicator finishes as succeeded.
        if (page < totalPages){
            page++;
            loadingMore = true;
            loadPage();
        }else{
            showToastRes(R.string.zanwugengduoshuju);
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 apiMessage) {
        if (apiMessage.success){
            // mOther[0] must hold an Integer, since the cast unboxes it; responses for other types
            // fall through untouched.
            if (apiMessage.event == 78 && (int)apiMessage.mOther[0] == type){
                dismissProgress();
                firstLoad = false;
                showResult(apiMessage);
            }
        }else{
            if (apiMessage.event == 78 && (int)apiMessage.mOther[0] == type){
                dismissProgress();
                firstLoad = false;
                showLoadFailure();
            }
        }
    }

    private void showResult(HttpMessage2 apiMessage) {
        FlowersOrderClassifyBean data = (FlowersOrderClassifyBean)apiMessage.data;
        // Both values come back as strings, and a non-numeric one makes parseInt throw. The
        // server's page replaces the local counter.
        totalPages = Integer.parseInt(data.getPage_count());
        page = Integer.parseInt(data.getPage());
        if (refreshing){
            refreshing = false;
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            flowers = (List<FlowersBean>)data.data;
        }else if (loadingMore){
            loadingMore = false;
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
            // Appending needs an existing list; load-more is only requested after a response has
            // set totalPages above page.
            flowers.addAll((List<FlowersBean>) data.data);
        }else{
            flowers = (List<FlowersBean>)data.data;
        }
        if (flowers == null || flowers.size() == 0){
            emptyView.setVisibility(View.VISIBLE);
        }else{
            emptyView.setVisibility(View.GONE);
        }
        adapter.setData(flowers);
    }

    private void showLoadFailure() {
        if (refreshing){
            refreshing = false;
            // A failed refresh keeps the previous list on screen.
            refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
        }else if (loadingMore){
            loadingMore = false;
            // Undoes the increment from onLoadMore so the next attempt asks for the same page. A
            // failed first load shows the empty view and is retried when the page becomes visible.
            page--;
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.FAIL);
        }else{
            firstLoad = true;
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onEventMainThread(EventMessage eventMessage) {

    }
}
