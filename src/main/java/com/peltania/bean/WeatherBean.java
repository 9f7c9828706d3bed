/*
 * Serializable holder for a weather summary: city name, two degree values, an img string, a
 * weather title, and a wash title with its brief text. Every field is a String stored and returned
 * unchanged by its getter and setter, with no parsing or checks.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * toString is not overridden, so printing an instance gives Object's default class name and hash
 * rather than the field values.
 */
public class WeatherBean implements Serializable {
    private String city_name;

    private String wash_title;

    /**
     * Both degrees are text, so neither numeric comparison nor any order between degree_s and
     * degree_e is enforced here.
     */
    private String degree_s;
    private String degree_e;
    private String img;
    private String weat_title;
    private String wash_brief;

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public String getWash_title() {
        return wash_title;
    }

    public void setWash_title(String wash_title) {
        this.wash_title = wash_title;
    }

    public String getDegree_s() {
        return degree_s;
    }

    public void setDegree_s(String degree_s) {
        this.degree_s = degree_s;
    }

    public String getDegree_e() {
        return degree_e;
    }

    public void setDegree_e(String degree_e) {
        this.degree_e = degree_e;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getWeat_title() {
        return weat_title;
    }

    public void setWeat_title(String weat_title) {
        this.weat_title = weat_title;
    }

    public String getWash_brief() {
        return wash_brief;
    }

    public void setWash_brief(String wash_brief) {
        this.wash_brief = wash_brief;
    }
}
