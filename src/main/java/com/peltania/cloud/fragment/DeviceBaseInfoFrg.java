/*
 * Shows one device's fixed details as read-only rows, plus an optional image pager, and offers a
 * button that starts a repair task for that device. The DeviceBean comes from the "data" argument
 * in onCreateView. onViewCreated finds every view, links the pager to its indicator and wires the
 * repair button, then calls bindData last to fill in the values. No HTTP or app events are
 * handled.
 */
package com.peltania.cloud.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.peltania.R;
import com.peltania.actbase.FragBase;
import com.peltania.cloud.activity.RepairTaskAct;
import com.peltania.cloud.bean.DeviceBean;
import com.peltania.cloud.viewutil.DeviceViewPager;
import com.peltania.cloud.viewutil.ItemView;
import com.peltania.event.EventMessage;
import com.peltania.event.HttpMessage2;
import com.peltania.view.FlowIndicator;

public class DeviceBaseInfoFrg extends FragBase {

    /**
     * Each ItemView shows one labelled value, which bindData fills in from the device.
     */
    private ItemView deviceName,deviceCode,deviceVersion,deviceType,deviceMark,repairFac,
            assetOriginal,assetNetValue,useTime,installationPlace,installationDate,useDate,useDept;
    private DeviceViewPager viewPager;
    private FlowIndicator flowIndicator;
    private DeviceBean device;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments, device stays null and bindData returns early, leaving every row
        // unfilled.
        if(getArguments()!=null)device=(DeviceBean)getArguments().getSerializable("data");
        return inflater.inflate(R.layout.frag_device_base_info,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        deviceName=view.findViewById(R.id.fdb_device_name);
        deviceCode=view.findViewById(R.id.fdb_device_code);
        deviceVersion=view.findViewById(R.id.fdb_device_version);
        deviceType=view.findViewById(R.id.fdb_device_type);
        deviceMark=view.findViewById(R.id.fdb_device_mark);
        repairFac=view.findViewById(R.id.fdb_repair_fac);
        assetOriginal=view.findViewById(R.id.fdb_asset_original);
        assetNetValue=view.findViewById(R.id.fdb_asset_net_value);
        useTime=view.findViewById(R.id.fdb_use_time);
        installationPlace=view.findViewById(R.id.fdb_installation_place);
        installationDate=view.findViewById(R.id.fdb_installation_date);
        useDate=view.findViewById(R.id.fdb_use_date);
        useDept=view.findViewById(R.id.fdb_use_dept);
        viewPager=view.findViewById(R.id.fdbi_viewpager);
        flowIndicator=view.findViewById(R.id.fdbi_fi);
        // The pager is linked to its indicator here, before bindData hands it any image URLs.
        viewPager.setFlowIndicator(flowIndicator);
        view.findViewById(R.id.fdb_repair_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(activity, RepairTaskAct.class);
                Bundle bundle=new Bundle();
                // The repair screen gets the same device as "data" and its tenant code as a
                // separate extra. This activity then finishes, so Back does not return here.
                bundle.putSerializable("data",device);
                bundle.putString("tenant_Code",device.getTenantCode());
                intent.putExtras(bundle);
                startIntent(intent);
                activity.finish();
            }
        });
        bindData();
    }

    private void bindData(){
        if(device==null)return;
        deviceName.setContent(device.getName());
        deviceCode.setContent(device.getCode());
        deviceVersion.setContent(device.getModel());
        deviceType.setContent(device.getCategory());
        deviceMark.setContent(device.getTag());
        repairFac.setContent(device.getMaintenanceProvider());
        // Numbers are joined to a unit suffix as text, so an original value of 1200 is shown as
        // "1200元". The service life gets "年" in the same way.
        assetOriginal.setContent(device.getOriginalValue()+"元");
        assetNetValue.setContent(device.getNetValue()+"元");
        useTime.setContent(device.getUseYear()+"年");
        installationPlace.setContent(device.getLocation());
        // Both dates use the bean's preformatted string getters.
        installationDate.setContent(device.getAssemblyString());
        useDate.setContent(device.getEnableString());
        useDept.setContent(device.getDepartment());
        // When there are no image URLs, both the pager and its indicator are hidden rather than
        // showing an empty pager.
        if(device.getImageUrlList()==null||device.getImageUrlList().size()==0){
            viewPager.setVisibility(View.GONE);
            flowIndicator.setVisibility(View.GONE);
        }else {
            viewPager.setImageUrls(device.getImageUrlList(),false);
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 msg) {

    }

    @Override
    public void onEventMainThread(EventMessage msg) {

    }
}
