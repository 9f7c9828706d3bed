/*
 * Holds a child site's id and name with its coordinates as doubles, usable in distance math
 * without parsing, unlike DiDiLocationBean, which keeps them as text.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 下属医院（食堂）
 */
public class HospitalChildBean implements Serializable {

    private String id;
    private String name;
    /**
     * Unset coordinates read as 0.0, which is also a valid point, so a zero pair alone does not
     * show that nothing was set.
     */
    private double flat;//纬度
    private double flng;//经度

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

    public double getFlat() {
        return flat;
    }

    public void setFlat(double flat) {
        this.flat = flat;
    }

    public double getFlng() {
        return flng;
    }

    public void setFlng(double flng) {
        this.flng = flng;
    }
}
