/*
 * Shows a paged, pull-to-refresh list of the user's attendance records. The list is filtered by a
 * begin/end timestamp pair and an optional last_month flag, all held in one shared
 * AttendanceRecordRequest. It starts with the range from the first day of the current month to the
 * end of today. Every fetch goes through ApiClient.getPunchLog and comes back as event 103 in
 * onEventMainThread, which updates totalPages, hands the records to the adapter and finishes
 * whichever refresh animation is running. Three triggers reuse the request: the confirm button
 * with picked dates, the month label that switches months, and the pull and load-more gestures
 * that only change the page.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.AttendanceRecordAdapter;
import com.peltania.bean.FlowersOrderClassifyBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.refresh.PullToRefreshLayout;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.request.AttendanceRecordRequest;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.DateTimeUtil;
import com.peltania.utils.UMengUtil;
import com.peltania.view.TimePickerDialog;

import java.util.Date;
import java.util.List;

/**
 * 考勤记录页
 */

public class AttendanceRecordAct extends ActBase implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * One request object is changed by every trigger, so the dates and last_month set by one
     * action carry over into later refreshes and page loads.
     */
    private AttendanceRecordRequest request = new AttendanceRecordRequest();
    private AttendanceRecordAdapter adapter;
    private PullableRecyclerView listView;
    private TextView firstDateText;
    private TextView secondDateText;
    private TextView confirmText;
    private PullToRefreshLayout refreshLayout;
    private TimePickerDialog startDatePicker;
    private TimePickerDialog endDatePicker;
    /**
     * The 1-based page sent with the next request. onLoadMore increments it, and a failed
     * load-more decrements it back.
     */
    private int page = 1;
    private UserInfoBean userInfo;
    /**
     * Taken from the last reply's page_count with Integer.parseInt, which throws if the value is
     * not numeric.
     */
    private int totalPages;
    /**
     * True only between onLoadMore starting a fetch and that fetch's reply, so the load-more
     * footer is finished only for its own request.
     */
    private boolean loadingMore;
    private TextView lastMonthText;
    /**
     * The first day of the month at 00:00:00 and today at 23:59:59 as timestamps. They are
     * computed once in initData and restored when switching back to the current month.
     */
    private String monthStart;
    private String monthEnd;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        dismissProgress();
        if (event.success) {
            if (event.event == 103) {
                boolean reset = true;
                FlowersOrderClassifyBean data = (FlowersOrderClassifyBean) event.data;
                totalPages = Integer.parseInt(data.page_count);
                List recordList = data.getData();
                // Requests sent through requestRecords carry the reset flag back in mOther[0]. A
                // response without it comes from loadData, is treated as a reset, and
                // flips the month label.
                if (event.mOther.length >= 1) {
                    reset = (boolean) event.mOther[0];
                } else {
                    toggleLastMonth();
                }
                adapter.setRecords(recordList, reset);
                // A reset reply finishes the pull-to-refresh header even after the first load or a
                // confirm, which were not pulls. A paged reply finishes the footer only if
                // onLoadMore started it.
                if (reset) {
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                } else if (loadingMore) {
                    loadingMore = false;
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
                }
            }
        } else {
            // On failure the month label is left unchanged, since toggleLastMonth runs only on
            // success.
            if(event.event == 103) {
                boolean _reset = true;
                if(event.mOther.length >= 1)
                    _reset = (boolean) event.mOther[0];
                if(_reset) {
                    refreshLayout.refreshFinish(PullToRefreshLayout.RefreshState.FAIL);
                } else if (loadingMore) {
                    loadingMore = false;
                    // Undoes onLoadMore's increment so the next load-more retries the same page.
                    // For example, at page 2 of 5, load-more asks for page 3, and if that fails
                    // page goes back to 2.
                    page--;
                    refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.FAIL);
                }
            }
        }
    }

    /**
     * Runs only after a successful reply to loadData, so the label flips once the requested range
     * has loaded. The label names the range the next tap loads: with the literal text showing, a
     * tap loads the current month and the label becomes the shangyuekaoqin string; otherwise a tap
     * loads with last_month "1" and the label returns to the literal text.
     */
    private void toggleLastMonth() {
        if(lastMonthText.getText().toString().equals("本月考勤")){
            lastMonthText.setText(R.string.shangyuekaoqin);
        }else{
            lastMonthText.setText("本月考勤");
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_attendance_record);
        onExtraInt(R.color.bg_title);
        // A stored user is needed here, because its id is set on the request before the first
        // fetch.
        userInfo = DbDataManager.getInstance(this).getUserInfo();
        bindViews();
        request.setUser_id(userInfo.getId());
        monthStart = DateTimeUtil.date2TimeStamp(DateTimeUtil.getFirstDayOfMonth() + " 00:00:00");
        monthEnd = DateTimeUtil.date2TimeStamp(DateTimeUtil.getFormatDate(DateTimeUtil.getCurrDate()) + " 23:59:59");
        request.setBegin_time(monthStart);
        request.setEnd_time(monthEnd);
        showProgress();
        // The first fetch goes through requestRecords(true), so it carries the reset flag and
        // leaves the month label as the layout set it.
        requestRecords(true);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.kaoqinjilu);
        rightView.setText(R.string.qukaoqin);
        setupToolbarBack();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Reopening the existing instance reloads page 1 with whatever filters the request still
        // holds, without showing progress.
        super.onNewIntent(intent);
        page = 1;
        requestRecords(true);
    }

    /**
     * The flag travels with the request and comes back in mOther[0]. It tells the reply handler
     * whether this was a page-1 reload or a load-more.
     */
    private void requestRecords(boolean reset) {
        request.setPage(page);
        ApiClient.getInstance(this).getPunchLog(request, reset);
    }

    /**
     * Sends page 1 with no reset flag. This is the only path whose successful reply also flips the
     * month label. The request's current dates and last_month are sent as they are.
     */
    public void loadData() {
        page = 1;
        request.setPage(page);
        ApiClient.getInstance(this).getPunchLog(request);
    }

    private void bindViews() {
        firstDateText = (TextView) findViewById(R.id.aar_first_date_tv);
        secondDateText = (TextView) findViewById(R.id.aar_second_date_tv);
        confirmText = (TextView) findViewById(R.id.aar_confirm_tv);
        lastMonthText = (TextView) findViewById(R.id.aar_last_month_tv);
        firstDateText.setOnClickListener(this);
        secondDateText.setOnClickListener(this);
        confirmText.setOnClickListener(this);
        lastMonthText.setOnClickListener(this);
        findViewById(R.id.toolbar_right).setOnClickListener(this);
        refreshLayout = (PullToRefreshLayout) findViewById(R.id.aar_pullToRefreshView);
        refreshLayout.setOnRefreshListener(this);
        listView = (PullableRecyclerView) findViewById(R.id.aar_list_view);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        listView.setLayoutManager(manager);
        adapter = new AttendanceRecordAdapter(this);
        listView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.aar_confirm_tv:
                // A begin date is required; an empty end date falls back to the end of today.
                if(AbStrUtil.isEmpty(firstDateText.getText().toString())) {
                    showToastRes(R.string.qingxuanzekaishiriqi);
                    return;
                }
                String _date;
                if(AbStrUtil.isEmpty(secondDateText.getText().toString())) {
                    request.setEnd_time(monthEnd);
                }else{
                    _date = secondDateText.getText().toString() + " 23:59:59";
                    request.setEnd_time(DateTimeUtil.date2TimeStamp(_date));
                }
                _date = firstDateText.getText().toString() + " 00:00:00";
                request.setBegin_time(DateTimeUtil.date2TimeStamp(_date));
                showProgress();
                page = 1;
                // Clearing last_month leaves the picked range as the only filter, and page returns
                // to 1 because the result set changes.
                request.setLast_month("");
                requestRecords(true);
                break;
            case R.id.aar_first_date_tv:
                // Each date picker is built once and starts at the current date. It writes its
                // choice as formatted text into its label, and the dates take effect only when
                // confirm is tapped.
                if (startDatePicker == null) {
                    startDatePicker = new TimePickerDialog(this, TimePickerView.Type.YEAR_MONTH_DAY);
                    startDatePicker.setDate(new Date());
                    startDatePicker.setCyclic(false);
                    startDatePicker.setCenterLabel(true);
                    startDatePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            firstDateText.setText(DateTimeUtil.getFormatDate(date));
                        }
                    });
                }
                startDatePicker.show();
                break;
            case R.id.aar_second_date_tv:
                if (endDatePicker == null) {
                    endDatePicker = new TimePickerDialog(this, TimePickerView.Type.YEAR_MONTH_DAY);
                    endDatePicker.setDate(new Date());
                    endDatePicker.setCyclic(false);
                    endDatePicker.setCenterLabel(true);
                    endDatePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            secondDateText.setText(DateTimeUtil.getFormatDate(date));
                        }
                    });
                }
                endDatePicker.show();
                break;
            case R.id.toolbar_right:
                UMengUtil.toUMeng(activity, "click_punchcard", "punchcar_result");
                startActivityOf(CheckOnAttendanceAct.class);
                break;
            case R.id.aar_last_month_tv:
                showProgress();
                // With the literal text showing, last_month is cleared and the month range
                // restored. Otherwise only last_month is set to "1", and the begin and end times
                // stay as they were.
                if(lastMonthText.getText().toString().equals("本月考勤")){
                    request.setLast_month("");
                    request.setBegin_time(monthStart);
                    request.setEnd_time(monthEnd);
                }else {
                    request.setLast_month("1");
                }
                loadData();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        refreshLayout.release();
    }

    @Override
    public void onRefresh(PullToRefreshLayout view) {
        // Pull-to-refresh reloads page 1 with the current filters.
        page = 1;
        requestRecords(true);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout view) {
        // Loads the next page only while pages remain. For example, with totalPages 3 and page 3,
        // it shows the no-more toast and ends the footer at once, since no reply will come to end
        // it.
        if (page < totalPages) {
            page++;
            loadingMore = true;
            requestRecords(false);
        } else {
            showToastRes(R.string.zanwugengduoshuju);
            refreshLayout.loadMoreFinish(PullToRefreshLayout.RefreshState.SUCCEED);
        }
    }
}
