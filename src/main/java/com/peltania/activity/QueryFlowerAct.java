/*
 * Lists the flower log for a chosen date range, one server page at a time. initData builds a
 * shared CommonRequest with the user id and type 0. The two date pickers fill the date texts, and
 * confirm turns them into begin and end timestamps, resets to page 1 and sends the request.
 * Pull-up loads the next page. A response is event 78 tagged 3 in mOther[0]. The refreshing and
 * loadingMore flags choose whether it replaces the list, extends it or is the plain first load,
 * and which finish call stops the layout's indicator.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.FlowersAdapter;
import com.peltania.bean.FlowersBean;
import com.peltania.bean.FlowersOrderClassifyBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.request.CommonRequest;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.view.DividerItemDecoration;
import com.peltania.view.TimePickerDialog;

import java.util.Date;
import java.util.List;

// 查询鲜花
public class QueryFlowerAct extends ActBase implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    private TextView startDateText;
    private TextView endDateText;
    /**
     * Both pickers are built on first tap and reused afterwards, so an earlier choice stays in the
     * dialog.
     */
    private TimePickerDialog startPicker;
    private FlowersAdapter adapter;
    private PullToRefreshLayout refreshLayout;
    private TimePickerDialog endPicker;

    @Override
    public void initViews() {
        activity = QueryFlowerAct.this;

    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.xianhuachaxun);
        setupToolbarBack();

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_query_flower);
        bindViews();
        UserInfoBean user = DbDataManager.getInstance(activity).getUserInfo();
        // Shared by every page request. Confirm later adds the begin and end times, which refresh
        // and load-more reuse.
        requestBean = new CommonRequest();
        requestBean.setUser_id(user.getId());
        requestBean.setType(0);


    }

    private void bindViews() {
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.ffd_refresh_lay);

        PullableRecyclerView recyclerView = (PullableRecyclerView) findViewById(R.id.ffd_recycler);

        // Pull-down is turned off on the list view itself.
        recyclerView.setCanPullDown(false);

        DividerItemDecoration itemDecoration = new DividerItemDecoration(activity, R.drawable.color_08_bg, LinearLayoutManager.VERTICAL);
        itemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.line_height));

        recyclerView.addItemDecoration(itemDecoration);

        refreshLayout.setOnRefreshListener(this);


        adapter = new FlowersAdapter(activity);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        startDateText = (TextView) findView(R.id.aqf_first_date_tv);
        endDateText = (TextView) findView(R.id.aqf_second_date_tv);
        startDateText.setOnClickListener(this);
        endDateText.setOnClickListener(this);
        findViewById(R.id.aqf_confirm_tv).setOnClickListener(this);
    }

    private CommonRequest requestBean;

    private void requestFlowers() {
        // The page goes out as a string. The 3 passed to getFlowerLog is checked again as
        // msg.mOther[0] when the response arrives.
        requestBean.setPage(pageIndex + "");
        ApiClient.getInstance(activity).getFlowerLog(requestBean, 3);
    }

    /**
     * Replaced on a first-page response and extended on load-more. The adapter is handed the same
     * list.
     */
    private List<FlowersBean> familyList;
    private boolean refreshing;
    private int pageIndex = 1;
    /**
     * Zero until the first response, so a load-more before any data shows the no-more toast.
     */
    private int totalPages;
    private boolean loadingMore;


    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        refreshing = true;
        pageIndex = 1;
        // Refresh needs both dates. Without them it toasts and sends nothing.
        if (AbStrUtil.isEmpty(startDateText.getText().toString())) {
            showToastRes(R.string.qingxuanzekaishishijian);
            return;
        }
        if (AbStrUtil.isEmpty(endDateText.getText().toString())) {
            showToastRes(R.string.qingxuanzejieshushijian);
            return;
        }
        requestFlowers();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // For example, with pageIndex 2 of 3 it asks for page 3. At 3 of 3 it toasts and finishes
        // the load-more as SUCCEED so the indicator stops.
        if (pageIndex < totalPages) {
            pageIndex++;
            loadingMore = true;
            requestFlowers();
        } else {
            showToastRes(R.string.zanwugengduoshuju);
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aqf_confirm_tv:
                if (AbStrUtil.isEmpty(startDateText.getText().toString())) {
                    showToastRes(R.string.qingxuanzekaishishijian);
                    return;
                }
                if (AbStrUtil.isEmpty(endDateText.getText().toString())) {
                    showToastRes(R.string.qingxuanzejieshushijian);
                    return;
                }
                // The end date is pushed to 23:59:59 and the start set to 00:00:00 below, so both
                // days are included in full. The same date in both fields covers that one whole
                // day.
                String endTime = endDateText.getText().toString() + " 23:59:59";
                requestBean.setEnd_time(DateTimeUtil.date2TimeStamp(endTime));
                String startTime = startDateText.getText().toString() + " 00:00:00";
                requestBean.setBegin_time(DateTimeUtil.date2TimeStamp(startTime));
                showProgress();
                pageIndex = 1;
                // Neither flag is set here, so the response replaces the list through the else
                // branch.
                requestFlowers();
                break;
            case R.id.aqf_first_date_tv:
                if (startPicker == null) {
                    startPicker = new TimePickerDialog(this, TimePickerView.Type.YEAR_MONTH_DAY);
                    startPicker.setTextSize(12);
                    //初始化时间
                    startPicker.setDate(new Date());
                    //设置是否循环滚动
                    startPicker.setCyclic(false);

                    startPicker.setCancelable(true);
                    startPicker.setTitleText(getString(R.string.xuanzeshijian));

                    //设置返回的日期格式
                    startPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            startDateText.setText(DateTimeUtil.getFormatDate(date));

                        }
                    });

                }
                startPicker.show();
                break;
            case R.id.aqf_second_date_tv:
                if (endPicker == null) {
                    endPicker = new TimePickerDialog(this, TimePickerView.Type.YEAR_MONTH_DAY);
                    endPicker.setTextSize(12);
                    //初始化时间
                    endPicker.setDate(new Date());
                    //设置是否循环滚动
                    endPicker.setCyclic(false);
                    endPicker.setCancelable(true);
                    endPicker.setTitleText(getString(R.string.xuanzeshijian));
                    //设置返回的日期格式
                    endPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            endDateText.setText(DateTimeUtil.getFormatDate(date));

                        }
                    });

                }
                endPicker.show();

                break;
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        dismissProgress();

        if (!msg.success) {
            // Failures of other requests, or of event 78 without tag 3, leave the layout state
            // untouched.
            if (msg.event == 78 && (Integer) msg.mOther[0] == 3) {
                if (refreshing) {
                    refreshing = false;
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                } else if (loadingMore) {
                    loadingMore = false;
                    // Rolls back the increment from onLoadMore, so the next pull-up asks for the
                    // same page again.
                    pageIndex--;
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.FAIL);
                }

            }
            return;
        }
        switch (msg.event) {
            case 78:
                if ((Integer) msg.mOther[0] == 3) {
                    FlowersOrderClassifyBean myFamilyClassifies = (FlowersOrderClassifyBean) msg.data;


                    // The server's page and page_count overwrite the local values. Both must be
                    // numeric strings for parseInt.
                    totalPages = Integer.parseInt(myFamilyClassifies.getPage_count());
                    pageIndex = Integer.parseInt(myFamilyClassifies.getPage());
                    if (refreshing) {
                        refreshing = false;
                        refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                        familyList = myFamilyClassifies.data;
                    } else if (loadingMore) {
                        loadingMore = false;
                        refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                        // Appends the new page to the list already shown.
                        familyList.addAll(myFamilyClassifies.data);
                    } else {
                        familyList = myFamilyClassifies.data;
                    }
                    // The empty-result toast shows only for page 1, so an empty later page adds
                    // nothing and shows no message.
                    if ((familyList == null || familyList.size() == 0) && pageIndex == 1) {
                        showToastRes(R.string.meiyouzhaodaoninxiangyaodeneirong);
                    }
                    adapter.setData(familyList);
                }
                break;
        }
    }
}
