/*
 * Holds a room with its name, building and floor names, tenantCode and equipment groups. It has
 * only getters and setters. The tenantCode has the same name as the field that
 * RepairProjUploadBean sends.
 */
package com.peltania.cloud.bean;

import java.util.List;

/**
 * 扫码得到的房间及其设备分组
 */
public class RoomBean {
    private String id;
    private String name;
    private String buildingName;
    private String floorName;
    private String tenantCode;
    /**
     * Two levels share the name equipList. Here the list holds RoomEquipListBean groups, and each
     * group's own equipList holds the DeviceBean devices. The list stays null until it is set.
     */
    private List<RoomEquipListBean> equipList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public List<RoomEquipListBean> getEquipList() {
        return equipList;
    }

    public void setEquipList(List<RoomEquipListBean> equipList) {
        this.equipList = equipList;
    }
}
