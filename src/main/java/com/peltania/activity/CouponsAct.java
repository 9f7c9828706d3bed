/*
 * Lets the user pick a coupon for an order or choose none. initData requests the coupon list with
 * the use type and service type from the Intent, and the event-114 reply fills the list and marks
 * the coupon passed in. A choice, or null for "not use", is posted as event 99 and the screen
 * closes.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.adapter.BaseRecyclerAdp;
import com.peltania.adapter.CouponsAdapter;
import com.peltania.request.CouponListRequest;
import com.peltania.application.CustomApplication;
import com.peltania.bean.CouponsBean;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.http.LogUtil;
import com.peltania.net.ApiClient;
import com.peltania.view.DividerItemDecoration;

import java.util.List;

/**
 * 优惠券
 */
public class CouponsAct extends ActBase {

    private TextView emptyView;
    private RelativeLayout notUseLayout;

    RecyclerView couponsList;
    CouponsAdapter couponsAdapter;
    /**
     * Coupon already chosen by the caller, or null; it decides which row starts selected.
     */
    CouponsBean selectedCoupon;
    private final String tag = CouponsAct.class.getSimpleName();

    @Override
    public void initViews() {
        activity=this;
    }

    @Override
    public void initData(Bundle bundle) {
        setContentView(R.layout.act_coupons);
        onExtraInt(R.color.bg_title);
        bindViews();
        Intent intent = getIntent();
        selectedCoupon = (CouponsBean) intent.getSerializableExtra("coupons");
        // Use type defaults to -1 when the extra is absent, and is sent as the text "-1".
        int type=intent.getIntExtra("type",-1);
        String sType = intent.getStringExtra("data");
        showProgress();
        requestCoupons(type,sType);
        bindNotUseClick();

    }

    /**
     * Reads the user and hospital ids from CustomApplication's userInfo, which must be set.
     */
    private void requestCoupons(int type, String serviceType) {
        LogUtil.i(tag,"serviceType=="+serviceType);
        CouponListRequest request = new CouponListRequest();
        request.setUser_id(CustomApplication.getInstance().userInfo.getId());
        request.setHospital_id(CustomApplication.getInstance().userInfo.getHospital_id());
        request.setUse_type(type + "");
        request.setService_type(serviceType);
        ApiClient.getInstance(activity).listAvailableCoupons(request);
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText(R.string.youhuiquan);
        setupToolbarBack();
    }

    /**
     * With a selected coupon, the row whose id matches is marked and "not use" cleared; with none,
     * "not use" is marked. A null or empty list only shows the empty view.
     */
    void showCoupons(List<CouponsBean> data) {
        if (data != null) {
            if (selectedCoupon != null) {
                for (int i = 0; i < data.size(); i++) {
                    String id = data.get(i).getId();
                    LogUtil.i(true, tag, "CouponsAct: initData: [dddddddddd]id=" + id + "mCouponsBean.getId()=" + selectedCoupon.getId());
                    // Compares with the list id, so a list entry with a null id throws here.
                    if (id.equals(selectedCoupon.getId())) {
                        couponsAdapter.setSelectedId(id);
                        notUseLayout.setSelected(false);
                    }
                }
            } else {
                notUseLayout.setSelected(true);
            }
        }
        if (data == null || data.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
        couponsAdapter.setData(data);
    }

    private void bindViews() {
        emptyView = ((TextView) findView(R.id.ac_empty));
        notUseLayout = (RelativeLayout) findView(R.id.ac_not_use_lay);
        couponsList = (RecyclerView) findViewById(R.id.acou_listview);
        // A transparent divider, so rows are only spaced by the coupons_content_bottom height.
        DividerItemDecoration divider=new DividerItemDecoration(this, R.drawable.transparent,LinearLayoutManager.VERTICAL);
        divider.setDividerHeight(getResources().getDimensionPixelOffset(R.dimen.coupons_content_bottom));
        couponsList.addItemDecoration(divider);
        couponsList.setLayoutManager(new LinearLayoutManager(activity));
        couponsAdapter = new CouponsAdapter(activity, 3);
        couponsAdapter.setOnItemClickListener(new BaseRecyclerAdp.OnItemClickListener<CouponsBean>() {
            @Override
            public void onItemClick(int position, CouponsBean data) {
                notUseLayout.setSelected(false);
                selectCoupon(data);
            }
        });
        couponsList.setAdapter(couponsAdapter);
    }

    private void bindNotUseClick() {
        findViewById(R.id.ac_not_use_lay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts null as the coupon, which means no coupon is used.
                notUseLayout.setSelected(true);
                returnCoupon(null);
            }
        });
    }

    void selectCoupon(CouponsBean data) {
        returnCoupon(data);
    }

    /**
     * Every choice goes out as event 99 carrying the coupon or null, then the screen closes.
     */
    void returnCoupon(CouponsBean coupon) {
        postEvent(new EventMessage(99, coupon));
        goBack();
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {
        dismissProgress();
        try {
            if (msg.success && msg.event == 114) {
                List<CouponsBean> data = (List<CouponsBean>) msg.data;
                showCoupons(data);
                // Event 132 carries the number of coupons received.
                postEvent(new EventMessage(132, data.size()));
            }
        } catch (Exception e) {
        }
    }
}
