/*
 * Holds one hospital's configuration: its id and display name, province, city and area ids, an
 * is_epay flag, a range, a parking image and a list of parking areas, all stored as text. Every
 * field except parking_areas carries an @a annotation whose value equals the field name, id also
 * carries @c, and the class carries @e with its own name. toString lists every field.
 */
package com.peltania.bean;

import com.a.a.a.b.a.a;
import com.a.a.a.b.a.c;
import com.a.a.a.b.a.e;

import java.io.Serializable;
import java.util.List;

/**
 * 医院配置信息, stored by the hospital id
 */
@e(a = "HospitalInfoBean")
public class HospitalInfoBean implements Serializable {

    @c
    @a(a = "id")
    private String id;//医院id
    @a(a = "display_name")
    private String display_name;
    @a(a = "province_id")
    private String province_id;
    @a(a = "city_id")
    private String city_id;
    @a(a = "area_id")
    private String area_id;
    @a(a = "is_epay")
    private String is_epay;//一卡通支付方式
    /**
     * The radius is text and must be parsed before it is compared with a distance, for example
     * "500" parses to 500 metres.
     */
    @a(a = "range")
    private String range;//服务半径(米)
    @a(a = "parking_image")
    private String parking_image;
    private List<String> parking_areas;//可停车区域

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplay_name() {
        return display_name;
    }

    public void setDisplay_name(String display_name) {
        this.display_name = display_name;
    }

    public String getProvince_id() {
        return province_id;
    }

    public void setProvince_id(String province_id) {
        this.province_id = province_id;
    }

    public String getCity_id() {
        return city_id;
    }

    public void setCity_id(String city_id) {
        this.city_id = city_id;
    }

    public String getArea_id() {
        return area_id;
    }

    public void setArea_id(String area_id) {
        this.area_id = area_id;
    }

    public String getIs_epay() {
        return is_epay;
    }

    public void setIs_epay(String is_epay) {
        this.is_epay = is_epay;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String range) {
        this.range = range;
    }

    public String getParking_image() {
        return parking_image;
    }

    public void setParking_image(String parking_image) {
        this.parking_image = parking_image;
    }

    public List<String> getParking_areas() {
        return parking_areas;
    }

    public void setParking_areas(List<String> parking_areas) {
        this.parking_areas = parking_areas;
    }

    /**
     * Concatenates each field in declaration order; unset fields print as null and the list prints
     * through its own toString.
     */
    @Override
    public String toString() {
        return "HospitalInfoBean{" +
                "id='" + id + '\'' +
                ", display_name='" + display_name + '\'' +
                ", province_id='" + province_id + '\'' +
                ", city_id='" + city_id + '\'' +
                ", area_id='" + area_id + '\'' +
                ", is_epay='" + is_epay + '\'' +
                ", range='" + range + '\'' +
                ", parking_image='" + parking_image + '\'' +
                ", parking_areas=" + parking_areas +
                '}';
    }
}
