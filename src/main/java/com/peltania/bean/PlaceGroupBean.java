/*
 * Names a group of places and holds them in a list that starts empty, not null.
 */
package com.peltania.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 地址分组
 */
public class PlaceGroupBean implements Serializable {

    private String name;
    // DidiSearchPlaceAct fills a new group's list in place
    private List<PlaceBean> places = new ArrayList<>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the live list, not a copy, so adding to it changes this group.
     */
    public List<PlaceBean> getPlaces() {
        return places;
    }

    /**
     * Replaces the list. Passing null makes getPlaces return null instead of an empty list.
     */
    public void setPlaces(List<PlaceBean> places) {
        this.places = places;
    }
}
