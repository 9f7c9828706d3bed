/*
 * Lists work-order tracking entries in a vertical RecyclerView. onViewCreated sets up the list and
 * adapter, then calls loadData. loadData fills the list locally with ten beans built by the
 * no-argument constructor. No request is made, and both event handlers do nothing.
 */
package com.peltania.cloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.cloud.adapter.WorkSheetTraAdapter;
import com.peltania.cloud.bean.WorkSheetTraBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;

import java.util.ArrayList;
import java.util.List;

/**
 * 工单跟踪
 */

public class WorksheetTraFrag extends FragBase {

    private List<WorkSheetTraBean> beans;
    private WorkSheetTraAdapter adapter;
    private RecyclerView recyclerView;

    /**
     * No arguments are stored; the Bundle is left empty.
     */
    public static WorksheetTraFrag newInstance() {
        Bundle args = new Bundle();
        WorksheetTraFrag fragment = new WorksheetTraFrag();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.frag_worksheet_tra, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView)view.findViewById(R.id.fwt_recycle);
        LinearLayoutManager manager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(manager);
        adapter = new WorkSheetTraAdapter(activity);
        recyclerView.setAdapter(adapter);

        // Must come after setAdapter, since loadData writes through adapter.
        loadData();
    }


    private void loadData(){
         // A fresh list on each call replaces whatever the adapter held before.
         beans = new ArrayList<>();

        // Exactly ten rows, e.g. ten default WorkSheetTraBean objects, whatever their fields
        // default to.
        for (int i=0;i<10;i++){
            beans.add(new WorkSheetTraBean());
        }
        adapter.setData(beans);
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {

    }

    @Override
    public void onEventMainThread(EventMessage msg) {

    }
}
