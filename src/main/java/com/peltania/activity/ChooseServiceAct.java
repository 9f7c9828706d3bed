/*
 * Service-selection screen that shows a location and routes taps on service tiles using the
 * ChooseServiceBean passed in the "data" extra. The location line uses the bean's address, or the
 * stored hospital_name when the bean or its address is missing. The repair tile sends a qrRepair
 * request, and its reply arrives as event 207, which is parsed as a ScanBean to open either a
 * device detail screen or a room repair screen. The survey and quality-control tiles open other
 * screens directly, while the security, cleaning and engineering tiles only show a toast when
 * their URL is missing.
 */
package com.peltania.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.activity.ChooseSurvyAct;
import com.peltania.cloud.activity.DeviceDetailAct;
import com.peltania.cloud.activity.QualityControlAct;
import com.peltania.cloud.activity.RepairTaskRoomAct;
import com.peltania.cloud.bean.ChooseServiceBean;
import com.peltania.cloud.bean.ScanBean;
import com.peltania.cloud.http.CloudHttpDataMode;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;
import com.peltania.utils.SharedXmlUtil;

public class ChooseServiceAct extends ActBase {
    private TextView locationText;
    /**
     * May be null when the extra is absent; every onClick branch tests it before use.
     */
    private ChooseServiceBean serviceBean;

    @Override
    public void initViews() {
        activity = this;
    }

    @Override
    protected void initToolbar() {
        super.initToolbar();
        titleView.setText("选择服务");
        setupToolbarBack();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.act_choose_service);
        locationText = (TextView) findView(R.id.act_choose_service_location);
        if(getIntent() != null) {
            serviceBean = (ChooseServiceBean) getIntent().getSerializableExtra("data");
            // The address is used only when it is non-null and non-empty; otherwise the stored
            // hospital name is read, with an empty default.
            if(serviceBean != null && serviceBean.getAddress() != null && !"".equals(serviceBean.getAddress())) {
                locationText.setText("位置：" + serviceBean.getAddress());
            }else {
                SharedXmlUtil sharedXmlUtil = new SharedXmlUtil(getApplicationContext());
                locationText.setText("位置："+sharedXmlUtil.read("hospital_name", ""));
            }
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 event) {
        // Dismissed on every reply, including failures, which are otherwise ignored.
        dismissProgress();
        if (event.success) {
            switch (event.event) {
                case 207:
                    // The payload stays a raw JSON string, because the room branch forwards it
                    // whole while the device branch passes only the parsed id.
                    String jsonStr = (String) event.data;
                    ScanBean scanBean = JSON.parseObject(jsonStr, ScanBean.class);
                    if(!AbStrUtil.isEmpty(scanBean.getQcCodeType())) {
                        Intent intent = new Intent();
                        // Only "equipCode" and "roomCode" lead anywhere; any other non-empty type
                        // does nothing.
                        if (scanBean.getQcCodeType().equals("equipCode")) {
                            intent.setClass(activity, DeviceDetailAct.class);
                            intent.putExtra("data", scanBean.getId());
                            startIntent(intent);
                        } else if (scanBean.getQcCodeType().equals("roomCode")) {
                            intent.setClass(activity, RepairTaskRoomAct.class);
                            intent.putExtra("data", jsonStr);
                            startIntent(intent);
                        }
                    }
                    break;
            }
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.act_choose_service_rcbx:
                // The repair request is sent only with a non-empty repair URL, and its reply is
                // handled as event 207.
                if (serviceBean == null || serviceBean.getRepairUrl() == null || "".equals(serviceBean.getRepairUrl())) {
                    showToast("暂不提供日常报修");
                }else {
                    showProgress();
                    CloudHttpDataMode.getInstance(activity).qrRepair(serviceBean.getRepairUrl());
                }
                break;
            case R.id.act_choose_service_mywj:
                // The survey screen gets the address id; a null bean makes the tap do nothing.
                if (serviceBean != null) {
                    Intent intent = new Intent(activity, ChooseSurvyAct.class);
                    intent.putExtra("data", serviceBean.getAddressId());
                    startActivity(intent);
                }
                break;
            case R.id.act_choose_service_ydzk:
                if (serviceBean == null || serviceBean.getQcUrl() == null || "".equals(serviceBean.getQcUrl())) {
                    showToast("暂不提供移动质控");
                }else {
                    // More than one item opens the quality-control list, exactly one opens the H5
                    // page with the URL under the "qr_scan" key, and zero or fewer shows the same
                    // toast as a missing URL.
                    if(serviceBean.getQcNum() > 1) {
                        Intent intent = new Intent(activity, QualityControlAct.class);
                        intent.putExtra("data", serviceBean.getQcUrl());
                        startActivity(intent);
                    }else if(serviceBean.getQcNum() == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("data","qr_scan");
                        intent.putExtra("qr_scan",serviceBean.getQcUrl());
                        startIntentToClass(intent,InformationH5Act.class);
                    }else {
                        showToast("暂不提供移动质控");
                    }
                }
                break;
            case R.id.act_choose_service_abxc:
                // Only the missing-URL case is handled; a tap with a URL present does nothing.
                if (serviceBean == null || serviceBean.getSecurityUrl() == null || "".equals(serviceBean.getSecurityUrl())) {
                    showToast("暂不提供安保巡查");
                }
                break;
            case R.id.act_choose_service_bjxc:
                if (serviceBean == null || serviceBean.getCleanUrl() == null || "".equals(serviceBean.getCleanUrl())) {
                    showToast("暂不提供保洁巡查");
                }
                break;
            case R.id.act_choose_service_gcxj:
                if (serviceBean == null || serviceBean.getEngineerUrl() == null || "".equals(serviceBean.getEngineerUrl())) {
                    showToast("暂不提供工程巡检");
                }
                break;
        }
    }
}
