/*
 * One dish line in a canteen booking: id, name, price, quantity, code and delivery time, all
 * strings. It has no superclass, so it holds only these six fields and none of the common request
 * fields.
 */
package com.peltania.request;

/**
 * 预约订单中的一道菜，作为 CanteenOrderUploadBean 的 menu_data 序列化上传
 */
public class CanteenMenuItem {
    private String menu_id;
    private String menu_name;
    /**
     * Price and number are text, so any arithmetic on them needs parsing by the caller; nothing
     * here checks that they are numeric.
     */
    private String price;
    private String number;
    private String code;
    private String delivery_time;

    public String getMenu_id() {
        return menu_id;
    }

    public void setMenu_id(String menu_id) {
        this.menu_id = menu_id;
    }

    public String getMenu_name() {
        return menu_name;
    }

    public void setMenu_name(String menu_name) {
        this.menu_name = menu_name;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDelivery_time() {
        return delivery_time;
    }

    public void setDelivery_time(String delivery_time) {
        this.delivery_time = delivery_time;
    }
}
