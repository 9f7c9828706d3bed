/*
 * Ride booking request body holding an order id, ride type, passenger phone and city, a start and
 * an end point (coordinates, name, address), departure time, require level, rule and a dynamic md5
 * value. All sixteen fields are plain strings stored as set, with no checks or conversion, so
 * callers must format numbers and times themselves. Each getter returns exactly what the matching
 * setter stored, or null if it was never set.
 */
package com.peltania.request;

/**
 * 滴滴确认叫车
 */
public class DidiOrderRequestUploadBean extends BaseUploadBean {
    private String order_id;
    private String type;//0 实时 1 预约
    private String passenger_phone;
    private String city;
    /**
     * Coordinates are text, not numbers. HospitalListRequest uses the same flat (纬度) and flng (经度)
     * names for a position.
     */
    private String flat;
    private String flng;
    private String start_name;
    private String start_address;
    /**
     * The tlat and tlng pair sits with end_name and end_address, as flat and flng do with the
     * start fields.
     */
    private String tlat;
    private String tlng;
    private String end_name;
    private String end_address;
    /**
     * Held as text in whatever format the caller writes, since nothing here parses it.
     */
    private String departure_time;
    private String require_level;
    private String rule;
    private String dynamic_md5;

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getPassenger_phone() {
        return passenger_phone;
    }

    public void setPassenger_phone(String passenger_phone) {
        this.passenger_phone = passenger_phone;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getFlat() {
        return flat;
    }

    public void setFlat(String flat) {
        this.flat = flat;
    }

    public String getFlng() {
        return flng;
    }

    public void setFlng(String flng) {
        this.flng = flng;
    }

    public String getStart_name() {
        return start_name;
    }

    public void setStart_name(String start_name) {
        this.start_name = start_name;
    }

    public String getStart_address() {
        return start_address;
    }

    public void setStart_address(String start_address) {
        this.start_address = start_address;
    }

    public String getTlat() {
        return tlat;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }

    public String getTlng() {
        return tlng;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public String getEnd_name() {
        return end_name;
    }

    public void setEnd_name(String end_name) {
        this.end_name = end_name;
    }

    public String getEnd_address() {
        return end_address;
    }

    public void setEnd_address(String end_address) {
        this.end_address = end_address;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getRequire_level() {
        return require_level;
    }

    public void setRequire_level(String require_level) {
        this.require_level = require_level;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getDynamic_md5() {
        return dynamic_md5;
    }

    public void setDynamic_md5(String dynamic_md5) {
        this.dynamic_md5 = dynamic_md5;
    }
}
