/*
 * Shows one device's details in two tabs after fetching them by the id in the "data" extra.
 * bindViews hooks up the tab radio group and sends the detail request. Reply 208 stores the device
 * and its repair records, then shows the info tab. switchTab creates each tab's fragment on first
 * use with the data held at that moment, and afterwards only hides and shows them. The toolbar's
 * right button starts RepairTaskAct for the loaded device and closes this screen.
 */
package com.peltania.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.RadioGroup;

import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.bean.DeviceBean;
import com.peltania.cloud.bean.DeviceDetailBean;
import com.peltania.cloud.bean.RepairRecordBean;
import com.peltania.cloud.fragment.DeviceBaseInfoFrg;
import com.peltania.cloud.fragment.DeviceRepairRecFrg;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.cloud.uploadbean.DetailDetailUploadBean;
import com.peltania.event.HttpMessage2;

import java.util.ArrayList;
import java.util.List;

//设备详情
public class DeviceDetailAct extends ActBase {
    private DeviceBaseInfoFrg baseInfoFrag;
    private DeviceRepairRecFrg repairRecFrag;
    /**
     * -1 means no tab is shown yet, so the first switchTab call is never skipped.
     */
    private int currentTab = -1;
    private RadioGroup detailGroup;
    private DeviceBean device;//设备基本信息
    private List<RepairRecordBean> repairRecords;//设备维修记录
    private String dataId;
    private FragmentManager fragmentManager = null;

    @Override
    public void bindActivity() {
        activity = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            dataId = getIntent().getStringExtra("data");
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.act_device_detail);
        bindViews();
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleView.setText(R.string.device_detail);
        rightView.setText(R.string.repair);
        rightView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before reply 208 has set the device are ignored.
                if (device == null)
                    return;
                Intent intent = new Intent(activity, RepairTaskAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", device);
                // The tenant code is passed both inside the device and as its own string extra.
                bundle.putString("tenant_Code", device.getTenantCode());
                intent.putExtras(bundle);
                startIntent(intent);
                goBack();
            }
        });
        setupToolbarBack();
    }

    private void bindViews() {
        fragmentManager = getSupportFragmentManager();
        detailGroup = (RadioGroup) findView(R.id.add_detail_rg);
        detailGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.add_info_rb:
                        switchTab(0);
                        break;
                    case R.id.add_record_rb:
                        switchTab(1);
                        break;
                }
            }
        });
        loadDeviceDetail();
    }

    //加载设备详情
    private void loadDeviceDetail() {
        showProgress();
        DetailDetailUploadBean detailDetailUploadBean = new DetailDetailUploadBean();
        detailDetailUploadBean.setId(dataId);
        CloudHttpDataMode.getInstance(activity).getDeviceDetail(detailDetailUploadBean);
    }

    @Override
    public void onEventMainThread(HttpMessage2 responseMessage) {
        dismissProgress();
        // Only event 208 with data is handled; success is not checked. Other replies just dismiss
        // the progress dialog.
        if (responseMessage.event == 208 && responseMessage.data != null) {
            DeviceDetailBean deviceDetailBean = (DeviceDetailBean) responseMessage.data;
            device = deviceDetailBean.getEquip();
            repairRecords = deviceDetailBean.getRepair();
            switchTab(0);
        }
    }

    private void switchTab(int which) {
        // Reselecting the current tab returns before any transaction is opened.
        if (currentTab == which) {
            return;
        }
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        currentTab = which;
        switch (which) {
            case 0:
                // Looking up by tag first reuses a fragment the FragmentManager already holds
                // instead of adding a second copy.
                baseInfoFrag = (DeviceBaseInfoFrg) fragmentManager.findFragmentByTag("TAG_INFO");
                if (baseInfoFrag == null) {
                    baseInfoFrag = new DeviceBaseInfoFrg();
                    Bundle bundle = new Bundle();
                    // The arguments hold the device as it is when the fragment is first created;
                    // later replies do not update a fragment that already exists.
                    bundle.putSerializable("data", device);
                    baseInfoFrag.setArguments(bundle);
                    transaction.add(R.id.add_detail_fl, baseInfoFrag, "TAG_INFO");
                } else {
                    transaction.show(baseInfoFrag);
                }
                break;
            case 1:
                repairRecFrag = (DeviceRepairRecFrg) fragmentManager.findFragmentByTag("TAG_REC");
                if (repairRecFrag == null) {
                    repairRecFrag = new DeviceRepairRecFrg();
                    Bundle bundle = new Bundle();
                    // The raw cast needs getRepair() to return an ArrayList or null, and the
                    // list's elements go into the bundle as Parcelables.
                    bundle.putParcelableArrayList("data", (ArrayList) repairRecords);
                    repairRecFrag.setArguments(bundle);
                    transaction.add(R.id.add_detail_fl, repairRecFrag, "TAG_REC");
                } else {
                    transaction.show(repairRecFrag);
                }
                break;
        }
        // The commit is allowed after the state has been saved, since a network reply can arrive
        // then. A change made at that point can be lost if the activity is recreated.
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Whichever fragments exist are hidden first, so only the selected one is visible after
        // the commit.
        if (baseInfoFrag != null) {
            transaction.hide(baseInfoFrag);
        }
        if (repairRecFrag != null) {
            transaction.hide(repairRecFrag);
        }
    }
}
