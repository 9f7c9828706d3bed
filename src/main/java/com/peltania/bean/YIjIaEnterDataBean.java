/*
 * Stores one data string for a given hospital id, with the row key and owning user inherited from
 * TableBaseBean.
 */
package com.peltania.bean;

import com.a.a.a.b.a.a;
import com.a.a.a.b.a.e;

import java.io.Serializable;

/**
 * 入院配置 stored for one user and hospital
 */
@e(a = "YIjIaEnterDataBean")
public class YIjIaEnterDataBean extends TableBaseBean implements Serializable {

    @a(a = "hospitalId")
    private String hospitalId;
    @a(a = "data")
    private String data;//入口配置 JSON

    public String getHospitalId() {
        return hospitalId;
    }

    public void setHospitalId(String hospitalId) {
        this.hospitalId = hospitalId;
    }

    public String getData() {
        return data;
    }

    /**
     * Stored as raw text. Nothing is parsed here, so malformed JSON is accepted and only fails
     * where it is read.
     */
    public void setData(String data) {
        this.data = data;
    }
}
