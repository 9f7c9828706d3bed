/*
 * Collects nine text values about one order: order id and number, user, helper and hospital ids,
 * canteen type, device type, a usersign id and the paid money. Each has a plain getter and setter
 * with no checks, and since all fields are Strings the class serializes with nothing else
 * required.
 */
package com.peltania.bean;

import java.io.Serializable;

public class H5ActivityBean implements Serializable {

    private String order_id;
    private String order_sn;
    private String user_id;
    private String helper_id;
    private String hospital_id;
    private String canteen_type;
    /**
     * Unlike InformationH5, devicetype has no default here, so it reads null until a caller sets
     * it.
     */
    private String devicetype;
    private String usersign_id;
    /**
     * Money stays text, so "8.00" and "8" are different values to any string comparison made on
     * it.
     */
    private String money_paid;

    @Override
    public String toString() {
        // Prints every field, usersign_id first though it is declared last; each value is quoted,
        // so an unset one shows as 'null' in quotes.
        return "H5ActivityBean{" +
                "usersign_id='" + usersign_id + '\'' +
                ", order_id='" + order_id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", user_id='" + user_id + '\'' +
                ", helper_id='" + helper_id + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", canteen_type='" + canteen_type + '\'' +
                ", devicetype='" + devicetype + '\'' +
                ", money_paid='" + money_paid + '\'' +
                '}';
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getHelper_id() {
        return helper_id;
    }

    public void setHelper_id(String helper_id) {
        this.helper_id = helper_id;
    }

    public String getHospital_id() {
        return hospital_id;
    }

    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getCanteen_type() {
        return canteen_type;
    }

    public void setCanteen_type(String canteen_type) {
        this.canteen_type = canteen_type;
    }

    public String getDevicetype() {
        return devicetype;
    }

    public void setDevicetype(String devicetype) {
        this.devicetype = devicetype;
    }

    public String getUsersign_id() {
        return usersign_id;
    }

    public void setUsersign_id(String usersign_id) {
        this.usersign_id = usersign_id;
    }
}
