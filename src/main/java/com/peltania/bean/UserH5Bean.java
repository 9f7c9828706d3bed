/*
 * Plain serializable carrier for one order's sign-in and payment details: the sign-in record id,
 * order id and number, user, helper and hospital ids, meal type, device type and amount paid, all
 * held as strings. Each field has one getter and one setter that store and return the value
 * unchanged. toString prints every field.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes instances serialized before the change fail to deserialize.
 */
public class UserH5Bean implements Serializable {
    private String usersign_id;//用户签到流水ID
    private String order_id;//订单id
    private String order_sn;//订单编号
    private String user_id;
    private String helper_id;//食堂
    private String hospital_id;//医院
    private String canteen_type;//当前订单用餐类型
    private String devicetype;//设备类型
    /**
     * The amount is kept as text, so it is neither parsed nor range-checked here; a caller doing
     * arithmetic must convert it and handle a null or non-numeric value itself.
     */
    private String money_paid;//实付金额


    @Override
    public String toString() {
        // Each value is wrapped in single quotes, so a null field prints as 'null' and an empty
        // one as '', which keeps the two cases apart in output.
        return "UserH5Bean{" +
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
