/*
 * Shows a hospital's parking areas in a five-column grid and its parking map as a zoomable image,
 * and hands the chosen area to event listeners. initData builds the layout and grid, then asks the
 * API client for the stored user's hospital info while a progress indicator shows. The reply
 * arrives later through onEventMainThread, which puts one list into both the parkingAreas field
 * and the adapter. A tap posts the area at the tapped position and closes the screen, so positions
 * index into the list from that reply.
 */
package com.peltania.activity;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.ParkingAdapter;
import com.peltania.bean.HospitalInfoBean;
import com.peltania.bean.UserInfoBean;
import com.peltania.image.loader.ImageLoader2;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.net.ApiClient;
import com.peltania.net.DbDataManager;
import com.peltania.request.BaseUploadBean;
import com.peltania.view.DividerItemDecoration;
import com.peltania.view.TouchImageView;

import java.util.List;

public class ParkingAct extends ActBase {

    RecyclerView gridView;
    TouchImageView photoView;

    ParkingAdapter parkingAdapter;

    List<String> parkingAreas;

    HospitalInfoBean hospitalInfo;// 停车信息

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_parking);
        onExtraInt(R.color.color_07_bg);
        bindViews();
        initList();
    }

    // 初始化控件
    private void bindViews() {
        gridView = (RecyclerView) findViewById(R.id.ap_gridview);
        photoView = (TouchImageView) findViewById(R.id.ap_photo);
        findViewById(R.id.ap_back).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        back();
                    }
                });
        // Caps pinch zoom on the parking map at a factor of 4.
        photoView.setMaxZoom(4f);
    }

    void back() {
        goBack();
    }

    void initList() {
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 5);
        DividerItemDecoration divider = new DividerItemDecoration(this, R.drawable.transparent, DividerItemDecoration.GRID);
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.clean_car_rl_pad));
        gridView.addItemDecoration(divider);
        gridView.setLayoutManager(layoutManager);
        parkingAdapter = new ParkingAdapter(activity);
        gridView.setAdapter(parkingAdapter);
        // parkingAreas is still unset here; the real list is passed in by onEventMainThread once
        // the request returns.
        parkingAdapter.setData(parkingAreas);

        showProgress();
        UserInfoBean userInfo = DbDataManager.getInstance(activity).getUserInfo();
        BaseUploadBean bean = new BaseUploadBean();
        bean.setHospital_id(userInfo.getHospital_id());
        // The result is not returned by this call; it comes back later as an HttpMessage2 handled
        // in onEventMainThread.
        ApiClient.getInstance(activity).getHospitalInfo(bean, new Object[0]);

        parkingAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                // Reads from the field rather than the adapter, so this relies on both holding the
                // same list set in onEventMainThread.
                postEvent(new EventMessage(91, parkingAreas.get(position)));
                goBack();
            }
        });
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        // Hides the progress for every incoming message, before the success and event checks, so a
        // failed request still clears it.
        dismissProgress();
        if (msg.success && msg.event == 57) {
            hospitalInfo = (HospitalInfoBean) msg.data;
            parkingAreas = hospitalInfo.getParking_areas();
            parkingAdapter.setData(parkingAreas);
            ImageLoader2.displayImage(hospitalInfo.getParking_image(), photoView);
        }
    }
}
