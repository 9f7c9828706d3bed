/*
 * Bundles a city id and name with a list of DiDiCarTypeBean entries and a DiDiLocationBean, so one
 * value carries the city, its car types and the resolved position together.
 */
package com.peltania.bean;

import java.util.List;

/**
 * 当前城市和坐标数据
 */
public class DiDiCityCarTypeBean {

    /**
     * The city id is text, not a number, so comparisons against it must use equals.
     */
    private String city_id;
    private String city_name;
    private List<DiDiCarTypeBean> city_car;//当前城市可用车型
    private DiDiLocationBean location;//当前坐标的地址

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this bean.
     */
    public List<DiDiCarTypeBean> getCity_car() {
        return city_car;
    }

    public void setCity_car(List<DiDiCarTypeBean> city_car) {
        this.city_car = city_car;
    }

    public DiDiLocationBean getLocation() {
        return location;
    }

    public void setLocation(DiDiLocationBean location) {
        this.location = location;
    }
}
