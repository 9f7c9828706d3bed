/*
 * Request bean for a canteen meal order. It carries the delivery location (building, floor,
 * region, ward, room), the menu, several price and payment values, and the booker's contact
 * details. Every field is a String that is stored as given, with no checks or conversion. The one
 * exception is menu_data, which can also be filled by serializing a list of CanteenMenuItem with
 * fastjson. The bean extends BaseUploadBean and overrides its hospital_id accessors so that they
 * use this class's own field. toString writes out every field declared here.
 */
package com.peltania.request;

import com.alibaba.fastjson.JSON;

import java.util.List;

public class CanteenOrderUploadBean extends BaseUploadBean {
    /**
     * Location fields are plain text. No method here checks them against each other, for example
     * that a room belongs to the given floor or ward.
     */
    private String building_name;
    private String floors;

    private String regional_id;
    private String room_number;
    private String lunch_box;
    private String is_lobby;
    private String delivery_costs;

    private String hospital_id;
    /**
     * Always holds text. After the list overload of setMenu_data runs, getMenu_data returns the
     * JSON array string, not the list.
     */
    private String menu_data;
    /**
     * No method here relates amount to money_paid, coupon_id, flower_num or delivery_costs.
     * Callers must fill them consistently, because the bean sends whatever it is given.
     */
    private String amount;

    private String book_username;
    private String book_mobile;
    private String book_addr;
    private String canteen_type;
    private String remark;

    private String coupon_id;
    private String flower_num;
    private String money_paid;
    private String ward_id;

    private String delivery_time;
    private String gender;


    public String getLunch_box() {
        return lunch_box;
    }

    public void setLunch_box(String lunch_box) {
        this.lunch_box = lunch_box;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }



    public String getIs_lobby() {
        return is_lobby;
    }

    public void setIs_lobby(String is_lobby) {
        this.is_lobby = is_lobby;
    }

    public String getDelivery_costs() {
        return delivery_costs;
    }

    public void setDelivery_costs(String delivery_costs) {
        this.delivery_costs = delivery_costs;
    }

    public String getBuilding_name() {
        return building_name;
    }

    public void setBuilding_name(String building_name) {
        this.building_name = building_name;
    }

    public String getFloors() {
        return floors;
    }

    public void setFloors(String floors) {
        this.floors = floors;
    }

    public String getRegional_id() {
        return regional_id;
    }

    public void setRegional_id(String regional_id) {
        this.regional_id = regional_id;
    }

    public String getRoom_number() {
        return room_number;
    }

    public void setRoom_number(String room_number) {
        this.room_number = room_number;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    /**
     * Stores the string unchanged. Both setMenu_data overloads write the same field, so whichever
     * runs last wins.
     */
    public void setMenu_data(String menu_data) {
        this.menu_data = menu_data;
    }

    /**
     * Replaces the base accessor, so a caller holding this object as a BaseUploadBean also reads
     * this class's hospital_id field.
     */
    @Override
    public String getHospital_id() {
        return hospital_id;
    }

    /**
     * Writes this class's own field, which is the one toString prints.
     */
    @Override
    public void setHospital_id(String hospital_id) {
        this.hospital_id = hospital_id;
    }

    public String getMenu_data() {
        return menu_data;
    }

    /**
     * Serializes the list with fastjson's JSON.toJSONString. For example, two items become one
     * array string of the form [{...},{...}], and an empty list becomes [].
     */
    public void setMenu_data(List<CanteenMenuItem> menuItems) {
        this.menu_data = JSON.toJSONString(menuItems);
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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

    public String getBook_addr() {
        return book_addr;
    }

    public void setBook_addr(String book_addr) {
        this.book_addr = book_addr;
    }

    public String getCanteen_type() {
        return canteen_type;
    }

    public void setCanteen_type(String canteen_type) {
        this.canteen_type = canteen_type;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getFlower_num() {
        return flower_num;
    }

    public void setFlower_num(String flower_num) {
        this.flower_num = flower_num;
    }

    public String getMoney_paid() {
        return money_paid;
    }

    /**
     * Lists all 21 fields declared here, with ward_id moved up next to regional_id. Unset fields
     * print as 'null' inside the quotes. Nothing from BaseUploadBean is included, and contact
     * details appear in full.
     */
    @Override
    public String toString() {
        return "CanteenOrderUploadBean{" +
                "building_name='" + building_name + '\'' +
                ", floors='" + floors + '\'' +
                ", regional_id='" + regional_id + '\'' +
                ", ward_id='" + ward_id + '\'' +
                ", room_number='" + room_number + '\'' +
                ", lunch_box='" + lunch_box + '\'' +
                ", is_lobby='" + is_lobby + '\'' +
                ", delivery_costs='" + delivery_costs + '\'' +
                ", hospital_id='" + hospital_id + '\'' +
                ", menu_data='" + menu_data + '\'' +
                ", amount='" + amount + '\'' +
                ", book_username='" + book_username + '\'' +
                ", book_mobile='" + book_mobile + '\'' +
                ", book_addr='" + book_addr + '\'' +
                ", canteen_type='" + canteen_type + '\'' +
                ", remark='" + remark + '\'' +
                ", coupon_id='" + coupon_id + '\'' +
                ", flower_num='" + flower_num + '\'' +
                ", money_paid='" + money_paid + '\'' +
                ", delivery_time='" + delivery_time + '\'' +
                ", gender='" + gender + '\'' +
                '}';
    }

    public void setMoney_paid(String money_paid) {
        this.money_paid = money_paid;
    }

    public String getWard_id() {
        return ward_id;
    }

    public void setWard_id(String ward_id) {
        this.ward_id = ward_id;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }
}
