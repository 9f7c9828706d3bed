/*
 * Sets up a single-column list screen backed by ChooseTypeAdapter. Its toolbar shows the
 * non-patient title and a cancel text that calls goBack. The list starts with whatever loadData
 * supplies.
 */
package com.peltania.cloud.activity.send;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.adapter.ChooseTypeAdapter;
import com.peltania.event.HttpMessage2;

public class ChooseTypeAct extends ActBase {
    private RecyclerView recyclerView;

    private ChooseTypeAdapter adapter;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setupToolbarBack();
        titleView.setText(R.string.transport_not_patient);
        // The right-hand toolbar text acts as cancel and returns through goBack.
        rightView.setText(R.string.quxiao);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_toolbar_list);
        recyclerView = (RecyclerView) findView(R.id.recycle);
        // LinearLayoutManager lays the items out one per row, unlike the grid in
        // ChooseTransportAct.
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        adapter = new ChooseTypeAdapter(activity);
        recyclerView.setAdapter(adapter);
        // loadData runs only after the adapter is attached.
        loadData();
    }

    private void loadData() {

    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {

    }
}
