/*
 * Holds four text values, canteen type, hospital id, app number and device type, each with a plain
 * getter and setter and no validation.
 */
package com.peltania.bean;

import java.io.Serializable;

public class H5DishDetail implements Serializable {

    private String canteen_type;
    private String hospital_id;
    private String app_number;
    /**
     * No default is given, so devicetype reads null until set, unlike the "android" default in
     * InformationH5.
     */
    private String devicetype;

    @Override
    public String toString() {
        // Prints all four fields quoted, so an unset one appears as 'null' inside quotes.
        return "H5DishDetail{" +
                "canteen_type='" + canteen_type + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", app_number='" + app_number + '\'' +
                ", devicetype='" + devicetype + '\'' +
                '}';
    }

    public String getCanteen_type() {
        return canteen_type;
    }

    public void setCanteen_type(String canteen_type) {
        this.canteen_type = canteen_type;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getApp_number() {
        return app_number;
    }

    public void setApp_number(String app_number) {
        this.app_number = app_number;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }
}
