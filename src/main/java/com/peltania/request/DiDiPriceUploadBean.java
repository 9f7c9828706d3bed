/*
 * Request bean for a price query built from hospital_id, phone, four string fields flat, flng,
 * tlng and tlat, map_type, require_level, rule, city, departure_time and an int type. Like the
 * canteen bean, it overrides the BaseUploadBean hospital_id accessors so that they use its own
 * field. Nothing is parsed or validated; values are stored and printed as given.
 */
package com.peltania.request;

public class DiDiPriceUploadBean extends BaseUploadBean {
    /**
     * This field backs the overridden accessors below, so callers using a BaseUploadBean reference
     * reach this value.
     */
    private String hospital_id;

    private String phone;

    /**
     * These four fields are kept as text. Nothing here parses them or checks their format, so the
     * caller decides how they are written.
     */
    private String flat;
    private String flng;
    private String tlng;
    private String tlat;

    private String map_type;

    private String require_level;
    private String rule;
    private String city;    // 城市
    private String departure_time;

    /**
     * An int with no initializer, so an unset type is 0.
     */
    private int type;

    @Override
    public String getHospital_id() {
        return hospital_id;
    }

    @Override
    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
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

    public String getTlng() {
        return tlng;
    }

    public void setTlng(String tlng) {
        this.tlng = tlng;
    }

    public String getTlat() {
        return tlat;
    }

    public void setTlat(String tlat) {
        this.tlat = tlat;
    }

    public String getMap_type() {
        return map_type;
    }

    public void setMap_type(String map_type) {
        this.map_type = map_type;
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    @Override
    public String toString() {
        // Prints all 12 fields declared here, including phone in full. type prints unquoted, and
        // unset strings print as 'null'.
        return "DiDiPriceUploadBean{" +
                "hospital_id='" + hospital_id + '\'' +
                ", phone='" + phone + '\'' +
                ", flat='" + flat + '\'' +
                ", flng='" + flng + '\'' +
                ", tlng='" + tlng + '\'' +
                ", tlat='" + tlat + '\'' +
                ", map_type='" + map_type + '\'' +
                ", require_level='" + require_level + '\'' +
                ", rule='" + rule + '\'' +
                ", city='" + city + '\'' +
                ", departure_time='" + departure_time + '\'' +
                ", type=" + type +
                '}';
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
