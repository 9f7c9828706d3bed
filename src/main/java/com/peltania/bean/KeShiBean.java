/*
 * Holds one department entry as an id and a name, both text and null until set; it can be written
 * with Java object serialization.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 科室
 */
public class KeShiBean implements Serializable {

    private String id;
    private String dm_name;//科室名称

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDm_name() {
        return dm_name;
    }

    public void setDm_name(String dm_name) {
        this.dm_name = dm_name;
    }
}
