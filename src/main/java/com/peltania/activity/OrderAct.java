/*
 * Shows the current user's service types as a list and opens the order screen that matches the
 * tapped type. The types come from the database as a key-to-name map. Each key except 7 becomes a
 * row whose id is the key as text, and a tap parses that id back to pick a destination. An
 * EventMessage with event 90 closes the screen.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.MyOrderAdapter;
import com.peltania.application.CustomApplication;
import com.peltania.bean.AddressAddInfo;
import com.peltania.cloud.activity.MyRepairAct;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.DbDataManager;
import com.peltania.utils.UMengUtil;
import com.peltania.view.DividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单主页
 */
public class OrderAct extends ActBase {

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_order);
        onExtraInt(R.color.bg_title);
        initList();
    }

    @Override
    public void initViews() {
        activity = this;
    }

    private void initList() {
        RecyclerView recyclerView=(RecyclerView)findView(R.id.ao_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The keys are service type numbers for the logged-in user, and the click handler below
        // switches on these same numbers.
        SparseArray<String> serviceTypes = DbDataManager.getInstance(activity).getServiceTypes(CustomApplication.getInstance().userInfo.getId());

        List<AddressAddInfo> list=new ArrayList<>();
        int size=serviceTypes.size();
        String[]arr=getResources().getStringArray(R.array.servicetype);
        // Rows follow the map's ascending key order, because keyAt walks the SparseArray by index.
        for(int i=0;i<size;++i){
            int key=serviceTypes.keyAt(i);
            // Type 7 never gets a row.
            if(key==7)
                continue;
            AddressAddInfo info=new AddressAddInfo();
            info.setId(""+key);
            // The row shows the name stored for this key; arr[i] is only the default value passed
            // to get.
            info.setName(serviceTypes.get(key,arr[i]));
            list.add(info);
        }
        MyOrderAdapter adapter=new MyOrderAdapter(activity,list);
        DividerItemDecoration mItemDecoration=new DividerItemDecoration(this, R.drawable.color_08_bg,LinearLayoutManager.VERTICAL);
        mItemDecoration.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.line_height));
        recyclerView.addItemDecoration(mItemDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<AddressAddInfo>() {
            @Override
            public void onItemClick(int position, AddressAddInfo data) {
                // Parses the id written when the row was built, so it always holds one of the
                // map's integer keys.
                int serviceType=Integer.valueOf(data.getId());
                // Types with no case below, such as 8, do nothing when tapped.
                switch (serviceType){
                    // Types 1, 2, 3, 4, 13 and 14 all open OrderCanteenAct with the type number,
                    // and only 1, 2 and 3 log an analytics event first.
                    case 1:
                        UMengUtil.toUMeng(activity, "click_mystove", "myorder_index");
                        openCanteen(serviceType);
                        break;
                    case 2:
                        UMengUtil.toUMeng(activity,"click_myspecialtreatment","myorder_index");
                        openCanteen(serviceType);
                        break;
                    case 3: //下午茶
                        UMengUtil.toUMeng(activity, "click_myafternoontea", "myorder_index");
                        openCanteen(serviceType);
                        break;
                    case 4:
                        openCanteen(serviceType);
                        break;
                    case 5:    //滴滴
                        UMengUtil.toUMeng(activity, "click_mydidicar", "myorder_index");
                        startActivityOf(OrderDiDiAct.class);
                        break;
                    case 6: //洗车
                        UMengUtil.toUMeng(activity, "click_mywashcar", "myorder_index");
                        startActivityOf(OrderCleanCarAct.class);
                        break;
                    // Types 9, 10 and 12 open the same web page with the type minus 8, so 9 gives
                    // 1, 10 gives 2 and 12 gives 4.
                    case 9:
                    case 10:
                    case 12:
                        UMengUtil.toUMeng(activity, "click_mylife", "myorder_index");
                        Intent intent = new Intent();
                        intent.putExtra("data", "you_kang_order");
                        intent.putExtra("you_kang_order",serviceType-8);
                        startIntentToClass(intent, InformationH5Act.class);
                        break;
                    case 11:
                        startActivityOf(MyRepairAct.class);
                        break;
                    case 13:
                        openCanteen(serviceType);
                        break;
                    case 14:
                        openCanteen(serviceType);
                        break;
                    case 15:
                        // Type 15 opens the web page with a different "data" value and a fixed
                        // from value of 1.
                        Intent intentNight = new Intent();
                        intentNight.putExtra("data", "we_chat_oder");
                        intentNight.putExtra("we_chat_order_from",1);
                        startIntentToClass(intentNight, InformationH5Act.class);
                        break;
                }
            }
        });
    }

    /**
     * OrderCanteenAct reads this int back from "data" and falls back to 1 when it is absent.
     */
    private void openCanteen(int serviceType) {
        Intent intent = new Intent();
        intent.putExtra("data", serviceType);
        startIntentToClass(intent, OrderCanteenAct.class);
    }


    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.wodedingdan);
        setupToolbarBack();
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage) {
    }

    @Override
    public void onEventCore(EventMessage eventMessage) {
        // Event 90 closes this list, just as it closes the three order screens opened from here.
        if(eventMessage.event==90)
            goBack();
    }
}
