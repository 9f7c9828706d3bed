/*
 * Shows one room, parsed from a JSON extra, with its equipment in an expandable list grouped by
 * category. Tapping a device, or a group whose id is "0", starts RepairTaskAct with a DeviceBean
 * and the room's tenant code, then closes this screen.
 */
package com.peltania.cloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.alibaba.fastjson.JSON;
import com.peltania.R;
import com.peltania.actbase.ActBase;
import com.peltania.cloud.adapter.RoomEquipAdapter;
import com.peltania.cloud.bean.DeviceBean;
import com.peltania.cloud.bean.RoomBean;
import com.peltania.cloud.bean.RoomEquipListBean;
import com.peltania.cloud.viewutil.CustomExpandableListView;
import com.peltania.cloud.viewutil.ItemView;
import com.peltania.event.HttpMessage2;
import com.peltania.utils.AbStrUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 房间选择报修
 */

public class RepairTaskRoomAct extends ActBase {
    private RoomEquipAdapter equipAdapter;
    private CustomExpandableListView equipListView;
    private List<RoomEquipListBean> equipList = new ArrayList<>();
    private ItemView areaView;

    private RoomBean room;

    @Override
    public void initActivity() {
        activity = this;
    }

    @Override
    protected void initTitle() {
        super.initTitle();
        titleView.setText(R.string.repair_task);
        setupToolbarBack();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        if (getIntent() != null) {
            // The room is parsed from the JSON "data" extra. If it is null, showRoom
            // skips filling, and the list stays empty.
            room = JSON.parseObject(getIntent().getStringExtra("data"), RoomBean.class);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setContentView(R.layout.act_repair_task_room);
        equipListView = (CustomExpandableListView) findViewById(R.id.artr_list);
        areaView = (ItemView) findViewById(R.id.artr_area);
        // The adapter holds equipList itself, so showRoom fills that same list and notifies the
        // adapter rather than replacing the list.
        equipAdapter = new RoomEquipAdapter(activity, equipList);
        equipListView.setAdapter(equipAdapter);

        equipListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int
                    groupPosition, int childPosition, long id) {
                // Indexes go into room.getEquipList(), which holds the same groups showRoom copied
                // into equipList, so list positions line up. Returning true marks the click as
                // handled.
                Intent intent = new Intent(activity, RepairTaskAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", room.getEquipList().get(groupPosition).
                        getEquipList().get(childPosition));
                bundle.putString("tenant_Code", room.getTenantCode());
                intent.putExtras(bundle);
                startIntent(intent);
                goBack();
                return true;
            }
        });

        equipListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                RoomEquipListBean equipListBean = room.getEquipList().get(groupPosition);
                // Only a group whose id is exactly "0" is handled here. A blank or other id
                // returns false so the list expands or collapses the group as usual.
                if (AbStrUtil.isEmpty(equipListBean.getId()) || !"0".equals(equipListBean.getId())) {
                    return false;
                }
                // A DeviceBean is built from the group: the room id, the category as name, the
                // area text shown above as location, and id "0". RepairTaskAct shows the name and
                // location and sends the id and room id with the repair.
                DeviceBean deviceBean = new DeviceBean();
                deviceBean.setRoomId(room.getId());
                deviceBean.setName(equipListBean.getCategory());
                deviceBean.setLocation(areaView.getContent());
                deviceBean.setId(equipListBean.getId());
                Intent intent = new Intent(activity, RepairTaskAct.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", deviceBean);
                bundle.putString("tenant_Code", room.getTenantCode());
                intent.putExtras(bundle);
                startIntent(intent);
                goBack();
                return true;
            }
        });

        showRoom();
    }

    private void showRoom() {
        if (room != null) {
            // The area label reads building-floor-room, e.g. "A-3-301", and is reused as the
            // location for group-level repairs.
            areaView.setContent(room.getBuildingName() + "-" + room.getFloorName() + "-" + room.getName());
            equipList.addAll(room.getEquipList());
            equipAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEventMainThread(HttpMessage2 httpMessage2) {

    }
}
