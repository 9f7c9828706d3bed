/*
 * Describes one place by name, address, city, area and coordinates, all held as strings. Extending
 * TableBaseBean means each instance also carries that class's row key and user id. Each field is
 * marked with an @a whose string equals the field name, and the class with an @e naming itself.
 */
package com.peltania.bean;

import com.a.a.a.b.a.a;
import com.a.a.a.b.a.e;

import java.io.Serializable;

/**
 * 滴滴地点 (search result, start or end of a trip, address history)
 */
@e(a = "PlaceBean")
public class PlaceBean extends TableBaseBean implements Serializable {

    @a(a = "displayname")
    private String displayname;//地点名称
    @a(a = "address")
    private String address;
    @a(a = "city")
    private String city;
    @a(a = "area")
    private String area;//滴滴城市id
    @a(a = "lat")
    private String lat;//"-1": not located
    /**
     * Kept as text like lat. The not-located marker is set on lat, so check lat first, then parse
     * both before any arithmetic.
     */
    @a(a = "lng")
    private String lng;

    public String getDisplayname() {
        return displayname;
    }

    public void setDisplayname(String displayname) {
        this.displayname = displayname;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLng() {
        return lng;
    }

    public void setLng(String lng) {
        this.lng = lng;
    }

    @Override
    public String toString() {
        // Prints all six fields, with unset ones shown as "null". The inherited row key and user
        // id are left out.
        return "PlaceBean{" +
                "displayname='" + displayname + '\'' +
                ", address='" + address + '\'' +
                ", city='" + city + '\'' +
                ", area='" + area + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                '}';
    }
}
