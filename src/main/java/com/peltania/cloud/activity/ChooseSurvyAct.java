/*
 * Lists the surveys for an id taken from the "data" extra and opens the chosen one's page.
 * initView sends the chooseSurvy request and sets up the adapter. Reply 223 fills the list, and a
 * tap starts InformationH5Act with the item's HTML URL.
 */
package com.peltania.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.activity.InformationH5Act;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.cloud.adapter.ChooseSurvyAdapter;
import com.peltania.cloud.bean.ChooseSurvyBean;
import com.peltania.cloud.bean.ChooseSurvyItemBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.ChooseSurvyUploadBean;
import com.peltania.event.HttpMessage2;

import java.util.ArrayList;

//选择问卷
public class ChooseSurvyAct extends ActBase {
    private RecyclerView recyclerView;
    private ChooseSurvyAdapter adapter;

    @Override
    public void bindActivity() {
        activity = this;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleView.setText("选择问卷");
        setupToolbarBack();
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.act_choose_survy);
        recyclerView = (RecyclerView) findView(R.id.act_choose_survy_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The request, adapter and click handler are all set up only when an intent exists.
        if (getIntent() != null) {
            showProgress();
            String data = getIntent().getStringExtra("data");
            ChooseSurvyUploadBean uploadBean = new ChooseSurvyUploadBean();
            uploadBean.setId(data);
            CloudHttpDataMode.getInstance(activity).chooseSurvy(uploadBean);
            adapter = new ChooseSurvyAdapter(activity);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener() {
                @Override
                public void onItemClick(int position, Object data) {
                    ChooseSurvyItemBean itemBean = (ChooseSurvyItemBean) data;
                    Intent intent = new Intent();
                    // The "data" extra carries the key name "qr_scan", and the URL is stored under
                    // that same key.
                    intent.putExtra("data", "qr_scan");
                    intent.putExtra("qr_scan", itemBean.getHtmlUrl());
                    startIntentToClass(intent, InformationH5Act.class);
                }
            });
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 responseMessage) {
        // The progress dialog is dismissed on every reply; failed replies are otherwise not
        // reported.
        dismissProgress();
        if (responseMessage.success) {
            switch (responseMessage.event) {
                case 223:
                    ChooseSurvyBean surveysBean = (ChooseSurvyBean) responseMessage.data;
                    ArrayList<ChooseSurvyItemBean> rows = surveysBean.getRows();
                    // A null row list leaves the adapter's current contents as they are.
                    if (rows != null) {
                        adapter.setData(rows);
                    }
                    break;
            }
        }
    }
}
