/*
 * Holds the full detail of one order as 32 String fields: the OrderBean fields except menu_items
 * and menu_count, plus pay_type, three deduction values, delivery_costs, lunch_box and
 * scenes_name. No field is computed or checked; every getter returns exactly what its setter
 * stored, and every value is null until set. toString prints all 32 fields in declaration order,
 * so it must be edited whenever a field is added or renamed.
 */
package com.peltania.bean;

import java.io.Serializable;

/**
 * 订单详情
 */
public class OrderDetailMsgBean implements Serializable {

    private String id;
    private String order_sn;
    private String canteen_type;
    private String flow_status;
    /**
     * pay_type is a text code with no mapping here; compare it with equals and guard against null.
     */
    private String pay_type;
    /**
     * money_paid, amount, the deductions, delivery_costs and lunch_box are all text, and no
     * relation between them is enforced, so nothing here checks that they add up.
     */
    private String money_paid;
    private String amount;
    /**
     * deduction1, deduction2 and deduction4 are separate strings that must each be parsed before
     * arithmetic; new BigDecimal("3.00").add(new BigDecimal("1.5")) gives 4.50, keeping the larger
     * scale.
     */
    private String deduction1;
    private String deduction2;
    private String deduction4;
    private String delivery_costs;
    private String lunch_box;
    /**
     * addtime is not parsed, so sorting by it compares strings, which matches time order only when
     * every value has the same fixed format.
     */
    private String addtime;
    /**
     * book_username and book_mobile are personal contact data and appear in full in toString
     * output, so logging that output writes them out.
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
     * is_lobby and is_comment are flags kept as String, so a test on them compares text and must
     * allow for null.
     */
    private String is_lobby;
    private String delivery_time;
    /**
     * scenes_name exists only here, so code holding an OrderBean has no such field.
     */
    private String scenes_name;
    private String is_comment;
    /**
     * helper_id is an id string, not an object, so whatever it refers to has to be looked up
     * separately.
     */
    private String helper_id;
    private String remark;
    /**
     * The car_ fields and take_time have the same names and types as in OrderBean, so values
     * copied between the two classes need no conversion.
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

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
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

    public String getDeduction1() {
        return deduction1;
    }

    public void setDeduction1(String deduction1) {
        this.deduction1 = deduction1;
    }

    public String getDeduction2() {
        return deduction2;
    }

    public void setDeduction2(String deduction2) {
        this.deduction2 = deduction2;
    }

    public String getDeduction4() {
        return deduction4;
    }

    public void setDeduction4(String deduction4) {
        this.deduction4 = deduction4;
    }

    public String getDelivery_costs() {
        return delivery_costs;
    }

    public void setDelivery_costs(String delivery_costs) {
        this.delivery_costs = delivery_costs;
    }

    public String getLunch_box() {
        return lunch_box;
    }

    public void setLunch_box(String lunch_box) {
        this.lunch_box = lunch_box;
    }

    public String getAddtime() {
        return addtime;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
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

    public String getScenes_name() {
        return scenes_name;
    }

    public void setScenes_name(String scenes_name) {
        this.scenes_name = scenes_name;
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

    /**
     * Builds the text by plain concatenation, so null fields print as null and values containing
     * quotes appear as they are.
     */
    @Override
    public String toString() {
        return "OrderDetailMsgBean{" +
                "id='" + id + '\'' +
                ", order_sn='" + order_sn + '\'' +
                ", canteen_type='" + canteen_type + '\'' +
                ", flow_status='" + flow_status + '\'' +
                ", pay_type='" + pay_type + '\'' +
                ", money_paid='" + money_paid + '\'' +
                ", amount='" + amount + '\'' +
                ", deduction1='" + deduction1 + '\'' +
                ", deduction2='" + deduction2 + '\'' +
                ", deduction4='" + deduction4 + '\'' +
                ", delivery_costs='" + delivery_costs + '\'' +
                ", lunch_box='" + lunch_box + '\'' +
                ", addtime='" + addtime + '\'' +
                ", book_username='" + book_username + '\'' +
                ", book_mobile='" + book_mobile + '\'' +
                ", gender='" + gender + '\'' +
                ", building_name='" + building_name + '\'' +
                ", dm_name='" + dm_name + '\'' +
                ", floors='" + floors + '\'' +
                ", ward_name='" + ward_name + '\'' +
                ", room_number='" + room_number + '\'' +
                ", is_lobby='" + is_lobby + '\'' +
                ", delivery_time='" + delivery_time + '\'' +
                ", scenes_name='" + scenes_name + '\'' +
                ", is_comment='" + is_comment + '\'' +
                ", helper_id='" + helper_id + '\'' +
                ", remark='" + remark + '\'' +
                ", car_sn='" + car_sn + '\'' +
                ", car_brand='" + car_brand + '\'' +
                ", car_color='" + car_color + '\'' +
                ", car_position='" + car_position + '\'' +
                ", take_time='" + take_time + '\'' +
                '}';
    }
}
