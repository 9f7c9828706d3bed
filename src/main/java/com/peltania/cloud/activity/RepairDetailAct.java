/*
 * Shows one repair work order: its number and status name come straight from the launching intent,
 * and its detail entries are fetched from the server and listed. initData inflates the layout,
 * sets up the list and then calls loadDetail, which fills the header rows and sends the request.
 * The reply arrives in onEventMainThread, where a successful code 206 hands its list to the
 * adapter.
 */
package com.peltania.cloud.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.adapter.RepairDetailAdapter;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.RepairDetailUploadBean;
import com.peltania.cloud.viewutil.ItemView;
import com.peltania.event.HttpMessage2;
import com.peltania.view.DividerItemDecoration;

import java.util.List;

/**
 * 维修工单详情
 */

public class RepairDetailAct extends ActBase {

    private ItemView formNumView;
    private ItemView formStateView;

    private RecyclerView recyclerView;
    private RepairDetailAdapter adapter;

    /**
     * Both come from the "type" and "data" extras that RepairDatailFormAct puts on the intent.
     */
    private String statusName;
    private String repairNo;

    @Override
    protected void onCreate(Bundle bundle) {
        // Extras are read before super.onCreate, so the fields are set before the superclass runs.
        if (getIntent() != null) {
            repairNo = getIntent().getStringExtra("data");
            statusName = getIntent().getStringExtra("type");
        }
        super.onCreate(bundle);
    }

    @Override
    public void initViews() {
        activity = this;
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.wx_detail);
        setupToolbarBack();
    }

    @Override
    public void initData(Bundle savedInstanceState) {

        setContentView(R.layout.act_repair_detail);
        formNumView = (ItemView) findView(R.id.ard_form_num);
        formStateView = (ItemView) findView(R.id.ard_form_state);
        recyclerView = (RecyclerView) findView(R.id.ard_recy);

        initList();
        loadDetail();
    }

    private void initList() {
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The divider uses a transparent drawable with a fixed height, so it only spaces the
        // items; none is drawn after the last one.
        DividerItemDecoration decoration = new DividerItemDecoration(activity, R.drawable.transparent, LinearLayoutManager.VERTICAL);
        decoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.order_msg_pading));
        decoration.setDrawLastDivider(false);
        recyclerView.addItemDecoration(decoration);

        adapter = new RepairDetailAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    private void loadDetail() {
        // The header rows come from the intent, so they show at once, before the request returns.
        formNumView.setContent(repairNo);
        formStateView.setContent(statusName);
        showProgress();
        RepairDetailUploadBean bean = new RepairDetailUploadBean();
        // The service detail is requested by repair number, not by order id.
        bean.setRepiarNo(repairNo);
        CloudHttpDataMode.getInstance(activity).getRepairServiceDetail(bean);
    }



    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Progress is cleared for every event; only a successful 206 fills the list, and its data
        // is used as an untyped List.
        dismissProgress();
        if (event.success) {
            if (event.event == 206) {
                //返回结果了
                List list = (List) event.data;
                adapter.setData(list);
            }
        }
    }
}
