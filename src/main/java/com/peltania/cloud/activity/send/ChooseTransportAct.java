/*
 * Shows a three-column grid of send options that is built locally, with no network call. The
 * "type" extra sets transportType, which chooses the toolbar title, whether the right toolbar text
 * appears, and which string array and icon set fill the grid. Each TransportBean pairs a label
 * from the array with the icon at the same index.
 */
package com.peltania.cloud.activity.send;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.adapter.TransportAdapter;
import com.peltania.cloud.bean.TransportBean;
import com.peltania.event.HttpMessage2;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择送机
 */
public class ChooseTransportAct extends ActBase {
    private RecyclerView recyclerView;

    private TransportAdapter adapter;

    private int transportType;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // A missing extra defaults to 0, the non-patient variant. The value is read before
            // super.onCreate so it is already set if the base class's setup reads it.
            transportType = getIntent().getIntExtra("type", 0);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        setupToolbarBack();
        // Any value other than 0 is treated as the patient variant.
        titleView.setText(transportType == 0 ? R.string.transport_not_patient : R.string.transport_patient);
        if (transportType == 0) {
            rightView.setText(R.string.transport_type);
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_toolbar_list);
        recyclerView = (RecyclerView) findView(R.id.recycle);
        // Three columns, so the five non-patient items fill one full row and two cells of a second
        // row.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        adapter = new TransportAdapter(activity);
        recyclerView.setAdapter(adapter);
        loadData();
    }

    private void loadData() {
        List<TransportBean> list = new ArrayList<>();
        if (transportType == 0) {
            int[] icons = {R.drawable.icon_cybs, R.drawable.icon_jcbg, R.drawable.icon_yxwj, R.drawable.icon_fsp, R.drawable.icon_qt};
            // The loop count of 5 matches the icon array, and no_patient_send_item needs at least
            // five entries or indexing throws.
            for (int i = 0; i < 5; i++) {
                list.add(new TransportBean(getResources().getStringArray(R.array.no_patient_send_item)[i], icons[i]));
            }
        } else {
            int[] icons = {R.drawable.icon_ct, R.drawable.icon_cgz, R.drawable.icon_ss, R.drawable.icon_gsm, R.drawable.icon_jc, R.drawable.icon_hz};
            // The patient list pairs six labels from patient_send_item with six icons by index.
            for (int i = 0; i < 6; i++) {
                list.add(new TransportBean(getResources().getStringArray(R.array.patient_send_item)[i], icons[i]));
            }
        }
        adapter.setData(list);
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {

    }
}
