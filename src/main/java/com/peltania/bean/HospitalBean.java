/*
 * Holds a hospital id, name and cof_value flag, and implements com.bigkoo.pickerview.c.a through
 * getPickerViewText below.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 医院列表的一项, shown in the PickerView by its name
 */
public class HospitalBean implements Serializable, com.bigkoo.pickerview.c.a {

    private String id;
    private String hospital_name;
    private String cof_value;//"C": 需要填写实名信息

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public void setHospital_name(String hospital_name) {
        this.hospital_name = hospital_name;
    }

    public String getCof_value() {
        return cof_value;
    }

    public void setCof_value(String cof_value) {
        this.cof_value = cof_value;
    }

    /**
     * Returns the name field directly, so an unset name yields null rather than an empty string.
     */
    @Override
    public String getPickerViewText() {
        return hospital_name;
    }
}
