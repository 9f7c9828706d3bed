/*
 * Groups a list of DiDiCityBean entries under one name, giving one heading with its rows; the list
 * is returned by reference, so edits to it change this group, and since DiDiCityBean is
 * Serializable the group serializes when its list instance does.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 滴滴城市分组 (letter or title with its cities)
 */
public class DiDiCityGroupBean implements Serializable {

    private String name;
    private List<DiDiCityBean> cities;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<DiDiCityBean> getCities() {
        return cities;
    }

    public void setCities(List<DiDiCityBean> cities) {
        this.cities = cities;
    }
}
