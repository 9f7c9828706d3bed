/*
 * Serializable pairing of one device (equip) with its list of RepairRecordBean repair entries.
 * Each field stays null until its setter runs.
 */
package com.peltania.cloud.bean;

import java.io.Serializable;
import java.util.List;

public class DeviceDetailBean implements Serializable {
    private DeviceBean equip;

    private List<RepairRecordBean> repair;

    public List<RepairRecordBean> getRepair() {
        return repair;
    }

    public void setRepair(List<RepairRecordBean> repair) {
        this.repair = repair;
    }

    public DeviceBean getEquip() {
        return equip;
    }

    public void setEquip(DeviceBean equip) {
        this.equip = equip;
    }
}
