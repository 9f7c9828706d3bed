package com.peltania.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 地址分组
 */
public class PlaceGroupBean implements Serializable {

    private String name;
    private List<PlaceBean> places;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<PlaceBean> getPlaces() {
        return places;
    }

    public void setPlaces(List<PlaceBean> places) {
        this.places = places;
    }
}
