/*
 * Lists a device's repair records without any network loading or paging. onCreateView reads a
 * Parcelable list from the "data" argument. onViewCreated finds the views and calls initList,
 * which sets up a vertical list with spacing and hands the records to RepairRecordAdapter.
 */
package com.peltania.cloud.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.cloud.adapter.RepairRecordAdapter;
import com.peltania.cloud.bean.RepairRecordBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.refresh.PullableRecyclerView;
import com.peltania.view.DividerItemDecoration;

import java.util.List;

public class DeviceRepairRecFrg extends FragBase {

    private PullableRecyclerView recyclerView;
    private TextView emptyView;
    private RepairRecordAdapter adapter;
    private int page = 1;
    private List<RepairRecordBean> records;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With no arguments, records stays null. initList treats null and empty the same way.
        if(getArguments()!=null)records=getArguments().getParcelableArrayList("data");
        return inflater.inflate(R.layout.frag_repair_record,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.frr_listview);
        emptyView=getView().findViewById(R.id.frr_empty);
        view.findViewById(R.id.frr_repair_btn).setOnClickListener(new View.OnClickListener() {  //报修按钮
            @Override
            public void onClick(View v) {
            }
        });
        initList();
    }

    private void initList(){
        DividerItemDecoration divider = new DividerItemDecoration(activity,R.drawable.transparent, LinearLayoutManager.VERTICAL);
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.order_msg_pading));
        // The spacing goes between rows only, with no gap after the last row.
        divider.setDrawLastDivider(false);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        recyclerView.addItemDecoration(divider);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter=new RepairRecordAdapter(activity);
        recyclerView.setAdapter(adapter);
        // The empty notice is shown for a null or empty list. The adapter still receives the list
        // in either case.
        if(records==null||records.size()==0){
            emptyView.setVisibility(View.VISIBLE);
        }
        adapter.setData(records);
    }
    @Override
    public void onEventMainThread(HttpMessage2 msg) {

    }

    @Override
    public void onEventMainThread(EventMessage msg) {

    }
}
