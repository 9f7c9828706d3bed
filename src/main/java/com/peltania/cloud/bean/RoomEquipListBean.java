/*
 * Holds one group of equipment in a room: an id, a category label and the devices of that
 * category. It has only getters and setters.
 */
package com.peltania.cloud.bean;

import java.util.List;

/**
 * 房间内的一类设备；id 为 "0" 时表示整个房间
 */
public class RoomEquipListBean {
    /**
     * Compare with "0".equals(id), so a null id counts as an ordinary group.
     */
    private String id;
    private String category;
    private List<DeviceBean> equipList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public List<DeviceBean> getEquipList() {
        return equipList;
    }

    public void setEquipList(List<DeviceBean> equipList) {
        this.equipList = equipList;
    }
}
