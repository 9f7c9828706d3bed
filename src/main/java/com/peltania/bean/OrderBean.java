/*
 * Holds one order row with all 27 values kept as String: ids, status codes, amounts, a menu
 * summary, the booking person and delivery place, comment and helper fields, and car fields. It
 * shares most field names with OrderDetailMsgBean, but neither class extends the other, so a field
 * added to one is not present in the other. No serialVersionUID is declared, so Java serialization
 * derives one from the class shape, and adding or renaming a field makes earlier serialized copies
 * unreadable.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 订单列表的一条订单 (食堂 and 洗车)
 */
public class OrderBean implements Serializable {

    /**
     * id and order_sn are two separate identifiers; neither is derived from the other here.
     */
    private String id;
    private String order_sn;
    /**
     * canteen_type and flow_status are text codes; branch on them with equals and guard against
     * null when they were never set.
     */
    private String canteen_type;
    private String flow_status;
    /**
     * money_paid and amount are text; parse them with BigDecimal before comparing, for example new
     * BigDecimal("12.50").compareTo(new BigDecimal("12.5")) is 0 even though equals is false.
     */
    private String money_paid;
    private String amount;
    private String addtime;
    /**
     * menu_items and menu_count are single strings, not a list, so this row holds no MenuList
     * entries.
     */
    private String menu_items;
    private String menu_count;
    /**
     * book_username and book_mobile hold personal contact data as received; this class defines no
     * toString, so printing it shows only the class name and hash.
     */
    private String book_username;
    private String book_mobile;
    private String gender;
    private String building_name;
    private String dm_name;
    private String floors;
    private String ward_name;
    private String room_number;
    /**
     * is_lobby, and is_comment further down, are flags stored as String, not boolean, so a test on
     * them compares text and must allow for null.
     */
    private String is_lobby;
    private String delivery_time;
    private String is_comment;
    private String helper_id;
    private String remark;
    /**
     * The car_ fields and take_time sit beside the delivery fields in the same row, and any of
     * them may be null when never set.
     */
    private String car_sn;
    private String car_brand;
    private String car_color;
    private String car_position;
    private String take_time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrder_sn() {
        return order_sn;
    }

    public void setOrder_sn(String order_sn) {
        this.order_sn = order_sn;
    }

    public String getCanteen_type() {
        return canteen_type;
    }

    public void setCanteen_type(String canteen_type) {
        this.canteen_type = canteen_type;
    }

    public String getFlow_status() {
        return flow_status;
    }

    public void setFlow_status(String flow_status) {
        this.flow_status = flow_status;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public String getMenu_items() {
        return menu_items;
    }

    public void setMenu_items(String menu_items) {
        this.menu_items = menu_items;
    }

    public String getMenu_count() {
        return menu_count;
    }

    public void setMenu_count(String menu_count) {
        this.menu_count = menu_count;
    }

    public String getBook_username() {
        return book_username;
    }

    public void setBook_username(String book_username) {
        this.book_username = book_username;
    }

    public String getBook_mobile() {
        return book_mobile;
    }

    public void setBook_mobile(String book_mobile) {
        this.book_mobile = book_mobile;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getDm_name() {
        return dm_name;
    }

    public void setDm_name(String dm_name) {
        this.dm_name = dm_name;
    }

    public String getFloors() {
        return floors;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public String getWard_name() {
        return ward_name;
    }

    public void setWard_name(String ward_name) {
        this.ward_name = ward_name;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getIs_lobby() {
        return is_lobby;
    }

    public void setIs_lobby(String is_lobby) {
        this.is_lobby = is_lobby;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }

    public String getIs_comment() {
        return is_comment;
    }

    public void setIs_comment(String is_comment) {
        this.is_comment = is_comment;
    }

    public String getHelper_id() {
        return helper_id;
    }

    public void setHelper_id(String helper_id) {
        this.helper_id = helper_id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCar_sn() {
        return car_sn;
    }

    public void setCar_sn(String car_sn) {
        this.car_sn = car_sn;
    }

    public String getCar_brand() {
        return car_brand;
    }

    public void setCar_brand(String car_brand) {
        this.car_brand = car_brand;
    }

    public String getCar_color() {
        return car_color;
    }

    public void setCar_color(String car_color) {
        this.car_color = car_color;
    }

    public String getCar_position() {
        return car_position;
    }

    public void setCar_position(String car_position) {
        this.car_position = car_position;
    }

    public String getTake_time() {
        return take_time;
    }

    public void setTake_time(String take_time) {
        this.take_time = take_time;
    }
}
